/*
 * Time-slot request keyed by camp serial. It extends no base class, so it carries no identity or
 * paging fields.
 */
package com.example.mark.inteligentsport.http.bean;

/**
 * a05b 训练营时间段
 */
public class A05b {
    private int f_train_sn;

    public int getF_train_sn() {
        return f_train_sn;
    }

    public void setF_train_sn(int f_train_sn) {
        this.f_train_sn = f_train_sn;
    }
}
