/*
 * Paged request for one order's detail lines, chosen by the int order trace in F_ordertrace.
 */
package com.example.mark.inteligentsport.http.bean;

/** a033 订单明细 请求 */
public class A033 extends PageCmd {
    private int F_ordertrace;

    public int getF_ordertrace() {
        return F_ordertrace;
    }

    public void setF_ordertrace(int F_ordertrace) {
        this.F_ordertrace = F_ordertrace;
    }
}
