/*
 * Leave request that names one activity by its int serial number, plus the BaseCmd identity
 * fields.
 */
package com.example.mark.inteligentsport.http.bean;

/** a046 退出活动 请求 */
public class A046 extends BaseCmd {
    private int F_activity_sn;

    public int getF_activity_sn() {
        return F_activity_sn;
    }

    public void setF_activity_sn(int F_activity_sn) {
        this.F_activity_sn = F_activity_sn;
    }
}
