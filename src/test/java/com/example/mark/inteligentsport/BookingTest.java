package com.example.mark.inteligentsport;

import android.app.Activity;
import android.os.Looper;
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
import com.example.mark.inteligentsport.widget.activity.*;
import com.example.mark.inteligentsport.widget.view.AddAndSubView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J15-J18: choose slots, confirm and pay, my orders, my cards (user 13800000001, F_PPAMT 20). */
public class BookingTest extends AppTestBase {

    /** Also after each test: ButterKnife re-enables clicks from a posted runnable. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainMenuActivity loggedIn() {
        MainMenuActivity main = still(Robolectric.buildActivity(MainMenuActivity.class).setup().get());
        waitFor(() -> ((ListView) main.findViewById(R.id.list)).getAdapter().getCount() > 1);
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
        waitFor(() -> choose.findViewById(R.id.bottom).isShown());
        return choose;
    }

    private static View page(PlaceChooseActivity choose) {
        ViewPager pager = (ViewPager) ((ViewGroup) choose.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        return pager.getChildAt(0);
    }

    /** Taps today's matrix cell: gym column, period row (08-10, 10-12, 14-16, 18-20 and 20-22 special). */
    private static CheckBox cell(PlaceChooseActivity choose, int gym, int row) {
        ViewGroup column = (ViewGroup) ((ViewGroup) page(choose).findViewById(R.id.l3)).getChildAt(gym);
        CheckBox box = (CheckBox) column.getChildAt(row).findViewById(R.id.c1);
        box.performClick();
        return box;
    }

    /** Taps "+" n times on today's ticket row (0 成人票 30, 1 儿童票 15, 2 夜场票 25 special). */
    private static AddAndSubView plus(PlaceChooseActivity choose, int row, int n) {
        ListView list = (ListView) page(choose).getTag();
        AddAndSubView addsub = (AddAndSubView) list.getAdapter().getView(row, null, list).findViewById(R.id.addsub);
        for (int i = 0; i < n; i++) {
            addsub.getChildAt(2).performClick();
        }
        return addsub;
    }

    private static String sum(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.sum);
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void dialogSays(String text, String button) {
        assertNotNull(text, findText(dialog(), text));
        clickInDialog(button);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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

    /** Books one ticket of the row at venue 102 and pays with the radio beside the text. */
    private OrderConfirmActivity book(MainMenuActivity main, int row, String radio) {
        PlaceChooseActivity choose = choose(main, true);
        plus(choose, row, 1);
        OrderConfirmActivity confirm = confirm(choose);
        ((ViewGroup) findText(foot(confirm), radio).getParent()).findViewById(R.id.rad1).performClick();
        payAgain(confirm);
        if (radio.contains("支付宝")) {
            waitFor(() -> "未支付: 用户取消".equals(ShadowToast.getTextOfLatestToast()));
        }
        return confirm;
    }

    private void payAgain(OrderConfirmActivity confirm) {
        idle();
        confirm.findViewById(R.id.next).performClick();
    }

    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    private static void password(String pwd) {
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialog().findViewById(R.id.view_pay_password) != null);
        assertEquals("30.0元", text(dialog(), R.id.view_pay_money));
        ((EditText) dialog().findViewById(R.id.view_pay_password)).setText(pwd);
        dialog().findViewById(R.id.view_pay_pay).performClick();
    }

    /** Tab 4 menu row (0 orders, 3 cards) -> CoreListActivity, loaded. */
    private CoreListActivity mine(MainMenuActivity main, int row) {
        main.findViewById(R.id.b4).performClick();
        idle();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return filled(next(main, CoreListActivity.class));
    }

    private static CoreListActivity filled(CoreListActivity list) {
        waitFor(() -> rows(list).getCount() > 0);
        return loaded(list, 0);
    }

    private static CoreListActivity loaded(CoreListActivity list, int tab) {
        waitFor(() -> rows(list).getType() == tab && !((PtrFrameLayout) list.findViewById(R.id.listroot)).isRefreshing());
        return list;
    }

