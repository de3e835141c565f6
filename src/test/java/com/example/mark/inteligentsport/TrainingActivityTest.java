/*
 * Follows logged-in flows that start from MainMenuActivity's home and profile tabs. They cover
 * training sign-up and card payment, paying an unpaid order from history and the sign-up field
 * checks. They also cover joining, quitting, chatting in and publishing sport activities, and
 * filtering one's activities by tab. The private helpers chain screens: home opens a list from the
 * first home row, and list waits until a CoreListActivity has rows and has stopped refreshing.
 * register, submit and payByCard step through TrainInfoActivity, TrainRegisterActivity,
 * TrainPayActivity and OrderPayResultActivity. The tests also read and change the base class's
 * backend directly, through its joins list and orderTimeout.
 */
package com.example.mark.inteligentsport;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.A041_Recs;
import com.example.mark.inteligentsport.http.bean.A05e_Recs;
import com.example.mark.inteligentsport.tool.PreferenceTool;
import com.example.mark.inteligentsport.widget.activity.*;
import com.example.mark.inteligentsport.widget.activity.ChatActivity.AVSquareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trainings, sign-up and pay, sport activities, chat, my activities. */
public class TrainingActivityTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Switches to tab b1, then clicks the view with the given id in the first home row. Below, l2
     * leads to trainings and l3 to sport activities.
     */
    private static CoreListActivity home(MainMenuActivity m, int id) {
        m.findViewById(R.id.b1).performClick();
        idle();
        ListView list = (ListView) m.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(id).performClick();
        return list(m);
    }

    /**
     * A list counts as loaded only when it has rows and its pull-to-refresh has ended. Checking
     * rows alone could read data from before the refresh.
     */
    private static CoreListActivity list(Activity from) {
        CoreListActivity a = next(from, CoreListActivity.class);
        waitFor(() -> !rows(a).isEmpty() && settled(a));
        return a;
    }

    /**
     * The adapter may be wrapped, for example for header views, so wrappers are peeled off until
     * the BaseListAdapter holding the data list is reached.
     */
    private static List<?> rows(CoreListActivity a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.list)).getAdapter();
        while (ad instanceof WrapperListAdapter) ad = ((WrapperListAdapter) ad).getWrappedAdapter();
        return ((BaseListAdapter) ad).getList();
    }

    private static boolean settled(Activity a) {
        return !((PtrFrameLayout) a.findViewById(R.id.listroot)).isRefreshing();
    }

    private static void tap(Activity a, int listId, int pos) {
        ListView list = (ListView) a.findViewById(listId);
        // Goes through performItemClick so the list's OnItemClickListener runs; pos serves as both
        // the position and the id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle();
    }

    private static void refresh(CoreListActivity a) {
        ((PtrFrameLayout) a.findViewById(R.id.listroot)).autoRefresh();
        waitFor(() -> settled(a));
    }

    private static A041_Recs sport(CoreListActivity a, String name) {
        // Matches the exact activity name; get() throws if no row has it.
        return (A041_Recs) rows(a).stream().filter(o -> name.equals(((A041_Recs) o).getF_ACTIVITYNAME())).findFirst().get();
    }

    private static DateSportInfoActivity openSport(CoreListActivity a, String name) {
        tap(a, R.id.list, rows(a).indexOf(sport(a, name)));
        return next(a, DateSportInfoActivity.class);
    }

    /**
     * Opens the first training and waits until two time slots are in R.id.l1. It then picks the
     * first slot, which the registration screen must show as 09:00-10:30.
     */
    private TrainRegisterActivity register(MainMenuActivity m) {
        CoreListActivity trains = home(m, R.id.l2);
        tap(trains, R.id.list, 0);
        TrainInfoActivity info = next(trains, TrainInfoActivity.class);
        ViewGroup slots = (ViewGroup) info.findViewById(R.id.l1);
        waitFor(() -> slots.getChildCount() == 2);
        slots.getChildAt(0).performClick();
        TrainRegisterActivity reg = next(info, TrainRegisterActivity.class);
        assertEquals("青少年羽毛球训练营", text(reg, R.id.t1));
        assertEquals("09:00-10:30", text(reg, R.id.t2));
        return reg;
    }

    private static TrainPayActivity submit(TrainRegisterActivity reg) {
        // The pay screen starts only after the submission is answered, hence the wait. It is
        // returned only once card 6200003 is listed in R.id.l2.
        reg.findViewById(R.id.btn1).performClick();
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        TrainPayActivity pay = next(reg, TrainPayActivity.class);
        waitFor(() -> findText(pay.findViewById(R.id.l2), "6200003") != null);
        return pay;
    }

    private TrainPayActivity signUp(MainMenuActivity m) {
        TrainRegisterActivity reg = register(m);
        // Fills name, height 150 and age 12, and chooses rad1 for sex before submitting.
        type(reg, R.id.me1, "小张");
        type(reg, R.id.me2, "150");
        type(reg, R.id.me3, "12");
        reg.findViewById(R.id.rad1).performClick();
        return submit(reg);
    }

    /** 80 yuan is above F_PPAMT: the card password is asked. */
    private static void payByCard(TrainPayActivity pay) {
        ((View) findText(pay.findViewById(R.id.l2), "6200003").getParent()).findViewById(R.id.rad1).performClick();
        idle();
        pay.findViewById(R.id.bt0).performClick();
        // Waits for the newest dialog to be the password dialog, holding R.id.view_pay_pay, and
        // not an earlier one.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_pay_pay) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.view_pay_password)).setText("1234");
        d.findViewById(R.id.view_pay_pay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        OrderPayResultActivity result = next(pay, OrderPayResultActivity.class);
        assertEquals("青少年羽毛球训练营 80.0元", text(result, R.id.t1) + " " + text(result, R.id.t2));
        // The result screen's t4 is checked only for being 12 characters long.
        assertEquals(12, text(result, R.id.t4).length());
    }

    @Test
    public void trainingSignUpAndCardPay() {
        TrainPayActivity pay = signUp(loggedIn("13800000001", "123456"));
        // The pay screen shows the training name and the 80.0元 price before paying.
        assertEquals("青少年羽毛球训练营", text(pay, R.id.t1));
        assertEquals("80.0元", text(pay, R.id.t3));
        payByCard(pay);
    }

    @Test
    public void historyUnpaidEntryOpensPayTwo() {
        MainMenuActivity m = loggedIn("13800000001", "123456");
        signUp(m);
        // On tab b4, entry 2 of R.id.listview opens the user's trainings, whose first row has t3
        // GONE. Tapping that row opens its history, and the first history entry reopens
        // TrainPayActivity for the unpaid order.
        m.findViewById(R.id.b4).performClick();
        idle();
        tap(m, R.id.listview, 2);
        CoreListActivity mine = list(m);
        ListView trains = (ListView) mine.findViewById(R.id.list);
        assertEquals(View.GONE, trains.getAdapter().getView(0, null, trains).findViewById(R.id.t3).getVisibility());
        tap(mine, R.id.list, 0);
        CoreListActivity history = list(mine);
        tap(history, R.id.list, 0);
        TrainPayActivity two = next(history, TrainPayActivity.class);
        assertEquals("青少年羽毛球训练营", text(two, R.id.t1));
        assertEquals("80.0元", text(two, R.id.t3));
        waitFor(() -> findText(two.findViewById(R.id.l2), "6200003") != null);
        // A first tap on bt0 without choosing the card row ends with the toast 未支付: 用户取消. The
        // screen stays usable, and the card payment then goes through.
        two.findViewById(R.id.bt0).performClick();
        waitFor(() -> "未支付: 用户取消".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        payByCard(two);
        // With backend.orderTimeout at 0 and the history refreshed, the entry's FF_PAYSTATUS is 1.
        // Tapping it then starts no activity.
        backend.orderTimeout = 0;
        refresh(history);
        assertEquals("1", ((A05e_Recs) rows(history).get(0)).getFF_PAYSTATUS());
        tap(history, R.id.list, 0);
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void signUpChecksFieldsInOrderAndSendsHeightInMetres() throws Exception {
        TrainRegisterActivity reg = register(loggedIn("13800000001", "123456"));
        // Each click reports only the first missing field, in this order: name, height, age, sex.
        // The test fills that field before the next click, and the sex check is passed by clicking
        // rad2.
        String[] said = {"请填写姓名", "请填写身高", "请填写年龄", "你是男性还是女性"};
        int[] ids = {R.id.me1, R.id.me2, R.id.me3, R.id.rad2};
        String[] typed = {"小李", "172.456", "9", null};
        for (int i = 0; i < said.length; i++) {
            reg.findViewById(R.id.btn1).performClick();
            idle();
            assertEquals(said[i], ShadowToast.getTextOfLatestToast());
            if (typed[i] != null) type(reg, ids[i], typed[i]);
            else reg.findViewById(ids[i]).performClick();
        }
        // With the contact field R.id.me4 emptied, submitting shows 请输入联系方式 and starts nothing.
        type(reg, R.id.me4, "");
        reg.findViewById(R.id.btn1).performClick();
        idle();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
        type(reg, R.id.me4, "02588880000");
        submit(reg);
        // The backend's private joins list is read by reflection, and its last entry is this
        // submission. The height typed as 172.456 arrives as exactly 1.72, so it is divided by 100
        // and reduced to two decimals. Choosing rad2 sends F_JOIN_SEX 0.
        Field f = Backend.class.getDeclaredField("joins");
        f.setAccessible(true);
        List<?> joins = (List<?>) f.get(backend);
        JSONObject j = (JSONObject) joins.get(joins.size() - 1);
        assertEquals(1.72, j.getDoubleValue("F_JOIN_HIGH"), 0);
        assertEquals("0", j.getString("F_JOIN_SEX"));
        assertEquals("02588880000", j.getString("F_CTTEL"));
    }

    @Test
    public void joinAndQuitActivity() {
        CoreListActivity sports = home(loggedIn("13800000001", "123456"), R.id.l3);
        DateSportInfoActivity info = openSport(sports, "周末羽毛球约战");
        // Before joining, quitroot is INVISIBLE and the button reads 加入. After the join is
        // confirmed it turns VISIBLE and the button reads 群聊.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.quitroot).getVisibility());
        assertEquals("加入", text(info, R.id.bt_datesport_chat));
        info.findViewById(R.id.bt_datesport_chat).performClick();
        clickInDialog("是");
        waitFor(() -> info.findViewById(R.id.quitroot).getVisibility() == View.VISIBLE);
        assertEquals("群聊", text(info, R.id.bt_datesport_chat));
        // After a refresh the list row shows FF_PARTTYPE 2 and one joiner. After quitting and
        // refreshing again it shows 0.
        refresh(sports);
        assertEquals("2", sport(sports, "周末羽毛球约战").getFF_PARTTYPE());
        assertEquals(1, sport(sports, "周末羽毛球约战").getF_JOINNUM());
        idle();
        info.findViewById(R.id.quitroot).performClick();
        clickInDialog("是");
        waitFor(() -> info.findViewById(R.id.quitroot).getVisibility() == View.INVISIBLE);
        assertEquals("加入", text(info, R.id.bt_datesport_chat));
        refresh(sports);
        assertEquals("0", sport(sports, "周末羽毛球约战").getFF_PARTTYPE());
    }

    @Test
    public void chatOpensSquareAndSends() {
        CoreListActivity sports = home(loggedIn("13800000001", "123456"), R.id.l3);
        // This activity's button already reads 群聊 for this user. Clicking it opens
        // AVSquareActivity titled with the activity's name.
        DateSportInfoActivity info = openSport(sports, "玄武湖夜跑");
        assertEquals("群聊", text(info, R.id.bt_datesport_chat));
        info.findViewById(R.id.bt_datesport_chat).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        AVSquareActivity chat = next(info, AVSquareActivity.class);
        assertEquals("玄武湖夜跑", chat.getHolder().getTitle().getText().toString());
        type(chat, R.id.chat_text, "今晚七点集合");
        chat.findViewById(R.id.chat_send).performClick();
        idle();
        ListView msgs = (ListView) chat.findViewById(R.id.chat_list);
        // The newest message is the adapter's last item, and its text must end with the sender's
        // phone number and the message.
        String last = msgs.getAdapter().getItem(msgs.getAdapter().getCount() - 1).toString();
        assertTrue(last, last.endsWith("13800000001: 今晚七点集合"));
    }

    @Test
    public void releasedActivityListsAfterRefresh() {
        CoreListActivity sports = home(loggedIn("13800000001", "123456"), R.id.l3);
        // For a logged-in user the cancel view opens the release screen. After the preferences are
        // cleared, the same view opens LoginActivity instead.
        sports.findViewById(R.id.cancel).performClick();
        DateSportReleaseActivity rel = next(sports, DateSportReleaseActivity.class);
        type(rel, R.id.me1, "紫金山徒步");
        type(rel, R.id.me2, "中山陵停车场");
        type(rel, R.id.me4, "免费");
        rel.findViewById(R.id.t1).performClick();
        // The date dialog's listener is called directly. Its month argument is zero-based, so
        // 2030, 4, 1 becomes 20300501 in F_STARTDATE.
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null, 2030, 4, 1);
        idle();
        rel.findViewById(R.id.btn1).performClick();
        waitFor(rel::isFinishing);
        refresh(sports);
        // After the refresh the new activity is the first row, with the user's number as contact
        // and FF_PARTTYPE 1.
        A041_Recs a = (A041_Recs) rows(sports).get(0);
        assertEquals("紫金山徒步", a.getF_ACTIVITYNAME());
        assertEquals("20300501", a.getF_STARTDATE());
        assertEquals("13800000001", a.getF_CONTACT());
        assertEquals("1", a.getFF_PARTTYPE());
        PreferenceTool.getEditor().clear().commit();
        idle();
        sports.findViewById(R.id.cancel).performClick();
        next(sports, LoginActivity.class);
    }

    @Test
    public void myActivitiesTabsByPartType() {
        MainMenuActivity m = loggedIn("13900000002", "654321");
        m.findViewById(R.id.b4).performClick();
        idle();
        // Entry 1 on the profile tab lists the second user's activities. button2 and button3 each
        // show one activity, and button1 shows both, as in expect.
        tap(m, R.id.listview, 1);
        CoreListActivity mine = list(m);
        int[] tabs = {R.id.button2, R.id.button3, R.id.button1};
        String[] expect = {"周末羽毛球约战", "玄武湖夜跑", "周末羽毛球约战,玄武湖夜跑"};
        for (int i = 0; i < tabs.length; i++) {
            mine.findViewById(tabs[i]).performClick();
            idle();
            waitFor(() -> settled(mine));
            assertEquals(expect[i], names(mine));
        }
        // Switching tab starts a refresh at once. Switching again while it runs must still end
        // with only the button3 rows.
        mine.findViewById(R.id.button2).performClick();
        idle();
        assertTrue(((PtrFrameLayout) mine.findViewById(R.id.listroot)).isRefreshing());
        mine.findViewById(R.id.button3).performClick();
        waitFor(() -> settled(mine) && "玄武湖夜跑".equals(names(mine)));
    }

    private static String names(CoreListActivity a) {
        // Joins the row names with commas, so a tab's whole list is compared as one string.
        return rows(a).stream().map(o -> ((A041_Recs) o).getF_ACTIVITYNAME()).collect(Collectors.joining(","));
    }
}
