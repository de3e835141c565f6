/*
 * Launches the app the way the launcher does and checks the first screen, the bottom tabs and
 * leaving the app. Each test builds a fresh MainMenuActivity through launch(), which passes it to
 * the base class's still(). The first test checks the UnderService.ACTION_S009 broadcast, the
 * venue list and the banner. The second checks that the bottom buttons replace the fragment in
 * R.id.r1 while the home refresh runs. The third checks that back asks before finishing. The waits
 * on the banner adapter cover content that arrives after setup, on the main looper.
 */
package com.example.mark.inteligentsport;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.ListView;

import com.example.mark.inteligentsport.adapter.MainMenuAdapter;
import com.example.mark.inteligentsport.service.underservice.UnderService;
import com.example.mark.inteligentsport.widget.activity.MainMenuActivity;
import com.example.mark.inteligentsport.widget.fragment.Bt1Fragment;
import com.example.mark.inteligentsport.widget.fragment.Bt2Fragment;
import com.example.mark.inteligentsport.widget.fragment.Bt3Fragment;
import com.example.mark.inteligentsport.widget.fragment.Bt4Fragment;

import org.junit.Test;
import in.srain.cube.views.ptr.PtrFrameLayout;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, tabs, leaving. */
public class MainMenuTest extends AppTestBase {

    /** Starts the app the way the launcher does. */
    private MainMenuActivity launch() {
        // The intent comes from the package manager rather than naming the class, so the assert
        // checks the manifest's launcher entry. setup() then runs create, start and resume with
        // that same intent.
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainMenuActivity.class.getName(), launcher.getComponent().getClassName());
        return still(Robolectric.buildActivity(MainMenuActivity.class, launcher).setup().get());
    }

    /** Also the README's start: prints what the first screen shows. */
    @Test
    public void launchShowsVenuesAndBanner() {
        MainMenuActivity activity = launch();
        // The broadcast is searched for among every intent the application sent since launch, so
        // the test does not depend on which component sent it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> UnderService.ACTION_S009.equals(i.getAction())));
        final ListView list = (ListView) activity.findViewById(R.id.list);
        final ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // The list is read only after the banner has content, and the counts below assume the
        // startup data is in place by then.
        waitFor(() -> banner.getAdapter().getCount() > 0);
        // The list has header views, so its adapter is a HeaderViewListAdapter. Unwrapping it
        // reaches MainMenuAdapter, whose count is rows, not venues.
        MainMenuAdapter adapter = (MainMenuAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, adapter.getCount()); // three recommended venues in seed.json, two per row
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated fresh with a null convertView, so the printout does not depend
            // on views the ListView already laid out.
            View row = adapter.getView(i, null, list);
            View right = row.findViewById(R.id.right);
            System.out.println("推荐场馆: " + name(row.findViewById(R.id.left))
                    + (right.getVisibility() == View.VISIBLE ? " | " + name(right) : ""));
        }
        // Three venues at two per row give rows 0 and 1, and row 1 holds only the third venue. Its
        // right half must therefore be INVISIBLE, which hides the empty slot but keeps its space.
        assertEquals(View.INVISIBLE, adapter.getView(1, null, list).findViewById(R.id.right).getVisibility());
        System.out.println("banner images: " + banner.getAdapter().getCount());
        assertEquals(3, banner.getAdapter().getCount());
    }

    /**
     * Both halves of a row use the same inner ids, so the venue name is read from t1 under
     * whichever half is passed.
     */
    private static String name(View half) {
        return ((TextView) half.findViewById(R.id.t1)).getText().toString();
    }

    @Test
    public void tabsSwapFragments() {
        MainMenuActivity activity = launch();
        PtrFrameLayout homeRefresh = (PtrFrameLayout) activity.findViewById(R.id.listroot);
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // After 200 ms of main-looper time the home pull-to-refresh must already be running,
        // before any tab is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(homeRefresh.isRefreshing());
        // The order is 2, 3, 4 and then back to 1, so the loop ends on the home fragment and the
        // refresh begun at launch can be checked to finish.
        Class<?>[] tabs = {Bt2Fragment.class, Bt3Fragment.class, Bt4Fragment.class, Bt1Fragment.class};
        int[] buttons = {R.id.b2, R.id.b3, R.id.b4, R.id.b1};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // findFragmentById on the R.id.r1 container gives the fragment now placed there, which
            // proves each click replaced the previous one.
            assertEquals(tabs[i], activity.getSupportFragmentManager().findFragmentById(R.id.r1).getClass());
            // tab 1's refresh, asked before it was left, gets its replies while it is away
            waitFor(() -> banner.getAdapter().getCount() > 0);
        }
        waitFor(() -> !homeRefresh.isRefreshing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainMenuActivity activity = launch();
        // Back does not finish at once but shows an exit dialog. Answering 否 keeps the activity
        // running, and the second back answered with 是 finishes it.
        activity.onBackPressed();
        assertTrue(findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "亲,你要退出吗") != null);
        clickInDialog("否");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        clickInDialog("是");
        assertTrue(activity.isFinishing());
    }
}
