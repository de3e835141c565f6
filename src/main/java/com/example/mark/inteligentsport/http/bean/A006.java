/*
 * Request for a006 with telephone and password only; it extends no base class, unlike A007 and
 * A008.
 */
package com.example.mark.inteligentsport.http.bean;

/** a006 登录 请求 */
public class A006 {
    private String F_telephone;
    private String F_passwd;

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
}
