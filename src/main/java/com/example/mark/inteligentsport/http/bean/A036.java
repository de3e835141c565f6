/*
 * Card-payment request with a card number, the int order trace, an int amount and a password
 * string, on top of the BaseCmd identity fields.
 */
package com.example.mark.inteligentsport.http.bean;

/** a036 卡支付 请求 */
public class A036 extends BaseCmd {
    private String F_cardno;
    private int F_ordertrace;
    /**
     * An int, like F_amt in A035 and F_AMT in A035_Recs, whereas the order rows in A032_Recs carry
     * a double amount.
     */
    private int F_amt;
    private String F_passwd;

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
