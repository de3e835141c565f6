package com.example.mark.inteligentsport;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.bean.A031_Recs;
import com.example.mark.inteligentsport.http.bean.A035_Recs;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.widget.activity.CoreListActivity;
import com.example.mark.inteligentsport.widget.activity.LoginActivity;
import com.example.mark.inteligentsport.widget.activity.MainMenuActivity;
import com.example.mark.inteligentsport.widget.activity.OrderConfirmActivity;
import com.example.mark.inteligentsport.widget.activity.OrderPayResultActivity;
import com.example.mark.inteligentsport.widget.activity.PlaceChooseActivity;
import com.example.mark.inteligentsport.widget.activity.PlaceInfoActivity;
import com.example.mark.inteligentsport.widget.view.AddAndSubView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15-J18: choose slots, confirm and pay, my orders, my cards. */
public class BookingTest extends AppTestBase {

    /** Also after each test: ButterKnife's click debounce is re-enabled by a posted runnable. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launcher, then tab 4 -> LoginActivity as 13800000001 (F_PPAMT 20). */
    private MainMenuActivity loggedIn() {
        MainMenuActivity main = still(Robolectric.buildActivity(MainMenuActivity.class).setup().get());
        ListView home = (ListView) main.findViewById(R.id.list);
        waitFor(() -> home.getAdapter().getCount() > 1);
        main.findViewById(R.id.b4).performClick();
        idle();
        main.findViewById(R.id.RelativeLayout).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.me1)).setText("13800000001");
        ((EditText) login.findViewById(R.id.me2)).setText("123456");
        login.findViewById(R.id.user_login).performClick();
        waitFor(login::isFinishing);
        main.findViewById(R.id.b1).performClick();
        idle();
        return main;
    }

    /** Home row: venue 101 (matrix) on the left, 102 (list) on the right -> info -> reserve. */
    private PlaceChooseActivity choose(MainMenuActivity main, boolean list) {
        ListView home = (ListView) main.findViewById(R.id.list);
        View row = ((HeaderViewListAdapter) home.getAdapter()).getWrappedAdapter().getView(0, null, home);
        row.findViewById(list ? R.id.right : R.id.left).performClick();
        PlaceInfoActivity info = next(main, PlaceInfoActivity.class);
        waitFor(() -> ((TextView) info.findViewById(R.id.t1)).length() > 0);
        info.findViewById(R.id.next).performClick();
        clickInDialog("否");
        PlaceChooseActivity choose = next(info, PlaceChooseActivity.class);
        waitFor(() -> choose.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
        return choose;
    }

    private static View page(PlaceChooseActivity choose) {
        ViewPager pager = (ViewPager) ((ViewGroup) choose.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        return pager.getChildAt(0);
    }

    /** Matrix cell of today's page: gym column, period row (08-10, 10-12, 14-16, 18-20 special, 20-22 special). */
    private static CheckBox cell(PlaceChooseActivity choose, int gym, int row) {
        ViewGroup column = (ViewGroup) ((ViewGroup) page(choose).findViewById(R.id.l3)).getChildAt(gym);
        CheckBox box = (CheckBox) column.getChildAt(row).findViewById(R.id.c1);
        box.performClick();
        return box;
    }

    /** Ticket row of today's list page (0 成人票 30, 1 儿童票 15, 2 夜场票 25 special), "+" clicked n times. */
    private static AddAndSubView plus(PlaceChooseActivity choose, int row, int n) {
        ListView list = (ListView) page(choose).getTag();
        AddAndSubView addsub = (AddAndSubView) list.getAdapter().getView(row, null, list).findViewById(R.id.addsub);
        for (int i = 0; i < n; i++) {
            addsub.getChildAt(2).performClick();
        }
        return addsub;
    }

    private static String sum(Activity a) {
        return ((TextView) a.findViewById(R.id.sum)).getText().toString();
    }

    private static void dialogSays(String text) {
        assertNotNull(text, findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        clickInDialog("是");
    }

    private OrderConfirmActivity confirm(PlaceChooseActivity choose) {
        idle();
        choose.findViewById(R.id.next).performClick();
        OrderConfirmActivity confirm = next(choose, OrderConfirmActivity.class);
        waitFor(() -> confirm.findViewById(R.id.orderlist).isShown());
        return confirm;
    }

    private static View foot(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.orderlist);
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Checks the payment radio shown beside the text (a card number, or " 支付宝") and taps next. */
    private void pay(OrderConfirmActivity confirm, String radio) {
        ((ViewGroup) findText(foot(confirm), radio).getParent()).findViewById(R.id.rad1).performClick();
        idle();
        confirm.findViewById(R.id.next).performClick();
    }

    /** Books one ticket of the row at venue 102 and pays with the radio; returns the confirm screen. */
    private OrderConfirmActivity book(MainMenuActivity main, int row, String radio) {
        PlaceChooseActivity choose = choose(main, true);
        plus(choose, row, 1);
        OrderConfirmActivity confirm = confirm(choose);
        pay(confirm, radio);
        return confirm;
    }

    private static void unpaid() {
        waitFor(() -> "未支付: 用户取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    private static View payDialog() {
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(d.findViewById(R.id.view_pay_password));
        return d;
    }

    /** Tab 4 menu row (0 orders, 3 cards) -> CoreListActivity, loaded. */
    private CoreListActivity mine(MainMenuActivity main, int row) {
        main.findViewById(R.id.b4).performClick();
        idle();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return loaded(next(main, CoreListActivity.class));
    }

    private static CoreListActivity loaded(CoreListActivity list) {
        waitFor(() -> rows(list).getCount() > 0 && !((PtrFrameLayout) list.findViewById(R.id.listroot)).isRefreshing());
        return list;
    }

    private static BaseListAdapter rows(Activity a) {
        Adapter adapter = ((ListView) a.findViewById(R.id.list)).getAdapter();
        while (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return (BaseListAdapter) adapter;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String cell(Activity a, int row, int id) {
        ListView list = (ListView) a.findViewById(R.id.list);
        return text(rows(a).getView(row, null, list), id);
    }

    /** Another client cancels the order (a03d with this user's session). */
    private static void cancelElsewhere(int trace) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpClient.SERVER + "a03d").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"f_pid\":\"" + User.f_pid + "\",\"f_sign\":\"" + User.f_sign + "\",\"f_ordertrace\":" + trace + "}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("0000"));
    }

    private static int trace(OrderConfirmActivity confirm) {
        return ((A035_Recs) confirm.getHolder().getBack().getTag()).getF_ORDERTRACE();
    }

    @Test
    public void matrixChoose() {
        PlaceChooseActivity choose = choose(loggedIn(), false);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) choose.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        choose.findViewById(R.id.next).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        cell(choose, 0, 0);
        cell(choose, 1, 3);
        assertEquals("100.0", sum(choose));
        OrderConfirmActivity confirm = confirm(choose);
        assertEquals(choose.getString(R.string.order_activity_confirm_reserve_confirm), confirm.getHolder().getTitle().getText());
        ListView list = (ListView) confirm.findViewById(R.id.orderlist);
        assertEquals(2 + 2, list.getAdapter().getCount());
        assertNotNull(findText(foot(confirm), "6200001"));
        assertNotNull(findText(foot(confirm), "6200002"));
        assertNull(findText(foot(confirm), "6200003"));
        assertEquals("100.0元", ((TextView) foot(confirm).findViewById(R.id.t1)).getText().toString());
    }

    @Test
    public void matrixLimits() {
        PlaceChooseActivity choose = choose(loggedIn(), false);
        assertTrue(cell(choose, 0, 0).isChecked());
        assertTrue(cell(choose, 1, 0).isChecked());
        assertFalse(cell(choose, 2, 0).isChecked());
        dialogSays("每单限订2片场地");
        cell(choose, 0, 1);
        cell(choose, 1, 1);
        assertFalse(cell(choose, 0, 2).isChecked());
        dialogSays("订票数量每单限购4张");
        assertTrue(cell(choose, 2, 3).isChecked());
        assertFalse(cell(choose, 3, 3).isChecked());
        dialogSays("特价票每单限订1片场地");
        assertTrue(cell(choose, 2, 4).isChecked());
        assertEquals("280.0", sum(choose));
        assertFalse(cell(choose, 2, 4).isChecked());
        assertEquals("220.0", sum(choose));
    }

    @Test
    public void listChoose() {
        PlaceChooseActivity choose = choose(loggedIn(), true);
        plus(choose, 0, 2);
        assertEquals(1, plus(choose, 2, 1).getNum());
        assertEquals("85.0", sum(choose));
        OrderConfirmActivity confirm = confirm(choose);
        ListView list = (ListView) confirm.findViewById(R.id.orderlist);
        assertEquals(2 + 2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("成人票", text(row, R.id.t1));
        assertEquals("x2", text(row, R.id.t3));
        assertEquals("85.0元", text(foot(confirm), R.id.t1));
    }

    @Test
    public void listCapAndStock() {
        PlaceChooseActivity choose = choose(loggedIn(), true);
        ListView list = (ListView) page(choose).getTag();
        int stock = ((A031_Recs) list.getAdapter().getItem(1)).getF_COUNT();
        assertEquals(stock, plus(choose, 1, stock + 1).getNum());
        assertEquals("亲,库存不够了,请原谅", ShadowToast.getTextOfLatestToast());
        assertEquals(10 - stock, plus(choose, 0, 11 - stock).getNum());
        dialogSays("订票数量每单限购10张");
        assertEquals(4, plus(choose, 2, 5).getNum());
        dialogSays("特价票订票数量每单限购4张");
        assertEquals((10 - stock) * 30 + stock * 15 + 4 * 25 + ".0", sum(choose));
    }

    @Test
    public void cardPayWithPassword() {
        OrderConfirmActivity confirm = book(loggedIn(), 0, "6200001");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = payDialog();
        assertEquals("30.0元", text(dialog, R.id.view_pay_money));
        ((EditText) dialog.findViewById(R.id.view_pay_password)).setText("1234");
        dialog.findViewById(R.id.view_pay_pay).performClick();
        OrderPayResultActivity result = started(confirm, OrderPayResultActivity.class);
        assertEquals("奥体中心游泳馆", text(result.getWindow().getDecorView(), R.id.t1));
        assertEquals("30.0元", ((TextView) result.findViewById(R.id.t2)).getText().toString());
        assertEquals("会员卡", ((TextView) result.findViewById(R.id.t3)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.t4)).getText().toString().matches("\\d{12}"));
        assertNotNull(((ImageView) result.findViewById(R.id.qrcode)).getDrawable());
    }

    /** Below F_PPAMT no password is asked; at or above it a wrong password is refused. */
    @Test
    public void cardPasswordThreshold() {
        MainMenuActivity main = loggedIn();
        started(book(main, 1, "6200001"), OrderPayResultActivity.class);
        OrderConfirmActivity confirm = book(main, 0, "6200001");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        View dialog = payDialog();
        ((EditText) dialog.findViewById(R.id.view_pay_password)).setText("4321");
        dialog.findViewById(R.id.view_pay_pay).performClick();
        waitFor(() -> "支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).peekNextStartedActivity());
    }

    @Test
    public void alipayUnpaid() {
        OrderConfirmActivity confirm = book(loggedIn(), 0, " 支付宝");
        unpaid();
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        confirm.onBackPressed();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "订单已经生成,此时返回将返回主页,如果要查看此次订单,请查询我的订单"));
        clickInDialog("取消");
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        confirm.onBackPressed();
        clickInDialog("确认");
        assertEquals(MainMenuActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    /** An unpaid order with a minute or less left is timed out; a cancelled one answers 1018. */
    @Test
    public void timeoutAndCancelled() throws Exception {
        OrderConfirmActivity confirm = book(loggedIn(), 0, " 支付宝");
        unpaid();
        backend.orderTimeout = 60;
        try {
            confirm.findViewById(R.id.next).performClick();
            waitFor(() -> "订单已超时".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.orderTimeout = 900;
        }
        cancelElsewhere(trace(confirm));
        idle();
        confirm.findViewById(R.id.next).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "无此订单或订单已经被取消") != null);
        clickInDialog("确认");
        assertEquals("订单超时", ShadowToast.getTextOfLatestToast());
        assertEquals(MainMenuActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ordersTabsAndDelete() throws Exception {
        MainMenuActivity main = loggedIn();
        OrderConfirmActivity first = book(main, 0, " 支付宝");
        unpaid();
        cancelElsewhere(trace(first));
        book(main, 0, " 支付宝");
        unpaid();
        CoreListActivity orders = mine(main, 0);
        assertEquals("未付款", cell(orders, 0, R.id.t4));
        assertEquals("已退单", cell(orders, 1, R.id.t4));
        String[] tabs = {"未付款", "已付款"};
        int[] buttons = {R.id.button2, R.id.button3};
        for (int t = 0; t < 2; t++) {
            orders.findViewById(buttons[t]).performClick();
            idle();
            int type = t + 1;
            waitFor(() -> rows(orders).getType() == type && !((PtrFrameLayout) orders.findViewById(R.id.listroot)).isRefreshing());
            for (int i = 0; i < rows(orders).getCount(); i++) {
                assertEquals(tabs[t], cell(orders, i, R.id.t4));
            }
        }
        orders.findViewById(R.id.button1).performClick();
        idle();
        waitFor(() -> rows(orders).getType() == 0 && !((PtrFrameLayout) orders.findViewById(R.id.listroot)).isRefreshing());
        int count = rows(orders).getCount();
        ListView list = (ListView) orders.findViewById(R.id.list);
        View row = list.getChildAt(1);
        long t0 = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t0, t0, e[0], e[1], y, 0));
        }
        View delete = findText(row, "删除");
        assertTrue(delete.isShown());
        delete.performClick();
        clickInDialog("是");
        waitFor(() -> rows(orders).getCount() == count - 1);
        assertEquals("未付款", cell(orders, 0, R.id.t4));
    }

    @Test
    public void orderDetailAndRevoke() {
        MainMenuActivity main = loggedIn();
        started(book(main, 1, "6200001"), OrderPayResultActivity.class);
        CoreListActivity orders = mine(main, 0);
        assertEquals("已付款", cell(orders, 0, R.id.t4));
        ListView list = (ListView) orders.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        OrderConfirmActivity detail = next(orders, OrderConfirmActivity.class);
        assertEquals(orders.getString(R.string.info_orders_detail), detail.getHolder().getTitle().getText().toString());
        waitFor(() -> detail.findViewById(R.id.orderlist).isShown());
        View foot = foot(detail);
        assertEquals(View.VISIBLE, foot.findViewById(R.id.l1).getVisibility());
        assertTrue(text(foot, R.id.t5).matches("\\d{4}  \\d{4}  \\d{4}"));
        assertNotNull(((ImageView) foot.findViewById(R.id.qrcode)).getDrawable());
        foot.findViewById(R.id.revoke).performClick();
        clickInDialog("是");
        waitFor(detail::isFinishing);
        shadowOf(orders).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        assertEquals("退单成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "已退单".equals(cell(orders, 0, R.id.t4)));
    }

    @Test
    public void cardsAndDetail() {
        CoreListActivity cards = mine(loggedIn(), 3);
        String[] order = {"合计", "6200001", "6200003", "6200002"};
        assertEquals(order.length, rows(cards).getCount());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], cell(cards, i, R.id.t2));
        }
        assertEquals("场馆储值卡", cell(cards, 1, R.id.t3));
        ListView list = (ListView) cards.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(cards).peekNextStartedActivity());
        list.performItemClick(list.getChildAt(1), 1, 1);
        CoreListActivity detail = loaded(next(cards, CoreListActivity.class));
        int last = rows(detail).getCount() - 1;
        assertEquals("充值", cell(detail, last, R.id.t3));
        assertEquals("500.0元", cell(detail, last, R.id.t4));
    }
}
