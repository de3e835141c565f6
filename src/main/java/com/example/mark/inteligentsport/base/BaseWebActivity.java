/*
 * Base for Cordova web screens. onCreate sets a layout with its own title bar, reads the url and
 * title from a JSON string extra, and then runs CordovaActivity's init. createViews is overridden
 * so it only focuses the web view. Subclasses implement init, initData and initViews.
 */
package com.example.mark.inteligentsport.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;

import org.apache.cordova.CordovaActivity;

/**
 * 网页界面: 自绘标题栏, Cordova 的网页视图由子类加入 container
 */
public abstract class BaseWebActivity extends CordovaActivity {
    public static final String DATA_URL = "DATA_URL";
    public static final String DATA_TITLE = "DATA_TITLE";
    public static final String DATA_JSON_OBJECT = "DATA_JSON_OBJECT";

    protected String myLoadUrl;
    protected ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        container = (ViewGroup) findViewById(R.id.container);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // DATA_JSON_OBJECT holds a JSON string with DATA_URL and DATA_TITLE keys. When parsing
        // yields null, myLoadUrl and the title stay unset.
        JSONObject obj = JSON.parseObject(getIntent().getStringExtra(DATA_JSON_OBJECT));
        if (obj != null) {
            myLoadUrl = obj.getString(DATA_URL);
            ((TextView) findViewById(R.id.title)).setText(obj.getString(DATA_TITLE));
        }
        // This calls CordovaActivity's own init, not a subclass's, and runs after container and
        // myLoadUrl are in place.
        super.init();
    }

    /** 网页视图不作为整个内容, 由子类放进 container */
    @Override
    protected void createViews() {
        // Only requests focus for Cordova's web view, so taps and keys reach it.
        appView.getView().requestFocusFromTouch();
    }

    /**
     * Re-declared abstract so every subclass must supply init. The super.init call above still
     * reaches CordovaActivity's version.
     */
    @Override
    protected abstract void init();

    protected abstract void initData();

    protected abstract void initViews();
}
