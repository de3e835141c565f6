/*
 * Request for a005 with telephone, password and verification code as strings. Like A003 and A006
 * it extends no base class, so these three values are all it holds.
 */
package com.example.mark.inteligentsport.http.bean;

/** a005 注册 请求 */
public class A005 {
    private String F_telephone;
    private String F_passwd;
    private String F_vericode;

    public String getF_telephone() {
        return F_telephone;
    }

    public void setF_telephone(String F_telephone) {
        this.F_telephone = F_telephone;
    }

    public String getF_passwd() {
        return F_passwd;
    }

    public void setF_passwd(String F_passwd) {
        this.F_passwd = F_passwd;
    }

    public String getF_vericode() {
        return F_vericode;
    }

    public void setF_vericode(String F_vericode) {
        this.F_vericode = F_vericode;
    }
}
