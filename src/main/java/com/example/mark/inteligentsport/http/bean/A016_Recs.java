/*
 * One comment entry of the a016 reply, with F_NICKNAME, F_MEMO and F_REGDT all kept as strings and
 * null until set.
 */
package com.example.mark.inteligentsport.http.bean;

/** a016 评论 应答 recs */
public class A016_Recs {
    private String F_NICKNAME;

    public String getF_NICKNAME() {
        return F_NICKNAME;
    }

    public void setF_NICKNAME(String F_NICKNAME) {
        this.F_NICKNAME = F_NICKNAME;
    }

    private String F_MEMO;

    public String getF_MEMO() {
        return F_MEMO;
    }

    public void setF_MEMO(String F_MEMO) {
        this.F_MEMO = F_MEMO;
    }

    private String F_REGDT;

    public String getF_REGDT() {
        return F_REGDT;
    }

    public void setF_REGDT(String F_REGDT) {
        this.F_REGDT = F_REGDT;
    }
}
