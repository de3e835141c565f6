/*
 * Robolectric tests that drive the account screens end to end against the local backend that
 * AppTestBase starts fresh for every test. Each test begins at the main menu, reaches login
 * through tab 4, and checks toasts, list values and the static User state. Screens are chained
 * with next, and a finished screen's result is replayed into its caller by result. Waits go
 * through waitFor because replies arrive on worker threads. openLogin sets the menu field, so it
 * must run before any step that returns to the menu.
 */
package com.example.mark.inteligentsport;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.greendao.GreenOpenHelper;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.widget.activity.*;
import com.example.mark.inteligentsport.widget.activity.WristBand.utils.LZH001DaoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import backend.Backend;
import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, forgot and change password, profile, logout, settings. */
public class AccountTest extends AppTestBase {
    /**
     * Main menu of the current test. openLogin sets it, and the profile, logout and settings steps
     * read it later.
     */
    private MainMenuActivity menu;

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper after the click, so posted work such as dialogs and activity starts is
     * in place before the test checks.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares only the latest toast, so the expected text must be the newest toast when the check
     * runs.
     */
    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds each row fresh from the adapter instead of reading the on-screen children, so rows
     * outside the visible area are found too. The test fails when no row contains the label.
     */
    private static void tapRow(ListView list, String label) {
        idle();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row; the click then passes that
            // row, its position and its id to the list's listener.
            View row = adapter.getView(i, null, list);
            if (findText(row, label) != null) {
                list.performItemClick(row, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("no row " + label);
    }

    /**
     * Requires the sender to be finishing, then hands its result code and intent to the receiver,
     * matched by the intent that started the sender, as the system does on return.
     */
    private static void result(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /**
     * Waits for the home banner's pager to fill before switching to tab 4, then taps the account
     * area, which opens login while the user is offline.
     */
    private LoginActivity openLogin() {
        menu = still(Robolectric.buildActivity(MainMenuActivity.class).setup().get());
        // The banner's first child is the ViewPager.
        ViewPager banner = (ViewPager) ((ViewGroup) menu.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter().getCount() > 0);
        click(menu, R.id.b4);
        click(menu, R.id.RelativeLayout);
        return next(menu, LoginActivity.class);
    }

    private static void login(LoginActivity a, String tel, String pwd) {
        type(a, R.id.me1, tel);
        type(a, R.id.me2, pwd);
        click(a, R.id.user_login);
    }

    /**
     * Logs in as the seed user and opens the profile list. It returns only once the phone row
     * shows that number, so later reads see loaded values.
     */
    private SelfInfoActivity profile() {
        LoginActivity a = openLogin();
        login(a, "13800000001", "123456");
        waitFor(a::isFinishing);
        click(menu, R.id.RelativeLayout);
        SelfInfoActivity p = next(menu, SelfInfoActivity.class);
        shown(p, R.string.info_tel, "13800000001");
        return p;
    }

    private static ListView rows(SelfInfoActivity p) {
        return (ListView) p.findViewById(R.id.list);
    }

    /**
     * Matches rows by the key text taken from the string resource. It returns null when no row has
     * that key, and shown then compares against the string "null".
     */
    private static String value(SelfInfoActivity p, int label) {
        for (int i = 0; i < rows(p).getCount(); i++) {
            SelfInfoActivity.AdapterObject o = (SelfInfoActivity.AdapterObject) rows(p).getItemAtPosition(i);
            if (o.getKey().equals(p.getString(label))) return o.getValue();
        }
        return null;
    }

    /**
     * A null text leaves the editor untouched, for editors without a text field such as gender and
     * head.
     */
    private static SelfInfoCommitActivity edit(SelfInfoActivity p, int label, String text) {
        tapRow(rows(p), p.getString(label));
        SelfInfoCommitActivity c = next(p, SelfInfoCommitActivity.class);
        if (text != null) type(c, R.id.t1, text);
        return c;
    }

    /**
     * The same id is the title-bar action on each screen: register on login, save here, and logout
     * on the profile.
     */
    private static void save(SelfInfoActivity p, SelfInfoCommitActivity c, int label, String expected) {
        click(c, R.id.me_message_cancel_textview);
        waitFor(c::isFinishing);
        // Once the editor finishes, its result goes to the profile, which reloads. shown then
        // waits for the new value and for the refresh to close.
        result(c, p);
        shown(p, label, expected);
    }

    /** Waits until the reloaded list shows a value starting with expected and its refresh has closed. */
    private static void shown(SelfInfoActivity p, int label, String expected) {
        waitFor(() -> String.valueOf(value(p, label)).startsWith(expected) && !((PtrFrameLayout) p.findViewById(R.id.listroot)).isRefreshing());
    }

    @Test
    public void login() {
        // The title-bar action on login reads register.
        LoginActivity a = openLogin();
        assertEquals("注册", text(a, R.id.me_message_cancel_textview));
        // The first two attempts fail the screen's own checks, a bad phone prefix and a
        // 3-character password. The third passes them but the backend rejects the wrong password,
        // and only the fourth logs in.
        login(a, "12800000001", "123456");
        waitToast("请输入正确手机号");
        login(a, "13800000001", "123");
        waitToast("请输入4-13位密码");
        login(a, "13800000001", "1234567");
        waitToast("无此客户，或口令不正确");
        assertFalse(User.isOnline());
        login(a, "13800000001", "123456");
        waitFor(a::isFinishing);
        assertTrue(User.isOnline());
        // The nickname comes from the backend's record for this user.
        assertEquals("运动达人", User.a001_rec.getF_NICKNAME());
    }

    @Test
    public void register() {
        LoginActivity a = openLogin();
        click(a, R.id.me_message_cancel_textview);
        RegisterActivity r = next(a, RegisterActivity.class);
        assertEquals("注册", text(r, R.id.title));
        // The agreement link opens its own screen, and the register screen stays in place for the
        // steps below.
        findText(r.getWindow().getDecorView(), "《用户协议》").performClick();
        AboutRegActivity about = next(r, AboutRegActivity.class);
        assertNotNull(findText(about.getWindow().getDecorView(), about.getString(R.string.about_reg_text)));

        type(r, R.id.me1, "13700000003");
        click(r, R.id.b1);
        // The code is read from the backend once it exists, because sending it happens
        // asynchronously.
        waitFor(() -> backend.lastCode("13700000003") != null);
        String code = backend.lastCode("13700000003");
        // Each row holds phone, code, password, repeat and the expected toast, and breaks one rule
        // in turn: a 10-digit phone, a 5-digit code, a 3-character password, a mismatched repeat,
        // and finally valid input without the agreement tick.
        String[][] steps = {
                {"1370000000", code, "abcd", "abcd", "请输入正确手机号"},
                {"13700000003", "12345", "abcd", "abcd", "请输入6位验证码"},
                {"13700000003", code, "abc", "abc", "请输入4-13位密码,可以包含数字,字母,符号"},
                {"13700000003", code, "abcd", "abce", "两次密码不一致"},
                {"13700000003", code, "abcd", "abcd", "必须同意用户协议才能注册"}};
        for (String[] s : steps) {
            type(r, R.id.me1, s[0]);
            type(r, R.id.me2, s[1]);
            type(r, R.id.me3, s[2]);
            type(r, R.id.me4, s[3]);
            click(r, R.id.b2);
            waitToast(s[4]);
        }
        ((CheckBox) r.findViewById(R.id.reg_checkbox)).setChecked(true);
        click(r, R.id.b2);
        waitFor(r::isFinishing);
        // Handing the register result to login also finishes the login screen.
        result(r, a);
        assertTrue(a.isFinishing());
        assertTrue(User.isOnline());
        assertEquals("13700000003", User.f_tel);
    }

    @Test
    public void forgotChangePasswordAndLogout() {
        LoginActivity a = openLogin();
        // Forgot password opens RegisterActivity as well. Phone, code and a new password typed
        // twice log the user in as that phone.
        findText(a.getWindow().getDecorView(), "忘记密码").performClick();
        RegisterActivity r = next(a, RegisterActivity.class);
        type(r, R.id.me1, "13900000002");
        click(r, R.id.b1);
        waitFor(() -> backend.lastCode("13900000002") != null);
        type(r, R.id.me2, backend.lastCode("13900000002"));
        type(r, R.id.me3, "reset1");
        type(r, R.id.me4, "reset1");
        click(r, R.id.b2);
        waitFor(r::isFinishing);
        result(r, a);
        assertTrue(a.isFinishing());
        assertEquals("13900000002", User.f_tel);

        click(menu, R.id.RelativeLayout);
        SelfInfoActivity p = next(menu, SelfInfoActivity.class);
        shown(p, R.string.info_tel, "13900000002");
        // Changing the password also uses RegisterActivity, with me5 as the old-password field.
        tapRow(rows(p), p.getString(R.string.info_password));
        RegisterActivity c = next(p, RegisterActivity.class);
        type(c, R.id.me5, "654321");
        type(c, R.id.me3, "change1");
        type(c, R.id.me4, "change1");
        click(c, R.id.b2);
        waitToast("旧密码不正确");
        // A wrong old password leaves the screen open for another try.
        assertFalse(c.isFinishing());
        type(c, R.id.me5, "reset1");
        click(c, R.id.b2);
        waitFor(c::isFinishing);
        result(c, p);
        waitToast("成功");

        // Stores a wristband row so the test can check that logout empties that table.
        LZH001DaoUtil.insertOrReplaceLZH001("20240101", 1, 2, 3);
        TextView out = (TextView) p.findViewById(R.id.me_message_cancel_textview);
        assertEquals(View.VISIBLE, out.getVisibility());
        out.performClick();
        // Confirming logout clears the online state, the cached record and the stored rows, then
        // returns to the main menu.
        clickInDialog("是");
        assertFalse(User.isOnline());
        assertNull(User.a001_rec.getF_NICKNAME());
        assertEquals(0, GreenOpenHelper.getLZH001Dao().count());
        next(p, MainMenuActivity.class);
        LoginActivity again = openLogin();
        // The reset password now fails and the changed one works, so both changes reached the
        // backend.
        login(again, "13900000002", "reset1");
        waitToast("无此客户，或口令不正确");
        login(again, "13900000002", "change1");
        waitFor(again::isFinishing);
    }

    @Test
    public void profileEdits() throws Exception {
        SelfInfoActivity p = profile();
        assertEquals("运动达人", value(p, R.string.info_nick));
        // Each save goes through the backend and back into the reloaded list.
        save(p, edit(p, R.string.info_nick, "新昵称"), R.string.info_nick, "新昵称");
        save(p, edit(p, R.string.info_user, "王五"), R.string.info_user, "王五");
        save(p, edit(p, R.string.info_height, "180"), R.string.info_height, "180");
        save(p, edit(p, R.string.info_weight, "75"), R.string.info_weight, "75");
        // Gender has no text field, and the second radio button is stored as 0.
        SelfInfoCommitActivity g = edit(p, R.string.info_gender, null);
        ((RadioButton) g.findViewById(R.id.rbt2)).setChecked(true);
        save(p, g, R.string.info_gender, "0");
        // A plate with four digits after the letters is rejected. The five-digit one is stored
        // with its lowercase letter made uppercase: 苏d12345 becomes 苏D12345.
        SelfInfoCommitActivity car = edit(p, R.string.info_carid, "苏D1234");
        click(car, R.id.me_message_cancel_textview);
        waitToast("亲,车牌号不对哦");
        type(car, R.id.t1, "苏d12345");
        save(p, car, R.string.info_carid, "苏D12345");

        // The head is picked from the album. The test answers the gallery intent with a URI backed
        // by an 8×8 PNG in the shadow content resolver, then saves, and the row then shows a path
        // under /upload/head/.
        SelfInfoCommitActivity head = edit(p, R.string.info_head, null);
        click(head, R.id.icon_head);
        clickInDialog("相册");
        // The pick intent must be the one passed to receiveResult, so that the result reaches this
        // request.
        Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(head.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        click(head, R.id.me_message_cancel_textview);
        waitFor(head::isFinishing);
        result(head, p);
        shown(p, R.string.info_head, "/upload/head/100001_");

        // A blank nickname is refused, and a nickname already taken gets a duplicate message and
        // keeps the editor open.
        SelfInfoCommitActivity nick = edit(p, R.string.info_nick, "  ");
        click(nick, R.id.me_message_cancel_textview);
        waitToast("参数无效，即昵称为空");
        type(nick, R.id.t1, "小明");
        click(nick, R.id.me_message_cancel_textview);
        waitToast("昵称重复");
        assertFalse(nick.isFinishing());
    }

    @Test
    public void birthdayAndHobbies() {
        SelfInfoActivity p = profile();
        tapRow(rows(p), p.getString(R.string.info_birth));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 means March. Picking 2001, month 0, day 9 is
        // stored as 20010109.
        assertEquals("1990-2", picker.getDatePicker().getYear() + "-" + picker.getDatePicker().getMonth());
        picker.updateDate(2001, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(p, R.string.info_birth, "20010109");

        tapRow(rows(p), p.getString(R.string.info_hobby));
        FilterActivity f = next(p, FilterActivity.class);
        View root = f.findViewById(R.id.l1);
        // The filter screen fills its boxes after loading, so the test waits until their container
        // is shown.
        waitFor(() -> root.isShown());
        assertTrue(((CheckBox) findText(root, "游泳")).isChecked());
        ((CheckBox) findText(root, "篮球")).setChecked(true);
        CheckBox fourth = (CheckBox) findText(root, "健身");
        fourth.setChecked(true);
        assertFalse(fourth.isChecked());
        click(f, R.id.me_message_cancel_textview);
        waitFor(f::isFinishing);
        result(f, p);
        shown(p, R.string.info_hobby, "羽毛球,游泳,篮球");
    }

    @Test
    public void settings() throws Exception {
        profile();
        click(menu, R.id.b4);
        // Settings is reached through tab 4's menu list.
        tapRow((ListView) menu.findViewById(R.id.listview), menu.getString(R.string.info_setting));
        SystemSetActivity s = next(menu, SystemSetActivity.class);
        ListView list = (ListView) s.findViewById(R.id.list);
        tapRow(list, s.getString(R.string.info_about));
        AboutActivity about = next(s, AboutActivity.class);
        assertEquals("智能运动", text(about, R.id.t1));
        assertEquals("版本 1.0", text(about, R.id.t2));

        // The first update check sees the seeded version as current.
        tapRow(list, s.getString(R.string.info_update));
        waitToast("版本无更新");
        // seed is private in Backend, so the version is raised to 2.0 through reflection, and the
        // next check reports it.
        Field seed = Backend.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JSONObject) seed.get(backend)).getJSONObject("update").fluentPut("versionCode", 2).put("versionName", "2.0");
        tapRow(list, s.getString(R.string.info_update));
        waitToast("发现新版本 2.0");
        // Pointing the app at a loopback address where the backend does not listen makes the check
        // fail. AppTestBase resets the address before the next test.
        HttpClient.SERVER = "http://127.0.0.1:1/";
        tapRow(list, s.getString(R.string.info_update));
        waitToast("查询出错或查询超时");

        tapRow(list, s.getString(R.string.info_signout));
        clickInDialog("是");
        assertFalse(User.isOnline());
        assertNull(User.a001_rec.getF_NICKNAME());
        next(s, MainMenuActivity.class);
        // Asserts the manifest gives the main menu singleTask launch mode, under which returning
        // to it clears the screens above it in its task.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, s.getPackageManager().getActivityInfo(new ComponentName(s, MainMenuActivity.class), 0).launchMode);
    }
}
