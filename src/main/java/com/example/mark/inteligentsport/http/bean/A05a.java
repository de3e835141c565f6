package com.example.mark.inteligentsport.http.bean;

/** a05a 训练营列表 请求 */
public class A05a extends PageCmd {
    private String F_attr;
    private String F_gymtype;
    private String F_locate;
    private double F_mylat;
    private double F_mylon;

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
