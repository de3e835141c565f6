/*
 * Delete request that carries only the int order trace beside the BaseCmd identity fields.
 */
package com.example.mark.inteligentsport.http.bean;

/** a03f 删除订单 请求 */
public class A03f extends BaseCmd {
    private int F_ordertrace;

    public int getF_ordertrace() {
        return F_ordertrace;
    }

    public void setF_ordertrace(int F_ordertrace) {
        this.F_ordertrace = F_ordertrace;
    }
}
