/*
 * Root of the request chain: PageCmd extends it and LocateCmd extends PageCmd, so every paged and
 * located request inherits these three strings.
 */
package com.example.mark.inteligentsport.http.bean;

/** 带登录身份的请求: 用户编号, 手机号和签名 */
public class BaseCmd {
    private String F_pid;
    private String F_telephone;
    /**
     * UnderService fills F_pid and F_sign for s009 but leaves F_telephone unset.
     */
    private String F_sign;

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
}
