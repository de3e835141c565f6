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
        waitFor(() -> home.getAdapter().getCount() > 1);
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
}
