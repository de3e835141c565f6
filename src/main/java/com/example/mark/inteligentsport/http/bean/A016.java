/*
 * Paged request for a016 that adds only the F_brno string to the PageCmd fields.
 */
package com.example.mark.inteligentsport.http.bean;

/** a016 评论列表 请求 */
public class A016 extends PageCmd {
    private String F_brno;

    public String getF_brno() {
        return F_brno;
    }

    public void setF_brno(String F_brno) {
        this.F_brno = F_brno;
    }
}
