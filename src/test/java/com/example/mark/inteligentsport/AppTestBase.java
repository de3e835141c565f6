package com.example.mark.inteligentsport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.widget.activity.LoginActivity;
import com.example.mark.inteligentsport.widget.activity.MainMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Function;

import backend.Backend;
import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement on loopback and points the app at it; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;

    /** A fresh backend for every test, so no test depends on another's changes. */
    @Before
    public void pointAppAtBackend() throws java.io.IOException {
        if (backend != null) {
            backend.stop();
        }
        backend = Backend.start(0);
        HttpClient.SERVER = "http://127.0.0.1:" + backend.port() + "/";
    }

    /** ButterKnife re-enables clicks through a posted runnable; run it so the next test's clicks count. */
    /** From now on the backend answers cmd with this reply, as a server may (an error code, a missing list). */
    protected static void answer(String cmd, String reply) throws ReflectiveOperationException {
        Method on = Backend.class.getDeclaredMethod("on", String.class, Function.class);
        on.setAccessible(true);
        on.invoke(backend, cmd, (Function<JSONObject, JSONObject>) q -> JSON.parseObject(reply));
    }

    @After
    public void runPendingTasks() {
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    /** Launches the main menu, lets the home tab load, logs in through tab 4 and returns to the menu. */
    protected static MainMenuActivity loggedIn(String tel, String pwd) {
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity main = still(menu.get());
        waitFor(() -> ((ListView) main.findViewById(R.id.list)).getAdapter().getCount() > 1
                && !((PtrFrameLayout) main.findViewById(R.id.listroot)).isRefreshing());
        login(main, tel, pwd);
        menu.pause().resume();
        return main;
    }

    /** Logs in through tab 4's login screen of the given main menu. */
    protected static void login(MainMenuActivity main, String tel, String pwd) {
        main.findViewById(R.id.b4).performClick();
        idle();
        main.findViewById(R.id.RelativeLayout).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.me1)).setText(tel);
        ((EditText) login.findViewById(R.id.me2)).setText(pwd);
        login.findViewById(R.id.user_login).performClick();
        waitFor(login::isFinishing);
    }

    /** Starts the activity that the given one asked for, as the system would (stilled before it starts and once its fragments are in). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        while (!intent.getComponent().getClassName().equals(cls.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + cls.getSimpleName() + " started", intent);
        }
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).create();
        still(screen.get());
        return still(screen.start().postCreate(null).resume().visible().get());
    }

    /**
     * Pull-to-refresh frames animate with a Scroller that reposts itself until time passes; the paused
     * test clock never passes within one idle, so their scroll durations are set to 0 here.
     */
    protected static <T extends Activity> T still(T activity) {
        still(activity.getWindow().getDecorView());
        return activity;
    }

    private static void still(View view) {
        if (view instanceof PtrFrameLayout) {
            ((PtrFrameLayout) view).setDurationToClose(0);
            ((PtrFrameLayout) view).setDurationToCloseHeader(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                still(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text in the latest dialog. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in dialog", view);
        view.performClick();
        idle();
    }
}
