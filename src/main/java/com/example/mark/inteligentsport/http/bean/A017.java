/*
 * Request for a017 that adds F_brno and the F_memo text to the BaseCmd fields; both strings are
 * null until set.
 */
package com.example.mark.inteligentsport.http.bean;

/** a017 发表评论 请求 */
public class A017 extends BaseCmd {
    private String F_brno;
    private String F_memo;

    public String getF_brno() {
        return F_brno;
    }

    public void setF_brno(String F_brno) {
        this.F_brno = F_brno;
    }

    public String getF_memo() {
        return F_memo;
    }

    public void setF_memo(String F_memo) {
        this.F_memo = F_memo;
    }
}
