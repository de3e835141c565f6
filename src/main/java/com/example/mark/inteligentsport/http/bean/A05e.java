/*
 * Paged signup-history request for one camp, chosen by its int serial number.
 */
package com.example.mark.inteligentsport.http.bean;

/** a05e 报名历史 请求 */
public class A05e extends PageCmd {
    private int F_train_sn;

    public int getF_train_sn() {
        return F_train_sn;
    }

    public void setF_train_sn(int F_train_sn) {
        this.F_train_sn = F_train_sn;
    }
}
