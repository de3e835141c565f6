/*
 * Drives the venue screens end to end under Robolectric: the paged venue list with and without a
 * location fix, the filter screen and its result, search suggestions, the venue detail page with
 * its call and car-number prompts, and posting comments. The small static helpers set a GPS fix,
 * log in over HTTP, unwrap the list adapter, read the footer row, and fake a scroll to the end.
 * Each test starts from MainMenuActivity or builds PlaceInfoActivity directly, then waits on list
 * counts, views and toasts.
 */
package com.example.mark.inteligentsport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.bean.A001_Rec;
import com.example.mark.inteligentsport.http.bean.A015_Recs;
import com.example.mark.inteligentsport.http.bean.A016_Recs;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.widget.activity.CoreListActivity;
import com.example.mark.inteligentsport.widget.activity.FilterActivity;
import com.example.mark.inteligentsport.widget.activity.MainMenuActivity;
import com.example.mark.inteligentsport.widget.activity.PlaceChooseActivity;
import com.example.mark.inteligentsport.widget.activity.PlaceInfoActivity;
import com.example.mark.inteligentsport.widget.activity.RegisterActivity;
import com.example.mark.inteligentsport.widget.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Venue list, filter, search, venue detail, comments. */
public class VenueTest extends AppTestBase {

    /**
     * Sets the GPS provider's last known location on the shadow LocationManager, so the app finds
     * a fix without any provider updates; call it before opening the list, because without it the
     * app falls back to its no-fix path.
     */
    private static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /**
     * Logs in without the UI by posting the phone and the crypted password as JSON to the a006
     * endpoint, then storing the returned F_PID, F_SIGN and rec with
     * RegisterActivity.writeToPrefs. The "\\A" delimiter makes Scanner.next() return the whole
     * response body at once.
     */
    private static void login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpClient.SERVER + "a006").openConnection();
        c.setDoOutput(true);
        JSONObject q = new JSONObject();
        q.put("f_telephone", "13800000001");
        q.put("f_passwd", JavaUtils.cryptPwd("123456"));
        try (OutputStream os = c.getOutputStream()) {
            os.write(q.toJSONString().getBytes("UTF-8"));
        }
        JSONObject r = JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        RegisterActivity.writeToPrefs(r.getString("F_PID"), r.getString("F_SIGN"), "13800000001",
                r.getObject("rec", A001_Rec.class));
    }

    private static MainMenuActivity launch() {
        return still(Robolectric.buildActivity(MainMenuActivity.class).setup().get());
    }

    private static ListView listView(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    /**
     * ListView wraps its adapter in a WrapperListAdapter once header or footer views are added, so
     * this unwraps until it reaches the app's BaseListAdapter; counts taken from it therefore
     * exclude the footer row.
     */
    private static BaseListAdapter adapter(Activity a) {
        ListAdapter adapter = listView(a).getAdapter();
        while (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return (BaseListAdapter) adapter;
    }

    /**
     * Reads the last row of the outer, wrapped adapter, which is the footer, not a venue row; its
     * t1 text is "加载更多" while more pages may follow and "加载完毕" once paging has ended.
     */
    private static String footer(Activity a) {
        ListView lv = listView(a);
        return ((TextView) lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.t1)).getText().toString();
    }

    /**
     * Waits until the pull-to-refresh frame has stopped refreshing and the unwrapped adapter holds
     * exactly count rows, so a stale count left over from an earlier page does not pass.
     */
    private static CoreListActivity loaded(final CoreListActivity list, final int count) {
        final PtrFrameLayout ptr = (PtrFrameLayout) list.findViewById(R.id.listroot);
        waitFor(() -> !ptr.isRefreshing() && adapter(list).getCount() == count);
        return list;
    }

    /**
     * Robolectric does not lay out or scroll lists, so this calls the list's scroll listener by
     * hand: onScroll reports every row visible (first 0, visible and total both equal to
     * getCount()), then the idle state, the point at which the app asks for the next page.
     */
    private static void scrollToEnd(Activity a) {
        ListView lv = listView(a);
        AbsListView.OnScrollListener s = shadowOf(lv).getOnScrollListener();
        s.onScroll(lv, 0, lv.getCount(), lv.getCount());
        s.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static CoreListActivity openList(MainMenuActivity main) {
        main.findViewById(R.id.l1).performClick();
        return next(main, CoreListActivity.class);
    }

    @Test
    public void venueListWithFixPagesNearestFirst() throws Exception {
        fix(32.06, 118.77);
        CoreListActivity list = openList(launch());
        // four seeded venues, two a page: two full pages, then an empty one ends paging
        Field row = CoreListActivity.class.getDeclaredField("row");
        row.setAccessible(true);
        row.setInt(list, 2);
        loaded(list, 2);
        assertEquals(0, adapter(list).getType());
        A015_Recs nearest = (A015_Recs) adapter(list).getItem(0);
        assertEquals("104", nearest.getF_BRNO());
        View first = adapter(list).getView(0, null, listView(list));
        assertEquals(View.VISIBLE, first.findViewById(R.id.t3).getVisibility());
        assertEquals("0.8km", ((TextView) first.findViewById(R.id.t3)).getText().toString());
        assertEquals("加载更多", footer(list));
        scrollToEnd(list);
        loaded(list, 4);
        assertEquals("加载更多", footer(list));
        scrollToEnd(list);
        waitFor(() -> "加载完毕".equals(footer(list)));
        assertEquals(4, adapter(list).getCount());
    }

    @Test
    public void noFixSendsNoCoordinates() {
        CoreListActivity list = openList(launch());
        // Without a fix, virtual time is advanced eleven seconds before the four rows are
        // expected, with adapter type 1 instead of the type 0 seen when a fix exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        loaded(list, 4);
        assertEquals(1, adapter(list).getType());
        for (int i = 0; i < 4; i++) {
            assertEquals(0, ((A015_Recs) adapter(list).getItem(i)).getF_DIST(), 0);
        }
        assertEquals("101", ((A015_Recs) adapter(list).getItem(0)).getF_BRNO());
        assertEquals(View.GONE, adapter(list).getView(0, null, listView(list)).findViewById(R.id.t3).getVisibility());
        assertEquals("加载完毕", footer(list));
    }

    @Test
    public void filterJoinsIdsAndReloads() throws Exception {
        fix(32.06, 118.77);
        CoreListActivity list = loaded(openList(launch()), 4);
        list.findViewById(R.id.cancel).performClick();
        final FilterActivity filter = next(list, FilterActivity.class);
        final View content = filter.findViewById(R.id.l1);
        waitFor(() -> findText(content, "玄武区") != null && content.isShown());
        findText(content, "羽毛球").performClick();
        findText(content, "游泳").performClick();
        findText(content, "玄武区").performClick();
        filter.findViewById(R.id.me_message_cancel_textview).performClick();
        assertTrue(filter.isFinishing());
        Intent result = shadowOf(filter).getResultIntent();
        // Each picked id is followed by a comma: the two sports clicked give "1,3," and the one
        // area gives "1,".
        assertEquals("1,3,", result.getStringExtra(CoreListActivity.FILTERSPORT));
        assertEquals("1,", result.getStringExtra(CoreListActivity.FILTERAREA));
        // Delivers the picked ids back to the list as an activity result, which makes the list
        // reload with only the one matching venue.
        shadowOf(list).receiveResult(filter.getIntent(), Activity.RESULT_OK, result);
        loaded(list, 1);
        assertEquals("101", ((A015_Recs) adapter(list).getItem(0)).getF_BRNO());
        // With s002 answered by a reply that carries only rc, the reopened filter screen has no
        // sport options to show.
        answer("s002", "{\"rc\":\"0000\"}");
        list.findViewById(R.id.cancel).performClick();
        View empty = next(list, FilterActivity.class).findViewById(R.id.l1);
        waitFor(empty::isShown);
        assertNull(findText(empty, "羽毛球"));
    }

    @Test
    public void searchSuggestsNamesAndListsMatches() {
        fix(32.06, 118.77);
        MainMenuActivity main = launch();
        main.findViewById(R.id.toSearch).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.search)).setText("中心");
        final ListView suggestions = (ListView) search.findViewById(R.id.listview);
        // Typing "中心" yields three suggestions; the third row is picked, and that opens a list
        // holding only venue 103.
        waitFor(() -> suggestions.getAdapter().getCount() == 3);
        View row = suggestions.getAdapter().getView(2, null, suggestions);
        assertEquals("江宁网球中心", ((TextView) row.findViewById(R.id.t1)).getText().toString());
        suggestions.performItemClick(row, 2, 2);
        CoreListActivity list = loaded(next(search, CoreListActivity.class), 1);
        assertEquals("103", ((A015_Recs) adapter(list).getItem(0)).getF_BRNO());
        // Drains queued main-thread work first; the search button then lists all three matching
        // venues, and the location icon closes the search screen.
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.btn_search).performClick();
        loaded(next(search, CoreListActivity.class), 3);
        search.findViewById(R.id.icon_location).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void venueDetailCallsAndAsksForCarNumberOnce() throws Exception {
        MainMenuActivity main = launch();
        final ListView home = listView(main);
        // More than one row in the home list is required before row 0's left view can be clicked.
        waitFor(() -> home.getAdapter().getCount() > 1);
        adapter(main).getView(0, null, home).findViewById(R.id.left).performClick();
        final PlaceInfoActivity place = next(main, PlaceInfoActivity.class);
        waitFor(() -> findText(place.findViewById(R.id.l1), "点击评价和查看更多评论") != null);
        String[] shown = {"市体育中心羽毛球馆", "玄武区中山东路1号", "025-84000101", "地铁2号线明故宫站2号口",
                "停车 淋浴 器材租借", "40元/2小时起", "请穿羽毛球鞋入场", "教练很专业", "运动达人"};
        for (String s : shown) {
            assertNotNull(s, findText(place.findViewById(R.id.l1), s));
        }
        // Shows the comment text "教练很专业" but not "场地干净，灯光好".
        assertNull(findText(place.findViewById(R.id.l1), "场地干净，灯光好"));

        place.findViewById(R.id.t3).performClick();
        clickInDialog("是");
        Intent call = shadowOf(place).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:025-84000101", call.getDataString());

        shadowOf(Looper.getMainLooper()).idle();
        // Before login, the reservation button starts nothing.
        place.findViewById(R.id.next).performClick();
        assertNull(shadowOf(place).getNextStartedActivity());
        login();
        shadowOf(Looper.getMainLooper()).idle();
        place.findViewById(R.id.next).performClick();
        // Ticks "不再提示" in the car-number dialog and answers "否"; the next screen still opens, and
        // after User.init() reloads the config, f_caridtip reads true.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不再提示").performClick();
        clickInDialog("否");
        assertEquals(PlaceChooseActivity.class.getName(), shadowOf(place).getNextStartedActivity().getComponent().getClassName());
        User.init();
        assertTrue(User.config.f_caridtip);
        Dialog asked = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        place.findViewById(R.id.next).performClick();
        // On the third click no new dialog appears (the latest dialog is still the one seen
        // before) and PlaceChooseActivity starts directly.
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertEquals(PlaceChooseActivity.class.getName(), shadowOf(place).getNextStartedActivity().getComponent().getClassName());
    }

    /** The loading dialog closes on an unknown venue; a venue whose comments fail still shows. */
    @Test
    public void unknownVenueSaysSo() throws Exception {
        Robolectric.buildActivity(PlaceInfoActivity.class, venue("999")).setup();
        // Venue 999 must raise two toasts, the latest being "无此场馆", with the loading dialog
        // dismissed.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("无此场馆", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // When the a016 comments request fails with rc 1001, its msg becomes the toast, while the
        // venue content stays visible and the loading dialog closes.
        answer("a016", "{\"rc\":\"1001\",\"msg\":\"评论暂不可用\"}");
        PlaceInfoActivity place = Robolectric.buildActivity(PlaceInfoActivity.class, venue("101")).setup().get();
        waitFor(() -> "评论暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(place.findViewById(R.id.l1).isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds the detail intent with a DATA extra that holds only F_BRNO; brno is put between the
     * quotes as is, so callers pass plain digits.
     */
    private static Intent venue(String brno) {
        return new Intent(RuntimeEnvironment.getApplication(), PlaceInfoActivity.class)
                .putExtra(BaseActivity.DATA, "{\"F_BRNO\":\"" + brno + "\"}");
    }

    @Test
    public void commentsListNewestFirstAndPost() throws Exception {
        login();
        fix(32.06, 118.77);
        CoreListActivity list = loaded(openList(launch()), 4);
        // The row order depends on distance from the fix, so the position of venue 102 is searched
        // for rather than hard-coded.
        int at = 0;
        while (!"102".equals(((A015_Recs) adapter(list).getItem(at)).getF_BRNO())) {
            at++;
        }
        listView(list).performItemClick(null, at, at);
        final PlaceInfoActivity place = next(list, PlaceInfoActivity.class);
        waitFor(() -> findText(place.findViewById(R.id.l1), "点击评价") != null);
        findText(place.findViewById(R.id.l1), "点击评价").performClick();
        CoreListActivity comments = loaded(next(place, CoreListActivity.class), 1);
        EditText box = (EditText) comments.findViewById(R.id.comment_content);
        // A comment made only of blanks raises the "亲，还没填写评论呢" toast and posts nothing; the list
        // stays at one row.
        box.setText("  ");
        comments.findViewById(R.id.comment).performClick();
        assertEquals("亲，还没填写评论呢", ShadowToast.getTextOfLatestToast());
        box.setText("灯光很亮");
        shadowOf(Looper.getMainLooper()).idle();
        comments.findViewById(R.id.comment).performClick();
        // After a real post the list reloads to two rows, with the new comment first, the
        // logged-in user's nickname on it and the input box cleared.
        loaded(comments, 2);
        A016_Recs newest = (A016_Recs) adapter(comments).getItem(0);
        assertEquals("灯光很亮", newest.getF_MEMO());
        assertEquals("运动达人", newest.getF_NICKNAME());
        assertEquals("", box.getText().toString());
    }
}
