/*
 * One card entry of the a002 reply, holding only the F_HWCARD string.
 */
package com.example.mark.inteligentsport.http.bean;

/** a002 卡 应答 recs */
public class A002_Recs {
    private String F_HWCARD;

    public String getF_HWCARD() {
        return F_HWCARD;
    }

    public void setF_HWCARD(String F_HWCARD) {
        this.F_HWCARD = F_HWCARD;
    }
}
