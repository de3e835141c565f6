package com.example.mark.inteligentsport.http.bean;

/** a036 卡支付 请求 */
public class A036 {
    private String F_pid;
    private String F_telephone;
    private String F_sign;
    private String F_cardno;
    private int F_ordertrace;
    private int F_amt;
    private String F_passwd;

    public String getF_pid() {
        return F_pid;
    }

    public void setF_pid(String F_pid) {
        this.F_pid = F_pid;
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

    public String getF_cardno() {
        return F_cardno;
    }

    public void setF_cardno(String F_cardno) {
        this.F_cardno = F_cardno;
    }

    public int getF_ordertrace() {
        return F_ordertrace;
    }

    public void setF_ordertrace(int F_ordertrace) {
        this.F_ordertrace = F_ordertrace;
    }

    public int getF_amt() {
        return F_amt;
    }

    public void setF_amt(int F_amt) {
        this.F_amt = F_amt;
    }

    public String getF_passwd() {
        return F_passwd;
    }

    public void setF_passwd(String F_passwd) {
        this.F_passwd = F_passwd;
    }
}
