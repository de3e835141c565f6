/*
 * Request for a003 with the action and telephone strings only; it has no id or sign fields and
 * extends no base class.
 */
package com.example.mark.inteligentsport.http.bean;

/** a003 获取验证码 请求 */
public class A003 {
    private String F_action;
    private String F_telephone;

    public String getF_action() {
        return F_action;
    }

    public void setF_action(String F_action) {
        this.F_action = F_action;
    }

    public String getF_telephone() {
        return F_telephone;
    }

    public void setF_telephone(String F_telephone) {
        this.F_telephone = F_telephone;
    }
}
