/*
 * One entry of the a00b card list reply. The three strings at the top, and the name and balance
 * declared further down, all belong to the same record. F_BALANCE is a double, so it reads 0.0
 * when never set and may not hold every decimal amount exactly.
 */
package com.example.mark.inteligentsport.http.bean;

/** a00b 健身卡 应答 recs */
public class A00b_Recs {
    private String F_HWCARD;
    private String FF_CLASS;
    private String FF_MEDIA;

    public String getF_HWCARD() {
        return F_HWCARD;
    }

    public void setF_HWCARD(String F_HWCARD) {
        this.F_HWCARD = F_HWCARD;
    }

    public String getFF_CLASS() {
        return FF_CLASS;
    }

    public void setFF_CLASS(String FF_CLASS) {
        this.FF_CLASS = FF_CLASS;
    }

    public String getFF_MEDIA() {
        return FF_MEDIA;
    }

    public void setFF_MEDIA(String FF_MEDIA) {
        this.FF_MEDIA = FF_MEDIA;
    }

    private String F_CARDNAME;

    public String getF_CARDNAME() {
        return F_CARDNAME;
    }

    public void setF_CARDNAME(String F_CARDNAME) {
        this.F_CARDNAME = F_CARDNAME;
    }

    private double F_BALANCE;

    public double getF_BALANCE() {
        return F_BALANCE;
    }

    public void setF_BALANCE(double F_BALANCE) {
        this.F_BALANCE = F_BALANCE;
    }
}
