/*
 * Covers notifications built from S009 records and the WebActivity page their taps open. It also
 * checks the place-category and body screens, call-state broadcasts, the alert sound player and
 * two encoding helpers. NotifyTool holds a private static manager, and the @Before method sets it
 * to null before each test. That makes it start empty for the new Application that Robolectric
 * creates per test. Notifications are read back through the shadow of the current application's
 * NotificationManager.
 */
package com.example.mark.inteligentsport;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.base.BaseWebActivity;
import com.example.mark.inteligentsport.http.bean.S009;
import com.example.mark.inteligentsport.service.underservice.UnderService;
import com.example.mark.inteligentsport.tool.MediaPlayerTool;
import com.example.mark.inteligentsport.tool.NotifyTool;
import com.example.mark.inteligentsport.tool.TelephoneManager;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.widget.activity.BodyActivity;
import com.example.mark.inteligentsport.widget.activity.MainMenuActivity;
import com.example.mark.inteligentsport.widget.activity.PlaceCategoryActivity;
import com.example.mark.inteligentsport.widget.activity.WebActivity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications and the web page, spare screens, tools. */
public class NotifyToolsTest extends AppTestBase {

    @Before
    public void newManagerForNewApplication() throws Exception {
        Field manager = NotifyTool.class.getDeclaredField("manager");
        manager.setAccessible(true);
        // The target is null because the field is static.
        manager.set(null, null);
    }

    /**
     * Fetched on each call from the current test's application; its shadow lists what was posted
     * there.
     */
    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void s009NotificationOpensWebPage() {
        // Only the service's onCreate runs here; it is neither started nor bound.
        Robolectric.buildService(UnderService.class).create();
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        still(menu.get());
        ViewGroup banner = (ViewGroup) menu.get().findViewById(R.id.banner);
        waitFor(() -> ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount() > 0);
        // Before login nothing is posted, even after the banner has loaded.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        login(menu.get(), "13800000001", "123456");
        // The test relies on this return to the foreground after login to post notifications. It
        // then expects exactly two, under ids 1 and 2, and none under id 3.
        menu.pause().stop().restart().start().resume();
        waitFor(() -> shadowOf(notifications()).size() == 2);
        assertNull(shadowOf(notifications()).getNotification(3));
        Notification note = shadowOf(notifications()).getNotification(2);
        assertEquals("订场提醒", note.tickerText.toString());
        assertEquals("您的订场提醒", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("请按时到场", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The first notification's PendingIntent is not cancelled and still carries news/1.html in
        // its JSON extra. Posting the second one therefore left the first intent intact.
        PendingIntent older = shadowOf(notifications()).getNotification(1).contentIntent;
        assertFalse(shadowOf(older).isCanceled());
        assertTrue(shadowOf(older).getSavedIntent().getStringExtra(BaseWebActivity.DATA_JSON_OBJECT).contains("news/1.html"));
        // The newest notification's saved intent is launched directly as WebActivity. Its JSON
        // extra must yield the news/2.html URL and the 活动详情 title.
        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, tap).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.container)).getChildAt(0);
        // The WebView is the first child of R.id.container, and the URL is only checked once one
        // has been loaded.
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        assertEquals("http://sportsvenue.example/news/2.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("活动详情", ((android.widget.TextView) web.findViewById(R.id.title)).getText().toString());
        assertFalse(web.isFinishing());
    }

    @Test
    public void blankUrlFinishesWebPage() {
        // A URL of one space counts as blank: the activity is already finishing when setup
        // returns.
        JSONObject json = new JSONObject();
        json.put(BaseWebActivity.DATA_URL, " ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(BaseWebActivity.DATA_JSON_OBJECT, json.toString());
        assertTrue(Robolectric.buildActivity(WebActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void categoryButtonsFinishWithTheirCodesAndBodyOpens() {
        // Buttons b1 to b5 map to result codes 1 to 5 in order. A new activity is built for each
        // click because every click finishes the one it is on.
        int[] buttons = {R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5};
        for (int i = 0; i < buttons.length; i++) {
            PlaceCategoryActivity activity = Robolectric.buildActivity(PlaceCategoryActivity.class).setup().get();
            activity.findViewById(buttons[i]).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(i + 1, shadowOf(activity).getResultCode());
        }
        assertFalse(Robolectric.buildActivity(BodyActivity.class).setup().get().isFinishing());
    }

    @Test
    public void callStatesBroadcastToThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow TelephonyManager's call state is set in turn. RINGING must broadcast
        // TEL_CALL_INCOME with the number in TEL_INCOME_NUM. OFFHOOK and IDLE both broadcast
        // TEL_CALL_END with no number. Each broadcast must be restricted to this app's package.
        int[] states = {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE};
        String[] actions = {TelephoneManager.TEL_CALL_INCOME, TelephoneManager.TEL_CALL_END, TelephoneManager.TEL_CALL_END};
        for (int i = 0; i < states.length; i++) {
            shadowOf(tm).setCallState(states[i], "13900000002");
            idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // Only the newest broadcast is checked at each step, so earlier ones in the list do
            // not matter.
            Intent last = sent.get(sent.size() - 1);
            assertEquals(actions[i], last.getAction());
            assertEquals(app.getPackageName(), last.getPackage());
            assertEquals(i == 0 ? "13900000002" : null, last.getStringExtra(TelephoneManager.TEL_INCOME_NUM));
        }
    }

    @Test
    public void airAlertPlaysOnceAndIgnoresCallsWhilePlaying() {
        int sound = 1;
        // Registers a 1000 ms clip with no preparation delay for the android.resource URI built
        // from resource id 1, so a player can be made from that id without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayerTool.airAlert(sound);
        MediaPlayer player = MediaPlayerTool.getPlayer(sound);
        assertTrue(player.isPlaying());
        // After 400 ms of playback, a second airAlert for the same sound must leave the running
        // player alone. Its position stays at 400 instead of restarting at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        MediaPlayerTool.airAlert(sound);
        assertEquals(400, player.getCurrentPosition());
        // 700 ms more takes playback to 1100 ms, past the 1000 ms length, so the clip has stopped
        // without looping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(player.isPlaying());
    }

    @Test
    public void notifyNeedsUrlAndTicker() {
        // sendNotify returns false for null, for a record with no F_URL, and for a ticker of one
        // space. Only with a URL and a non-blank ticker does it post, under the record's F_ID,
        // here 7.
        S009.Rec rec = new S009.Rec();
        rec.setF_ID(7);
        rec.setF_TICKER("t");
        assertFalse(NotifyTool.sendNotify(null));
        assertFalse(NotifyTool.sendNotify(rec));
        rec.setF_URL("http://127.0.0.1/x");
        rec.setF_TICKER(" ");
        assertFalse(NotifyTool.sendNotify(rec));
        rec.setF_TICKER("t");
        assertTrue(NotifyTool.sendNotify(rec));
        Notification note = shadowOf(notifications()).getNotification(7);
        // No title was set on the record, yet the title extra is a non-null empty string, and
        // exactly one notification exists.
        assertEquals("", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void cryptRules() {
        // Fixed input and output pairs pin both helpers' encodings, so any change to how they
        // encode breaks these asserts.
        assertEquals("31323334", JavaUtils.cryptPwd("1234"));
        assertEquals("IIA=", JavaUtils.cryptData("AB", "d"));
    }
}
