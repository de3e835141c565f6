package com.example.mark.inteligentsport.http.bean;

import com.alibaba.fastjson.JSONArray;

/** a05h 预下单 请求 */
public class A05h {
    private String F_pid;
    private String F_telephone;
    private String F_sign;
    private int F_amt;
    private JSONArray F_recs;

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

    public int getF_amt() {
        return F_amt;
    }

    public void setF_amt(int F_amt) {
        this.F_amt = F_amt;
    }

    public JSONArray getF_recs() {
        return F_recs;
    }

    public void setF_recs(JSONArray F_recs) {
        this.F_recs = F_recs;
    }
}
