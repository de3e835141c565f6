/*
 * Holds one order row from the order-list response: a trace number, an outside number, the venue
 * name and address, two date strings, an amount and a status. It also computes a deletability flag
 * from the status.
 */
package com.example.mark.inteligentsport.http.bean;

/** a032 订单 应答 recs */
public class A032_Recs {
    /**
     * Int order trace; the order-detail, cancel and delete requests in this package each take an
     * int F_ordertrace.
     */
    private int F_ORDERTRACE;
    private String F_OUTNO;
    private String FF_GYMNAME;
    private String FF_ADDR;
    private String FF_ENTDT;
    private String FF_REGDT;
    /**
     * The amount is a double here, whereas A035 and A036 send amounts as int.
     */
    private double FF_AMT;
    private String FF_STATUS;

    public int getF_ORDERTRACE() {
        return F_ORDERTRACE;
    }

    public void setF_ORDERTRACE(int F_ORDERTRACE) {
        this.F_ORDERTRACE = F_ORDERTRACE;
    }

    public String getF_OUTNO() {
        return F_OUTNO;
    }

    public void setF_OUTNO(String F_OUTNO) {
        this.F_OUTNO = F_OUTNO;
    }

    public String getFF_GYMNAME() {
        return FF_GYMNAME;
    }

    public void setFF_GYMNAME(String FF_GYMNAME) {
        this.FF_GYMNAME = FF_GYMNAME;
    }

    public String getFF_ADDR() {
        return FF_ADDR;
    }

    public void setFF_ADDR(String FF_ADDR) {
        this.FF_ADDR = FF_ADDR;
    }

    public String getFF_ENTDT() {
        return FF_ENTDT;
    }

    public void setFF_ENTDT(String FF_ENTDT) {
        this.FF_ENTDT = FF_ENTDT;
    }

    public String getFF_REGDT() {
        return FF_REGDT;
    }

    public void setFF_REGDT(String FF_REGDT) {
        this.FF_REGDT = FF_REGDT;
    }

    public double getFF_AMT() {
        return FF_AMT;
    }

    public void setFF_AMT(double FF_AMT) {
        this.FF_AMT = FF_AMT;
    }

    public String getFF_STATUS() {
        return FF_STATUS;
    }

    public void setFF_STATUS(String FF_STATUS) {
        this.FF_STATUS = FF_STATUS;
    }

    /**
     * True only for status "4", "5" or "V". Because equals is called on the literals, a null
     * status yields false instead of throwing. Any other code, including a lowercase "v", also
     * yields false.
     */
    public boolean getIsCanDelete() {
        return "4".equals(FF_STATUS) || "5".equals(FF_STATUS) || "V".equals(FF_STATUS);
    }
}