    private static BaseListAdapter rows(Activity a) {
        Adapter adapter = ((ListView) a.findViewById(R.id.list)).getAdapter();
        while (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return (BaseListAdapter) adapter;
    }

    private static String row(Activity a, int row, int id) {
        return text(rows(a).getView(row, null, (ListView) a.findViewById(R.id.list)), id);
    }

    private static void click(Activity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /** Another client cancels the order (a03d with this user's session). */
    private static void cancelElsewhere(OrderConfirmActivity confirm) throws Exception {
        int trace = ((A035_Recs) confirm.getHolder().getBack().getTag()).getF_ORDERTRACE();
        HttpURLConnection c = (HttpURLConnection) new URL(HttpClient.SERVER + "a03d").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"f_pid\":\"" + User.f_pid + "\",\"f_sign\":\"" + User.f_sign
                + "\",\"f_ordertrace\":" + trace + "}").getBytes("UTF-8"));
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("0000"));
    }

    @Test
    public void matrixChoose() {
        PlaceChooseActivity choose = choose(loggedIn(), false);
        choose.findViewById(R.id.next).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        cell(choose, 0, 0);
        cell(choose, 1, 3);
        assertEquals("100.0", sum(choose));
        OrderConfirmActivity confirm = confirm(choose);
        assertEquals("确认订单", confirm.getHolder().getTitle().getText());
        assertEquals(2 + 2, ((ListView) confirm.findViewById(R.id.orderlist)).getAdapter().getCount());
        assertNull(findText(foot(confirm), "6200003"));
        assertEquals("100.0元", text(foot(confirm), R.id.t1));
    }

    @Test
    public void matrixLimits() {
        PlaceChooseActivity choose = choose(loggedIn(), false);
        assertTrue(cell(choose, 0, 0).isChecked());
        assertTrue(cell(choose, 1, 0).isChecked());
        assertFalse(cell(choose, 2, 0).isChecked());
        dialogSays("每单限订2片场地", "是");
        cell(choose, 0, 1);
        cell(choose, 1, 1);
        assertFalse(cell(choose, 0, 2).isChecked());
        dialogSays("订票数量每单限购4张", "是");
        assertTrue(cell(choose, 2, 3).isChecked());
        assertFalse(cell(choose, 3, 3).isChecked());
        dialogSays("特价票每单限订1片场地", "是");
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
        assertEquals("x2", text(list.getAdapter().getView(1, null, list), R.id.t3));
        assertEquals("85.0元", text(foot(confirm), R.id.t1));
    }

    @Test
    public void listCapAndStock() {
        PlaceChooseActivity choose = choose(loggedIn(), true);
        int stock = ((A031_Recs) ((ListView) page(choose).getTag()).getAdapter().getItem(1)).getF_COUNT();
        assertEquals(stock, plus(choose, 1, stock + 1).getNum());
        assertEquals("亲,库存不够了,请原谅", ShadowToast.getTextOfLatestToast());
        assertEquals(10 - stock, plus(choose, 0, 11 - stock).getNum());
        dialogSays("订票数量每单限购10张", "是");
        assertEquals(4, plus(choose, 2, 5).getNum());
        dialogSays("特价票订票数量每单限购4张", "是");
        assertEquals((10 - stock) * 30 + stock * 15 + 4 * 25 + ".0", sum(choose));
    }

    @Test
    public void cardPayWithPassword() {
        OrderConfirmActivity confirm = book(loggedIn(), 0, "6200001");
        password("4321");
        waitFor(() -> "支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        payAgain(confirm);
        password("1234");
        View result = started(confirm, OrderPayResultActivity.class).getWindow().getDecorView();
        assertEquals("奥体中心游泳馆", text(result, R.id.t1));
        assertEquals("30.0元", text(result, R.id.t2));
        assertEquals("会员卡", text(result, R.id.t3));
        assertTrue(text(result, R.id.t4).matches("\\d{12}"));
        assertNotNull(((ImageView) result.findViewById(R.id.qrcode)).getDrawable());
    }

    @Test
    public void alipayUnpaid() {
        OrderConfirmActivity confirm = book(loggedIn(), 0, " 支付宝");
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        confirm.onBackPressed();
        dialogSays("订单已经生成,此时返回将返回主页,如果要查看此次订单,请查询我的订单", "取消");
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        confirm.onBackPressed();
        clickInDialog("确认");
        assertEquals(MainMenuActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    /** An unpaid order with a minute or less left is timed out; a cancelled one answers 1018. */
    @Test
    public void timeoutAndCancelled() throws Exception {
        OrderConfirmActivity confirm = book(loggedIn(), 0, " 支付宝");
        backend.orderTimeout = 60;
        try {
            payAgain(confirm);
            waitFor(() -> "订单已超时".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.orderTimeout = 900;
        }
        cancelElsewhere(confirm);
        payAgain(confirm);
        waitFor(() -> findText(dialog(), "无此订单或订单已经被取消") != null);
        clickInDialog("确认");
        assertEquals("订单超时", ShadowToast.getTextOfLatestToast());
        assertEquals(MainMenuActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ordersTabsAndDelete() throws Exception {
        MainMenuActivity main = loggedIn();
        cancelElsewhere(book(main, 0, " 支付宝"));
        book(main, 0, " 支付宝");
        CoreListActivity orders = mine(main, 0);
        assertEquals("未付款", row(orders, 0, R.id.t4));
        assertEquals("已退单", row(orders, 1, R.id.t4));
        String[] tabs = {"未付款", "已付款"};
        for (int t = 0; t < 2; t++) {
            orders.findViewById(t == 0 ? R.id.button2 : R.id.button3).performClick();
            loaded(orders, t + 1);
            for (int i = 0; i < rows(orders).getCount(); i++) {
                assertEquals(tabs[t], row(orders, i, R.id.t4));
            }
        }
        orders.findViewById(R.id.button1).performClick();
        int count = rows(loaded(orders, 0)).getCount();
        ListView list = (ListView) orders.findViewById(R.id.list);
        View swiped = list.getChildAt(1);
        float y = swiped.getTop() + swiped.getHeight() / 2f;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], y, 0));
        }
        View delete = findText(swiped, "删除");
        assertTrue(delete.isShown());
        delete.performClick();
        dialogSays("亲，确定要删除吗？删除后不可恢复！", "是");
        waitFor(() -> rows(orders).getCount() == count - 1);
        assertEquals("未付款", row(orders, 0, R.id.t4));
    }

    /** Also: 15 yuan is below F_PPAMT, so the card pays without a password. */
    @Test
    public void orderDetailAndRevoke() {
        MainMenuActivity main = loggedIn();
        started(book(main, 1, "6200001"), OrderPayResultActivity.class);
        CoreListActivity orders = mine(main, 0);
        assertEquals("已付款", row(orders, 0, R.id.t4));
        click(orders, 0);
        OrderConfirmActivity detail = next(orders, OrderConfirmActivity.class);
        assertEquals("订单详情", detail.getHolder().getTitle().getText().toString());
        waitFor(() -> detail.findViewById(R.id.orderlist).isShown());
        View foot = foot(detail);
        assertTrue(foot.findViewById(R.id.l1).getVisibility() == View.VISIBLE && text(foot, R.id.t5).matches("\\d{4}  \\d{4}  \\d{4}"));
        assertNotNull(((ImageView) foot.findViewById(R.id.qrcode)).getDrawable());
        foot.findViewById(R.id.revoke).performClick();
        dialogSays("亲，确定要退单吗", "是");
        waitFor(detail::isFinishing);
        shadowOf(orders).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        assertEquals("退单成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "已退单".equals(row(orders, 0, R.id.t4)));
    }

    @Test
    public void cardsAndDetail() {
        CoreListActivity cards = mine(loggedIn(), 3);
        String[] order = {"合计", "6200001", "6200003", "6200002"};
        assertEquals(order.length, rows(cards).getCount());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], row(cards, i, R.id.t2));
        }
        assertEquals("场馆储值卡", row(cards, 1, R.id.t3));
        click(cards, 0);
        assertNull(shadowOf(cards).peekNextStartedActivity());
        click(cards, 1);
        CoreListActivity detail = filled(next(cards, CoreListActivity.class));
        int last = rows(detail).getCount() - 1;
        assertEquals("充值", row(detail, last, R.id.t3));
        assertEquals("500.0元", row(detail, last, R.id.t4));
    }
}
