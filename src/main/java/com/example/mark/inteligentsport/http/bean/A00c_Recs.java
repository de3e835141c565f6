/*
 * One line of the a00c reply: the F_TRANSDT and F_MEMO strings and a double F_AMT, which is 0.0
 * until set and is not exact for every decimal value.
 */
package com.example.mark.inteligentsport.http.bean;

/** a00c 健身卡明细 应答 recs */
public class A00c_Recs {
    private String F_TRANSDT;

    public String getF_TRANSDT() {
        return F_TRANSDT;
    }

    public void setF_TRANSDT(String F_TRANSDT) {
        this.F_TRANSDT = F_TRANSDT;
    }

    private String F_MEMO;

    public String getF_MEMO() {
        return F_MEMO;
    }

    public void setF_MEMO(String F_MEMO) {
        this.F_MEMO = F_MEMO;
    }

    private double F_AMT;

    public double getF_AMT() {
        return F_AMT;
    }

    public void setF_AMT(double F_AMT) {
        this.F_AMT = F_AMT;
    }
}
