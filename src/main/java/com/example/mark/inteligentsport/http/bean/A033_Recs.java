/*
 * Holds one detail line of an order: a ground id, a period string, a price and an authorization
 * code string.
 */
package com.example.mark.inteligentsport.http.bean;

/** a033 订单明细 应答 recs */
public class A033_Recs {
    private String F_GROUNDID;
    /**
     * The period is kept as free text; nothing here parses it.
     */
    private String F_PERIOD;
    /**
     * Price as a double; it stays 0.0 when never set.
     */
    private double F_PRICE;
    private String F_AUTHCODE;

    public String getF_GROUNDID() {
        return F_GROUNDID;
    }

    public void setF_GROUNDID(String F_GROUNDID) {
        this.F_GROUNDID = F_GROUNDID;
    }

    public String getF_PERIOD() {
        return F_PERIOD;
    }

    public void setF_PERIOD(String F_PERIOD) {
        this.F_PERIOD = F_PERIOD;
    }

    public double getF_PRICE() {
        return F_PRICE;
    }

    public void setF_PRICE(double F_PRICE) {
        this.F_PRICE = F_PRICE;
    }

    public String getF_AUTHCODE() {
        return F_AUTHCODE;
    }

    public void setF_AUTHCODE(String F_AUTHCODE) {
        this.F_AUTHCODE = F_AUTHCODE;
    }
}
