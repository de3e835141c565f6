/*
 * Adds type, area and coordinate filters to paging; A05a is the request in this package that
 * builds on it.
 */
package com.example.mark.inteligentsport.http.bean;

/** 按运动类型, 区域和位置筛选的分页请求; 没有定位时 CoreListActivity.removeLoacation 去掉坐标 */
public class LocateCmd extends PageCmd {
    private String F_gymtype;
    private String F_locate;
    /**
     * The coordinates are primitive doubles, so an unset position reads as 0.0. Latitude and
     * longitude are set separately.
     */
    private double F_mylat;
    private double F_mylon;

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
