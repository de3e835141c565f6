package com.example.mark.inteligentsport.http.bean;

/** a05e 报名历史 请求 */
public class A05e {
    private String F_pid;
    private String F_telephone;
    private String F_sign;
    private int page;
    private int rows;
    private int F_train_sn;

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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getF_train_sn() {
        return F_train_sn;
    }

    public void setF_train_sn(int F_train_sn) {
        this.F_train_sn = F_train_sn;
    }
}
