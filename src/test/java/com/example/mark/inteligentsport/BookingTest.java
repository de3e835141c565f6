/*
 * Robolectric tests of booking against the local backend. A logged-in seed user picks slots or
 * tickets at a venue, confirms, pays by card or Alipay, then checks orders and cards from tab 4.
 * Venue 101 shows a slot matrix and 102 a ticket list; the limits and prices asserted come from
 * the backend seed or are overridden through answer or reflection. Toasts and dialogs are read
 * through Robolectric shadows, and waits use waitFor because replies arrive on worker threads.
 * Tests that change backend.orderTimeout set it back to 900 in finally.
 */
package com.example.mark.inteligentsport;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.*;
import com.example.mark.inteligentsport.widget.activity.*;
import com.example.mark.inteligentsport.widget.view.AddAndSubView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import backend.Backend;
import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Choose slots, confirm and pay, my orders, my cards (user 13800000001, F_PPAMT 20). */
public class BookingTest extends AppTestBase {

    /** Also after each test: ButterKnife re-enables clicks in a posted runnable. */
    private MainMenuActivity loggedIn() {
        // Logs in as the seed user, then goes back to tab 1, whose list choose reads.
        MainMenuActivity main = loggedIn("13800000001", "123456");
        main.findViewById(R.id.b1).performClick();
        idle();
        return main;
    }

    /** Home row: venue 101 (matrix) left, 102 (list) right. */
    private PlaceChooseActivity choose(MainMenuActivity main, boolean list) {
        // The home list has header views, so its adapter is unwrapped to build row 0, which holds
        // the left and right venues.
        ListView home = (ListView) main.findViewById(R.id.list);
        ((HeaderViewListAdapter) home.getAdapter()).getWrappedAdapter().getView(0, null, home)
                .findViewById(list ? R.id.right : R.id.left).performClick();
        PlaceInfoActivity info = next(main, PlaceInfoActivity.class);
        waitFor(() -> ((TextView) info.findViewById(R.id.t1)).length() > 0);
        info.findViewById(R.id.next).performClick();
        // The next button asks a question first, and 否 continues to the choose screen.
        clickInDialog("否");
        PlaceChooseActivity choose = next(info, PlaceChooseActivity.class);
        // The bottom bar shows once the slots have loaded.
        waitFor(() -> choose.findViewById(R.id.bottom).isShown());
        return choose;
    }

