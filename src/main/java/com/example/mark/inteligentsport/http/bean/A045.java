package com.example.mark.inteligentsport.http.bean;

/** a045 加入活动 请求 */
public class A045 {
    private String F_pid;
    private String F_telephone;
    private String F_sign;
    private int F_activity_sn;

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

    public int getF_activity_sn() {
        return F_activity_sn;
    }

    public void setF_activity_sn(int F_activity_sn) {
        this.F_activity_sn = F_activity_sn;
    }
}
