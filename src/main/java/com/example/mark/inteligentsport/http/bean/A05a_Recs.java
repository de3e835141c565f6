/*
 * Holds one training-camp row: an int serial number, the camp name, coach, venue name and address,
 * a price and a distance value.
 */
package com.example.mark.inteligentsport.http.bean;

/** a05a 训练营 应答 recs */
public class A05a_Recs {
    /**
     * Int serial number, the same type that A05b and A05e send as their train serial.
     */
    private int F_TRAIN_SN;
    private String F_TRAINNAME;
    private String FF_COACHNAME;
    private String FF_GYMNAME;
    private String FF_ADDR;
    /**
     * Price as a double; it stays 0.0 when never set.
     */
    private double F_PRICE;

    public int getF_TRAIN_SN() {
        return F_TRAIN_SN;
    }

    public void setF_TRAIN_SN(int F_TRAIN_SN) {
        this.F_TRAIN_SN = F_TRAIN_SN;
    }

    public String getF_TRAINNAME() {
        return F_TRAINNAME;
    }

    public void setF_TRAINNAME(String F_TRAINNAME) {
        this.F_TRAINNAME = F_TRAINNAME;
    }

    public String getFF_COACHNAME() {
        return FF_COACHNAME;
    }

    public void setFF_COACHNAME(String FF_COACHNAME) {
        this.FF_COACHNAME = FF_COACHNAME;
    }

    public String getFF_GYMNAME() {
        return FF_GYMNAME;
    }

    public void setFF_GYMNAME(String FF_GYMNAME) {
        this.FF_GYMNAME = FF_GYMNAME;
    }

    public String getFF_ADDR() {
        return FF_ADDR;
    }

    public void setFF_ADDR(String FF_ADDR) {
        this.FF_ADDR = FF_ADDR;
    }

    public double getF_PRICE() {
        return F_PRICE;
    }

    public void setF_PRICE(double F_PRICE) {
        this.F_PRICE = F_PRICE;
    }

    /**
     * A double with no unit stated in this class. It is declared after the other accessors but is
     * an ordinary property like the rest.
     */
    private double F_DIST;

    public double getF_DIST() {
        return F_DIST;
    }

    public void setF_DIST(double F_DIST) {
        this.F_DIST = F_DIST;
    }
}
