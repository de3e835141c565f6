package com.example.mark.inteligentsport.http.bean;

/** a015 场馆列表/搜索 请求 */
public class A015 {
    private int page;
    private int rows;
    private String F_name;
    private String F_gymtype;
    private String F_locate;
    private double F_mylat;
    private double F_mylon;
    private String F_mygym;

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

    public String getF_name() {
        return F_name;
    }

    public void setF_name(String F_name) {
        this.F_name = F_name;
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

    public String getF_mygym() {
        return F_mygym;
    }

    public void setF_mygym(String F_mygym) {
        this.F_mygym = F_mygym;
    }
}
