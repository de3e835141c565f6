/*
 * Result of creating an order: the new int order trace, an outside number string and the int
 * amount.
 */
package com.example.mark.inteligentsport.http.bean;

/** a035 创建订单 应答 */
public class A035_Recs {
    /**
     * Same int type as the F_ordertrace sent by A036, A03d and A03f.
     */
    private int F_ORDERTRACE;
    private String F_OUTNO;
    private int F_AMT;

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

    public int getF_AMT() {
        return F_AMT;
    }

    public void setF_AMT(int F_AMT) {
        this.F_AMT = F_AMT;
    }
}
