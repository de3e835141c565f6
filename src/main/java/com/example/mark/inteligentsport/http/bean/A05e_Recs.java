/*
 * Holds one signup record: an int serial, the paid amount, payment status text, the participant
 * name and a registration date string.
 */
package com.example.mark.inteligentsport.http.bean;

/** a05e 报名记录 应答 recs */
public class A05e_Recs {
    private int F_TRAINJOIN_SN;
    /**
     * Amount as a double; it stays 0.0 when never set.
     */
    private double F_PAY_AMT;
    /**
     * Payment status is text; no code here interprets its values.
     */
    private String FF_PAYSTATUS;

    public int getF_TRAINJOIN_SN() {
        return F_TRAINJOIN_SN;
    }

    public void setF_TRAINJOIN_SN(int F_TRAINJOIN_SN) {
        this.F_TRAINJOIN_SN = F_TRAINJOIN_SN;
    }

    public double getF_PAY_AMT() {
        return F_PAY_AMT;
    }

    public void setF_PAY_AMT(double F_PAY_AMT) {
        this.F_PAY_AMT = F_PAY_AMT;
    }

    public String getFF_PAYSTATUS() {
        return FF_PAYSTATUS;
    }

    public void setFF_PAYSTATUS(String FF_PAYSTATUS) {
        this.FF_PAYSTATUS = FF_PAYSTATUS;
    }

    /**
     * The name and date fields are declared after the first accessors but behave as ordinary
     * properties.
     */
    private String F_JOIN_NAME;

    public String getF_JOIN_NAME() {
        return F_JOIN_NAME;
    }

    public void setF_JOIN_NAME(String F_JOIN_NAME) {
        this.F_JOIN_NAME = F_JOIN_NAME;
    }

    private String F_REGDT;

    public String getF_REGDT() {
        return F_REGDT;
    }

    public void setF_REGDT(String F_REGDT) {
        this.F_REGDT = F_REGDT;
    }
}
