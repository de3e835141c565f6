/*
 * Request for a008 with an action string, new and old passwords and a verification code, on top of
 * the BaseCmd fields. All four are strings that start null, and any that are not set stay null.
 */
package com.example.mark.inteligentsport.http.bean;

/** a008 修改/找回密码 请求 */
public class A008 extends BaseCmd {
    private String F_action;
    private String F_passwd;
    private String F_oldpasswd;
    private String F_vericode;

    public String getF_action() {
        return F_action;
    }

    public void setF_action(String F_action) {
        this.F_action = F_action;
    }

    public String getF_passwd() {
        return F_passwd;
    }

    public void setF_passwd(String F_passwd) {
        this.F_passwd = F_passwd;
    }

    public String getF_oldpasswd() {
        return F_oldpasswd;
    }

    public void setF_oldpasswd(String F_oldpasswd) {
        this.F_oldpasswd = F_oldpasswd;
    }

    public String getF_vericode() {
        return F_vericode;
    }

    public void setF_vericode(String F_vericode) {
        this.F_vericode = F_vericode;
    }
}
