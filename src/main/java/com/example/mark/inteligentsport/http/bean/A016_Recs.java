package com.example.mark.inteligentsport.http.bean;

/** a016 评论 应答 recs */
public class A016_Recs {
    private String FF_NICKNAME;

    public String getFF_NICKNAME() {
        return FF_NICKNAME;
    }

    public void setFF_NICKNAME(String FF_NICKNAME) {
        this.FF_NICKNAME = FF_NICKNAME;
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
