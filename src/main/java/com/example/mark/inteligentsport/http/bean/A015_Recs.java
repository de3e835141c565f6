/*
 * One venue entry of the a015 reply. Four strings are private with accessors, and F_BRNO alone is
 * public, so it can be read directly or through its getter.
 */
package com.example.mark.inteligentsport.http.bean;

/** a015 场馆 应答 recs */
public class A015_Recs {
    private String F_NAME;
    private String F_ADDR;
    private String F_CONTTEL;
    private String F_GROUNDPICT;
    public String F_BRNO;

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

    public String getF_CONTTEL() {
        return F_CONTTEL;
    }

    public void setF_CONTTEL(String F_CONTTEL) {
        this.F_CONTTEL = F_CONTTEL;
    }

    public String getF_GROUNDPICT() {
        return F_GROUNDPICT;
    }

    public void setF_GROUNDPICT(String F_GROUNDPICT) {
        this.F_GROUNDPICT = F_GROUNDPICT;
    }

    /**
     * A double declared after the accessors above; it starts at 0.0, so an entry whose value was
     * never set cannot be told apart from a real zero.
     */
    private double F_DIST;

    public double getF_DIST() {
        return F_DIST;
    }

    public void setF_DIST(double F_DIST) {
        this.F_DIST = F_DIST;
    }
}
