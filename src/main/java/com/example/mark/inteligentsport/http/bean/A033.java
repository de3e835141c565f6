package com.example.mark.inteligentsport.http.bean;

/** a033 订单明细 请求 */
public class A033 {
    private String F_pid;
    private String F_telephone;
    private String F_sign;
    private int page;
    private int rows;
    private int F_ordertrace;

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

    public int getF_ordertrace() {
        return F_ordertrace;
    }

    public void setF_ordertrace(int F_ordertrace) {
        this.F_ordertrace = F_ordertrace;
    }
}
