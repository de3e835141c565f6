/*
 * Declares init, initData and initViews; the interface itself fixes no call order.
 */
package com.example.mark.inteligentsport.impl;

/**
 * 界面初始化的三个步骤
 */
public interface BaseActivityImp {
    void init();

    void initData();

    void initViews();
}