    private static View today(PlaceChooseActivity choose) {
        // The pager sits inside the viewpager container and must have three pages; its first child
        // page is used as today's.
        ViewPager pager = (ViewPager) ((ViewGroup) choose.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        return pager.getChildAt(0);
    }

    /** Taps a matrix cell: gym column, period row (08-10, 10-12, 14-16, special 18-20, 20-22). */
    private static boolean tap(PlaceChooseActivity choose, int gym, int row) {
        // l3 holds one column per gym, and each row of a column is a period with checkbox c1.
        // performClick toggles the box, and the app unticks it again when a limit refuses the tap,
        // so the returned state tells whether the tap was accepted.
        ViewGroup column = (ViewGroup) ((ViewGroup) today(choose).findViewById(R.id.l3)).getChildAt(gym);
        CheckBox box = (CheckBox) column.getChildAt(row).findViewById(R.id.c1);
        box.performClick();
        return box.isChecked();
    }

    /** Taps "+" n times on a ticket row (0 成人票 30, 1 儿童票 15, 2 夜场票 25 special); the count after. */
    private static int plus(PlaceChooseActivity choose, int row, int n) {
        // The ticket list is stored as the page's tag. The third child of AddAndSubView is the
        // plus button, and getNum gives the count after the app's clamping.
        ListView list = (ListView) today(choose).getTag();
        AddAndSubView addsub = (AddAndSubView) list.getAdapter().getView(row, null, list).findViewById(R.id.addsub);
        for (int i = 0; i < n; i++) {
            addsub.getChildAt(2).performClick();
        }
        return addsub.getNum();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Checks that the dialog shows the text, which doubles as the failure message, then taps the
     * button.
     */
    private static void dialogSays(String text, String button) {
        assertNotNull(text, findText(dialog(), text));
        clickInDialog(button);
    }

    private OrderConfirmActivity confirm(PlaceChooseActivity choose) {
        tapNext(choose);
        OrderConfirmActivity confirm = next(choose, OrderConfirmActivity.class);
        waitFor(() -> confirm.findViewById(R.id.orderlist).isShown());
        return confirm;
    }

    /** Row i of the confirm list (0 head, -1 foot). */
    private static View line(Activity a, int i) {
        // A negative i counts from the end, so with 5 rows -1 is index 4 (the foot) and -2 is
        // index 3 (the last goods row).
        ListView list = (ListView) a.findViewById(R.id.orderlist);
        return list.getAdapter().getView(i < 0 ? list.getCount() + i : i, null, list);
    }

    private OrderConfirmActivity book(MainMenuActivity main, int row, String radio) {
        // Books one ticket of the given row at venue 102 and chooses the payment whose label
        // equals radio; the label's parent row holds radio button rad1. Alipay ends with the
        // user-cancelled toast, which is awaited here, and leaves the order unpaid.
        PlaceChooseActivity choose = choose(main, true);
        plus(choose, row, 1);
        OrderConfirmActivity confirm = confirm(choose);
        ((ViewGroup) findText(line(confirm, -1), radio).getParent()).findViewById(R.id.rad1).performClick();
        tapNext(confirm);
        if (radio.contains("支付宝")) {
            waitFor(() -> "未支付: 用户取消".equals(ShadowToast.getTextOfLatestToast()));
        }
        return confirm;
    }

    private void tapNext(Activity a) {
        // Idles first so posted work has run before the tap.
        idle();
        a.findViewById(R.id.next).performClick();
    }

    private static void password(String pwd) {
        // Waits for the pay dialog. The amount must be 30.0元, one adult ticket, so this fits only
        // bookings of row 0.
        waitFor(() -> dialog().findViewById(R.id.view_pay_password) != null && dialog().isShown());
        assertEquals("30.0元", text(dialog(), R.id.view_pay_money));
        ((EditText) dialog().findViewById(R.id.view_pay_password)).setText(pwd);
        dialog().findViewById(R.id.view_pay_pay).performClick();
    }

    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        // For starts that happen after a backend reply: waits until a start is queued, then builds
        // the activity.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    private CoreListActivity mine(MainMenuActivity main, int row) {
        // Opens the given row of tab 4's menu list (row 0 is orders, row 3 is cards) and waits for
        // the first tab to load.
        main.findViewById(R.id.b4).performClick();
        idle();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return loaded(next(main, CoreListActivity.class), 0);
    }

    /** The list on that tab after its refresh (the first tab not empty). */
    private static CoreListActivity loaded(CoreListActivity list, int tab) {
        // getType tells which tab the adapter shows. Tab 0 must also have rows, while other tabs
        // may be empty.
        waitFor(() -> rows(list).getType() == tab && (tab > 0 || rows(list).getCount() > 0)
                && !((PtrFrameLayout) list.findViewById(R.id.listroot)).isRefreshing());
        return list;
    }

    private static BaseListAdapter rows(Activity a) {
        // The list adapter is wrapped twice, and the inner BaseListAdapter holds the data.
        WrapperListAdapter footers = (WrapperListAdapter) ((ListView) a.findViewById(R.id.list)).getAdapter();
        return (BaseListAdapter) ((WrapperListAdapter) footers.getWrappedAdapter()).getWrappedAdapter();
    }

    private static String row(Activity a, int row, int id) {
        // Builds a fresh row from the data adapter, so even off-screen rows can be read.
        return text(rows(a).getView(row, null, (ListView) a.findViewById(R.id.list)), id);
    }

    private static void click(Activity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.list);
        // Uses the visible child, so only on-screen rows can be clicked; the position doubles as
        // the id.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /** With the per-gym and total limits of normal and special cells (F_N1 2, F_N2 4, F_TN1 1). */
    @Test
    public void matrixChoose() {
        // With nothing ticked, next only shows a toast.
        PlaceChooseActivity choose = choose(loggedIn(), false);
        tapNext(choose);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        // Two gyms in row 0 reach F_N1, so a third gym is refused. Rows 0 and 1 in gyms 0 and 1
        // reach F_N2 at 4 cells, so a fifth is refused. Special row 3 takes one gym and refuses a
        // second.
        assertTrue(tap(choose, 0, 0) && tap(choose, 1, 0));
        assertFalse(tap(choose, 2, 0));
        dialogSays("每单限订2片场地", "是");
        assertTrue(tap(choose, 0, 1) && tap(choose, 1, 1));
        assertFalse(tap(choose, 0, 2));
        dialogSays("订票数量每单限购4张", "是");
        assertTrue(tap(choose, 2, 3));
        assertFalse(tap(choose, 3, 3));
        dialogSays("特价票每单限订1片场地", "是");
        assertTrue(tap(choose, 2, 4));
        // Tapping ticked cells unticks them, which leaves (0,0), (1,0), (2,3) and (2,4) for the
        // sum.
        assertFalse(tap(choose, 0, 1) || tap(choose, 1, 1));
        assertEquals("200.0", text(choose.getWindow().getDecorView(), R.id.sum));
        OrderConfirmActivity confirm = confirm(choose);
        assertEquals("确认订单", confirm.getHolder().getTitle().getText());
        // Card 6200003 is not among the payment choices for this order.
        assertNull(findText(line(confirm, -1), "6200003"));
        assertEquals("200.0元", text(line(confirm, -1), R.id.t1));
    }

    /** With the stock clamp and the caps of normal and special tickets (F_N2 10, F_TN2 4); then a day with no slots. */
    @Test
    public void listChoose() throws Exception {
        MainMenuActivity main = loggedIn();
        PlaceChooseActivity choose = choose(main, true);
        // Stock of the child-ticket row. Asking for one more than the stock stops at the stock and
        // shows a toast.
        int stock = ((A031_Recs) ((ListView) today(choose).getTag()).getAdapter().getItem(1)).getF_COUNT();
        assertEquals(stock, plus(choose, 1, stock + 1));
        assertEquals("亲,库存不够了,请原谅", ShadowToast.getTextOfLatestToast());
        // Adults fill the rest of F_N2 10, so with a stock of 3, eight taps give 7.
        assertEquals(10 - stock, plus(choose, 0, 11 - stock));
        dialogSays("订票数量每单限购10张", "是");
        // Night tickets are special, so five taps stop at F_TN2 4.
        assertEquals(4, plus(choose, 2, 5));
        dialogSays("特价票订票数量每单限购4张", "是");
        // The sum is built with int arithmetic before the string joins, so a stock of 3 gives
        // 7*30+3*15+4*25 = 355 and the text 355.0.
        String sum = (10 - stock) * 30 + stock * 15 + 4 * 25 + ".0";
        assertEquals(sum, text(choose.getWindow().getDecorView(), R.id.sum));
        OrderConfirmActivity confirm = confirm(choose);
        assertEquals("x4", text(line(confirm, -2), R.id.t3));
        assertEquals(sum + "元", text(line(confirm, -1), R.id.t1));
        // From here on a031 returns limits but no slot list, so a new choose screen shows the
        // empty message.
        answer("a031", "{\"rc\":\"0000\",\"F_N1\":5,\"F_N2\":10,\"F_TN1\":2,\"F_TN2\":4}");
        assertNotNull(findText(today(choose(main, true)), "暂无可预订的场地"));
    }

    @Test
    public void cardPayWithPassword() {
        // 30 is above F_PPAMT 20, so card 6200001 asks for the pay password. A wrong one gives a
        // toast, and the next tap asks again.
        OrderConfirmActivity confirm = book(loggedIn(), 0, "6200001");
        password("4321");
        waitFor(() -> "支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        tapNext(confirm);
        password("1234");
        View result = started(confirm, OrderPayResultActivity.class).getWindow().getDecorView();
        assertEquals("奥体中心游泳馆 30.0元 会员卡", text(result, R.id.t1) + " " + text(result, R.id.t2) + " " + text(result, R.id.t3));
        // The result page shows a 12-digit order number and a QR image.
        assertTrue(text(result, R.id.t4).matches("\\d{12}"));
        assertNotNull(((ImageView) result.findViewById(R.id.qrcode)).getDrawable());
    }

    /** Then: back asks first; with a minute or less left the order is timed out. */
    @Test
    public void alipayUnpaid() {
        OrderConfirmActivity confirm = book(loggedIn(), 0, " 支付宝");
        confirm.onBackPressed();
        dialogSays("订单已经生成,此时返回将返回主页,如果要查看此次订单,请查询我的订单", "取消");
        // Cancelling keeps the user on the confirm screen with nothing started.
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        // With 60 seconds left, the retried payment is refused as timed out.
        backend.orderTimeout = 60;
        try {
            tapNext(confirm);
            waitFor(() -> "订单已超时".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.orderTimeout = 900;
        }
        confirm.onBackPressed();
        // Confirming the back question returns to the main menu.
        clickInDialog("确认");
        next(confirm, MainMenuActivity.class);
    }

    /** The unpaid order expires (closed, deletable); once deleted, paying it answers 1018. */
    @Test
    public void ordersTabsAndDelete() {
        MainMenuActivity main = loggedIn();
        OrderConfirmActivity confirm = book(main, 0, " 支付宝");
        // A timeout of 0 makes the order expire by the time the order list loads, so it shows as
        // closed.
        backend.orderTimeout = 0;
        CoreListActivity orders;
        try {
            orders = mine(main, 0);
        } finally {
            backend.orderTimeout = 900;
        }
        assertEquals("已关闭", row(orders, 0, R.id.t4));
        // Tabs 1 and 2 filter to unpaid and paid orders, and every row there must match.
        for (int t = 1; t <= 2; t++) {
            orders.findViewById(t == 1 ? R.id.button2 : R.id.button3).performClick();
            for (int i = 0; i < rows(loaded(orders, t)).getCount(); i++) {
                assertEquals(t == 1 ? "未付款" : "已付款", row(orders, i, R.id.t4));
            }
        }
        orders.findViewById(R.id.button1).performClick();
        int count = rows(loaded(orders, 0)).getCount();
        ListView list = (ListView) orders.findViewById(R.id.list);
        // A leftward drag at y 5, from x 300 through 200 to 50, opens the first row's swipe menu.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 50}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 5, 0));
        }
        View delete = findText(list.getChildAt(0), "删除");
        assertTrue(delete.isShown());
        delete.performClick();
        dialogSays("亲，确定要删除吗？删除后不可恢复！", "是");
        waitFor(() -> rows(orders).getCount() == count - 1);
        // Paying the deleted order shows the not-found message in a dialog and then in a toast,
        // returns to the main menu and starts nothing else.
        tapNext(confirm);
        waitFor(() -> findText(dialog(), "无此订单或订单已经被取消") != null);
        clickInDialog("确认");
        assertEquals("无此订单或订单已经被取消", ShadowToast.getTextOfLatestToast());
        next(confirm, MainMenuActivity.class);
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** Also: 15 yuan is below F_PPAMT, so the card pays without a password. */
    @Test
    public void orderDetailAndRevoke() throws Exception {
        MainMenuActivity main = loggedIn();
        // Row 1 is the 15-yuan child ticket, below F_PPAMT, so no password dialog appears.
        started(book(main, 1, "6200001"), OrderPayResultActivity.class);
        CoreListActivity orders = mine(main, 0);
        assertEquals("已付款", row(orders, 0, R.id.t4));
        click(orders, 0);
        OrderConfirmActivity detail = next(orders, OrderConfirmActivity.class);
        assertEquals("订单详情", detail.getHolder().getTitle().getText());
        waitFor(() -> detail.findViewById(R.id.orderlist).isShown());
        View foot = line(detail, -1);
        // A paid order's detail shows a code in three groups of four digits, plus a QR image.
        assertTrue(foot.findViewById(R.id.l1).isShown() && text(foot, R.id.t5).matches("\\d{4}  \\d{4}  \\d{4}"));
        assertNotNull(((ImageView) foot.findViewById(R.id.qrcode)).getDrawable());
        foot.findViewById(R.id.revoke).performClick();
        dialogSays("亲，确定要退单吗", "是");
        waitFor(detail::isFinishing);
        // The detail finishes with a result code and no data, and the list then shows the order as
        // revoked.
        shadowOf(orders).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        assertEquals("退单成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "已退单".equals(row(orders, 0, R.id.t4)));
        // From here on a033 returns an error code, and the test waits for the detail's list to
        // show anyway.
        answer("a033", "{\"rc\":\"1001\",\"msg\":\"订单暂不可查\"}");
        click(orders, 0);
        OrderConfirmActivity failed = next(orders, OrderConfirmActivity.class);
        waitFor(() -> failed.findViewById(R.id.orderlist).isShown());
    }

    /** An unpaid order of 19.99 yuan is paid from its detail page by card, to the cent (below F_PPAMT). */
    @Test
    @SuppressWarnings("unchecked")
    public void unpaidOrderPaidFromDetail() throws Exception {
        // venues is private in Backend, so the second slot of the second venue gets the price
        // 19.99 through reflection; this is the slot that booking row 1 orders.
        Field venues = Backend.class.getDeclaredField("venues");
        venues.setAccessible(true);
        ((List<JSONObject>) venues.get(backend)).get(1).getJSONArray("_slots").getJSONObject(1).put("price", 19.99);
        MainMenuActivity main = loggedIn();
        book(main, 1, " 支付宝");
        CoreListActivity orders = mine(main, 0);
        assertEquals("未付款", row(orders, 0, R.id.t4));
        click(orders, 0);
        OrderConfirmActivity detail = next(orders, OrderConfirmActivity.class);
        waitFor(() -> detail.findViewById(R.id.orderlist).isShown());
        ((ViewGroup) findText(line(detail, -1), "6200001").getParent()).findViewById(R.id.rad1).performClick();
        tapNext(detail);
        started(detail, OrderPayResultActivity.class);
    }

    @Test
    public void cardsAndDetail() {
        // Menu row 3 lists cards, with a total row first and then each card in the order the
        // backend gives.
        CoreListActivity cards = mine(loggedIn(), 3);
        String shown = "";
        for (int i = 0; i < rows(cards).getCount(); i++) {
            shown += row(cards, i, R.id.t2) + " ";
        }
        assertEquals("合计 6200001 6200003 6200002 ", shown);
        assertEquals("场馆储值卡", row(cards, 1, R.id.t3));
        // The total row opens nothing, while a card row opens its transaction list, whose last
        // entry is a 500.0 top-up.
        click(cards, 0);
        assertNull(shadowOf(cards).peekNextStartedActivity());
        click(cards, 1);
        CoreListActivity detail = loaded(next(cards, CoreListActivity.class), 0);
        int last = rows(detail).getCount() - 1;
        assertEquals("充值 500.0元", row(detail, last, R.id.t3) + " " + row(detail, last, R.id.t4));
    }
}
