/*
 * Main screen with four bottom buttons, each showing its own fragment in container r1. Each tab's
 * fragment is made the first time it is picked and then cached in map under that tab's key. Later
 * taps reuse the cached instance, so one fragment object exists per tab. On create it asks Bmob
 * for an update check, even off WiFi, and opens the first tab. Every onStart sends the ACTION_S009
 * broadcast. Back shows a confirm dialog instead of leaving at once.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.update.BmobUpdateAgent;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.service.underservice.UnderService;
import com.example.mark.inteligentsport.widget.fragment.Bt1Fragment;
import com.example.mark.inteligentsport.widget.fragment.Bt2Fragment;
import com.example.mark.inteligentsport.widget.fragment.Bt3Fragment;
import com.example.mark.inteligentsport.widget.fragment.Bt4Fragment;

import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 整体页面 主应用程序界面。
 * <p/>
 * 描述:底下有四个按钮的fragment
 */
public class MainMenuActivity extends BaseActivity {
    @Bind(R.id.b1)
    ImageButton b1;
    @Bind(R.id.b2)
    ImageButton b2;
    @Bind(R.id.b3)
    ImageButton b3;
    @Bind(R.id.b4)
    ImageButton b4;
    /**
     * These keys are only used inside map here; toSwitch needs one of these four to create a
     * fragment.
     */
    public static final String B1 = "MainMenuActivity.B1";
    public static final String B2 = "MainMenuActivity.B2";
    public static final String B3 = "MainMenuActivity.B3";
    public static final String B4 = "MainMenuActivity.B4";
    private FragmentManager fmanager;
    private HashMap<String, Fragment> map = new HashMap<>();
    private MaterialDialog backdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_main_menu);
        autoBlue = true;
        // The shared header is hidden; the bottom buttons serve as navigation here.
        getHolder().getHead().setVisibility(View.GONE);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // 非WiFi环境下也检查更新
        BmobUpdateAgent.setUpdateOnlyWifi(false);
        BmobUpdateAgent.update(this);
        // 获取碎片管理器
        fmanager = getSupportFragmentManager();
        // 设置进入时，碎片的状态
        toSwitch(B1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(UnderService.ACTION_S009);
        // Sent on every start, including returns from other screens, not just the first launch.
        sendBroadcast(intent);  // 通知底层服务
    }

    @OnClick(R.id.b1)
    public void toBt1(View v) {
        toSwitch(B1);
    }

    @OnClick(R.id.b2)
    public void toBt2(View v) {
        toSwitch(B2);
    }

    @OnClick(R.id.b3)
    public void toBt3(View v) {
        toSwitch(B3);
    }

    @OnClick(R.id.b4)
    public void toBt4(View v) {
        toSwitch(B4);
    }

    private void toSwitch(String tag) {
        FragmentTransaction transaction = fmanager.beginTransaction();
        // A cache hit skips creation, e.g. tapping b2 twice builds Bt2Fragment only once.
        Fragment f = map.get(tag);
        if (f == null) {
            if (B1.equals(tag)) {
                f = new Bt1Fragment();
            } else if (B2.equals(tag)) {
                f = new Bt2Fragment();
            } else if (B3.equals(tag)) {
                f = new Bt3Fragment();
            } else if (B4.equals(tag)) {
                f = new Bt4Fragment();
            }
            map.put(tag, f);
        }
        // replace removes whatever fragment r1 holds before adding this one, so only one tab is
        // attached at a time.
        transaction.replace(R.id.r1, f);//帧布局里替换上碎片
        transaction.commit();//提交
    }

    /**
     * 退出确认
     */
    @Override
    public void onBackPressed() {
        // A dialog still open from an earlier back press is closed before the new one, so dialogs
        // do not stack.
        if (backdialog != null) {
            backdialog.dismiss();
        }
        backdialog = new MaterialDialog(this);
        backdialog.setMessage("亲,你要退出吗");
        backdialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backdialog.dismiss();
                // The activity closes only here, because super.onBackPressed is never called.
                finish();
            }
        });
        backdialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backdialog.dismiss();
            }
        });
        backdialog.show();
    }
}
