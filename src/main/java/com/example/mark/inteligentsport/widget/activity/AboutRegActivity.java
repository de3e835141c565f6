/*
 * Displays a static agreement layout inside the base activity's container, with no other logic.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.os.Bundle;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;

/**
 * 用户协议, 文字在 R.string.about_reg_text
 */
public class AboutRegActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_about_reg);
    }
}
