package com.example.mark.inteligentsport.http.bean;

/** a017 发表评论 请求 */
public class A017 {
    private String F_brno;
    private String F_telephone;
    private String F_sign;
    private String F_memo;

    public String getF_brno() {
        return F_brno;
    }

    public void setF_brno(String F_brno) {
        this.F_brno = F_brno;
    }

    public String getF_telephone() {
        return F_telephone;
    }

    public void setF_telephone(String F_telephone) {
        this.F_telephone = F_telephone;
    }

    public String getF_sign() {
        return F_sign;
    }

    public void setF_sign(String F_sign) {
        this.F_sign = F_sign;
    }

    public String getF_memo() {
        return F_memo;
    }

    public void setF_memo(String F_memo) {
        this.F_memo = F_memo;
    }
}
