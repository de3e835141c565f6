/*
 * One ticket entry of the a031 reply, plus two local working fields. The reply fields are private
 * with accessors: F_PRICE is a double, F_GROUND_SN and F_COUNT are ints, and the rest are strings.
 */
package com.example.mark.inteligentsport.http.bean;

/** a031 场地票 应答 recs; num、sum 为本地选购数量与金额 */
public class A031_Recs {
    private String F_PRODUCTID;
    private String F_PRODUCTNAME;
    private String F_DATE;
    private String F_PERIOD;
    private String F_GROUNDID;
    private int F_GROUND_SN;
    /**
     * Stored as a double, so not every decimal price is held exactly; 0.1 + 0.2, for example,
     * gives 0.30000000000000004.
     */
    private double F_PRICE;
    private int F_COUNT;
    private String FF_T;
    /**
     * num and sum are public with no accessors, so code changes them directly; both start at 0 for
     * every new record, and no method here resets them.
     */
    public int num;
    public double sum;

    public String getF_PRODUCTID() {
        return F_PRODUCTID;
    }

    public void setF_PRODUCTID(String F_PRODUCTID) {
        this.F_PRODUCTID = F_PRODUCTID;
    }

    public String getF_PRODUCTNAME() {
        return F_PRODUCTNAME;
    }

    public void setF_PRODUCTNAME(String F_PRODUCTNAME) {
        this.F_PRODUCTNAME = F_PRODUCTNAME;
    }

    public String getF_DATE() {
        return F_DATE;
    }

    public void setF_DATE(String F_DATE) {
        this.F_DATE = F_DATE;
    }

    public String getF_PERIOD() {
        return F_PERIOD;
    }

    public void setF_PERIOD(String F_PERIOD) {
        this.F_PERIOD = F_PERIOD;
    }

    public String getF_GROUNDID() {
        return F_GROUNDID;
    }

    public void setF_GROUNDID(String F_GROUNDID) {
        this.F_GROUNDID = F_GROUNDID;
    }

    public int getF_GROUND_SN() {
        return F_GROUND_SN;
    }

    public void setF_GROUND_SN(int F_GROUND_SN) {
        this.F_GROUND_SN = F_GROUND_SN;
    }

    public double getF_PRICE() {
        return F_PRICE;
    }

    public void setF_PRICE(double F_PRICE) {
        this.F_PRICE = F_PRICE;
    }

    public int getF_COUNT() {
        return F_COUNT;
    }

    public void setF_COUNT(int F_COUNT) {
        this.F_COUNT = F_COUNT;
    }

    public String getFF_T() {
        return FF_T;
    }

    public void setFF_T(String FF_T) {
        this.FF_T = FF_T;
    }
}
