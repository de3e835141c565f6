/*
 * Base for the app's screens. onCreate puts a shared frame with a title bar in place, reads title,
 * data and source type from the starting intent, and wires the back button. Subclasses then call
 * setContainer with their own layout, which is inflated into base_container and kept as root.
 * toActivity and toRequestActivity build their intents through toIntent, so the target screen
 * reads the same TITLE and DATA extras here. A subclass that sets autoBlue starts AirBLEService on
 * every onStart.
 */
package com.example.mark.inteligentsport.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.service.airbleservice.AirBLEService;
import com.example.mark.inteligentsport.sys.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有界面的基类: 自绘标题栏 + 内容容器
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Extra keys shared by toIntent and onCreate. SOURCE_TYPE is read in onCreate, but toIntent
     * never writes it, so only callers that add it themselves, for example through extras, supply
     * it.
     */
    public static final String TITLE = "base_baseactivity_intent_title";
    public static final String DATA = "base_baseactivity_intent_data";
    public static final String SOURCE_TYPE = "base_baseactivity_intent_source_type";

    protected String headTitle;
    protected String Data;
    protected String sourceType;
    protected Intent dataIntent;
    protected View root;
    public LoadingDialog dialog;
    protected boolean autoBlue;
    private Holder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame is set as the content view through super. Subclass layouts are added beneath
        // it with setContainer rather than replacing it.
        super.setContentView(R.layout.activity_base);
        holder = new Holder();
        dialog = new LoadingDialog(this);
        dataIntent = getIntent();
        headTitle = dataIntent.getStringExtra(TITLE);
        Data = dataIntent.getStringExtra(DATA);
        sourceType = dataIntent.getStringExtra(SOURCE_TYPE);
        // headTitle is null when the starting intent carried no TITLE extra.
        holder.getTitle().setText(headTitle);
        holder.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (autoBlue) {
            // startService on a service that is already running only delivers another start
            // command.
            startService(new Intent(this, AirBLEService.class));
        }
    }

    /**
     * Call after onCreate. Each call adds another child to base_container and points root at the
     * newest one.
     */
    public void setContainer(int layout) {
        ViewGroup container = (ViewGroup) findViewById(R.id.base_container);
        root = getLayoutInflater().inflate(layout, container, false);
        container.addView(root);
    }

    public Holder getHolder() {
        return holder;
    }

    public void toActivity(int title, Class<?> cls, String data) {
        toActivity(getString(title), cls, data);
    }

    public void toActivity(String title, Class<?> cls, String data) {
        toActivity(title, cls, data, null);
    }

    public void toActivity(int title, Class<?> cls, String data, HashMap<String, String> extras) {
        toActivity(getString(title), cls, data, extras);
    }

    public void toActivity(String title, Class<?> cls, String data, HashMap<String, String> extras) {
        startActivity(toIntent(this, title, cls, data, extras));
    }

    public void toRequestActivity(int title, Class<?> cls, String data, int requestCode) {
        toRequestActivity(getString(title), cls, data, requestCode);
    }

    public void toRequestActivity(String title, Class<?> cls, String data, int requestCode) {
        startActivityForResult(toIntent(this, title, cls, data, null), requestCode);
    }

    /**
     * Static so that BaseFragment can reuse it. The extras are put after TITLE and DATA, so an
     * extra with either key overrides them.
     */
    static Intent toIntent(Context context, String title, Class<?> cls, String data, HashMap<String, String> extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(TITLE, title);
        intent.putExtra(DATA, data);
        // Null extras are skipped.
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        return intent;
    }

    public boolean isOnline() {
        return User.isOnline();
    }

    /** 已绑定车牌号 */
    public boolean isBindCarId() {
        // Reads the static User.a001_rec, which must already be set. A null or empty car number
        // counts as not bound.
        return !TextUtils.isEmpty(User.a001_rec.getF_CARNUMBER());
    }

    /**
     * An inner class, so each getter looks up the view in this activity on every call. Nothing is
     * cached.
     */
    public class Holder {
        public View getHead() {
            return findViewById(R.id.head);
        }

        public TextView getTitle() {
            return (TextView) findViewById(R.id.title);
        }

        public TextView getCancel() {
            return (TextView) findViewById(R.id.me_message_cancel_textview);
        }

        public View getBack() {
            return findViewById(R.id.back);
        }

        public View getBaseroot() {
            return findViewById(R.id.baseroot);
        }
    }

    /** 网络请求时的等待框 */
    public static class LoadingDialog {
        private final ProgressDialog progress;

        /**
         * BaseActivity creates one instance per screen in onCreate.
         */
        LoadingDialog(Context context) {
            progress = new ProgressDialog(context);
            progress.setMessage("请稍候...");
        }

        public void show() {
            progress.show();
        }

        public void dismiss() {
            // Checking isShowing first makes dismissing a dialog that is not showing do nothing.
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }

        public void dismiss(int delay) {
            // The delay argument is not used, and the dialog closes at once.
            dismiss();
        }
    }
}
