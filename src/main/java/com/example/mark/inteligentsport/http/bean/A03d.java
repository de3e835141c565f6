/*
 * Cancel request that carries only the int order trace beside the BaseCmd identity fields.
 */
package com.example.mark.inteligentsport.http.bean;

/** a03d 退单 请求 */
public class A03d extends BaseCmd {
    private int F_ordertrace;

    public int getF_ordertrace() {
        return F_ordertrace;
    }

    public void setF_ordertrace(int F_ordertrace) {
        this.F_ordertrace = F_ordertrace;
    }
}
