/*
 * Request for a014 that holds only the F_brno string.
 */
package com.example.mark.inteligentsport.http.bean;

/** a014 场馆详情 请求 */
public class A014 {
    private String F_brno;

    public String getF_brno() {
        return F_brno;
    }

    public void setF_brno(String F_brno) {
        this.F_brno = F_brno;
    }
}
