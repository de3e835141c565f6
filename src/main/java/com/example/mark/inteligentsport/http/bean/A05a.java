package com.example.mark.inteligentsport.http.bean;

/** a05a 训练营列表 请求 */
public class A05a {
    private String F_pid;
    private String F_telephone;
    private String F_sign;
    private int page;
    private int rows;
    private String F_attr;
    private String F_gymtype;
    private String F_locate;
    private double F_mylat;
    private double F_mylon;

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

    public String getF_attr() {
        return F_attr;
    }

    public void setF_attr(String F_attr) {
        this.F_attr = F_attr;
    }

    public String getF_gymtype() {
        return F_gymtype;
    }

    public void setF_gymtype(String F_gymtype) {
        this.F_gymtype = F_gymtype;
    }

    public String getF_locate() {
        return F_locate;
    }

    public void setF_locate(String F_locate) {
        this.F_locate = F_locate;
    }

    public double getF_mylat() {
        return F_mylat;
    }

    public void setF_mylat(double F_mylat) {
        this.F_mylat = F_mylat;
    }

    public double getF_mylon() {
        return F_mylon;
    }

    public void setF_mylon(double F_mylon) {
        this.F_mylon = F_mylon;
    }
}
