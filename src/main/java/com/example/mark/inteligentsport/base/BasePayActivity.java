/*
 * Screens that take Alipay payments extend this class. aliTool is created in onCreate with this
 * activity, so it is null until then.
 */
package com.example.mark.inteligentsport.base;

import android.os.Bundle;

import com.example.mark.inteligentsport.alipay.AliTool;

/**
 * 带支付宝支付的界面
 */
public class BasePayActivity extends BaseActivity {
    public AliTool aliTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aliTool = new AliTool(this);
    }
}
