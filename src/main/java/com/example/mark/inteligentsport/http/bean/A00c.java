/*
 * Paged request for a00c that adds the card string F_hwcard to the PageCmd fields.
 */
package com.example.mark.inteligentsport.http.bean;

/** a00c 健身卡明细 请求 */
public class A00c extends PageCmd {
    private String F_hwcard;

    public String getF_hwcard() {
        return F_hwcard;
    }

    public void setF_hwcard(String F_hwcard) {
        this.F_hwcard = F_hwcard;
    }
}
