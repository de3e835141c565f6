/*
 * Detail record returned by a014. All eight fields are strings, including F_PRICE, so the server's
 * price text is kept as sent. F_BRNO is the upper-case counterpart of the F_brno in the A014
 * request, and FF_TKTP carries the double F prefix that other reply beans also use. Unset fields
 * stay null.
 */
package com.example.mark.inteligentsport.http.bean;

/** a014 场馆详情 应答 rec */
public class A014_Rec {
    private String F_BRNO;
    private String F_NAME;
    private String F_ADDR;
    private String F_TRAFFIC;
    private String F_SERVICE;
    private String F_PRICE;
    private String F_MEMO;
    private String FF_TKTP;

    public String getF_BRNO() {
        return F_BRNO;
    }

    public void setF_BRNO(String F_BRNO) {
        this.F_BRNO = F_BRNO;
    }

    public String getF_NAME() {
        return F_NAME;
    }

    public void setF_NAME(String F_NAME) {
        this.F_NAME = F_NAME;
    }

    public String getF_ADDR() {
        return F_ADDR;
    }

    public void setF_ADDR(String F_ADDR) {
        this.F_ADDR = F_ADDR;
    }

    public String getF_TRAFFIC() {
        return F_TRAFFIC;
    }

    public void setF_TRAFFIC(String F_TRAFFIC) {
        this.F_TRAFFIC = F_TRAFFIC;
    }

    public String getF_SERVICE() {
        return F_SERVICE;
    }

    public void setF_SERVICE(String F_SERVICE) {
        this.F_SERVICE = F_SERVICE;
    }

    public String getF_PRICE() {
        return F_PRICE;
    }

    public void setF_PRICE(String F_PRICE) {
        this.F_PRICE = F_PRICE;
    }

    public String getF_MEMO() {
        return F_MEMO;
    }

    public void setF_MEMO(String F_MEMO) {
        this.F_MEMO = F_MEMO;
    }

    public String getFF_TKTP() {
        return FF_TKTP;
    }

    public void setFF_TKTP(String FF_TKTP) {
        this.FF_TKTP = FF_TKTP;
    }
}
