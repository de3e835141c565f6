/*
 * Holds the user record returned by a001. Every field is a string except F_PPAMT, so height,
 * weight and birthday keep the server's text as it came, and any parsing is left to the code that
 * reads them.
 */
package com.example.mark.inteligentsport.http.bean;

/** a001 用户信息 应答 rec (a005/a008 同) */
public class A001_Rec {
    private String F_PHOTOURL;
    private String F_NAME;
    private String F_NICKNAME;
    private String F_TELEPHONE;
    private String F_CARNUMBER;
    private String F_SEX;
    private String F_BIRTHDAY;
    private String F_HEIGHT;
    private String F_WEIGHT;
    private String F_HOBBY;
    /**
     * Uses the double F prefix also seen on FF_ fields in other reply beans, and its getter and
     * setter keep that prefix.
     */
    private String FF_HOBBYNAME;
    /**
     * A float that reads 0.0 when never set. It keeps about seven significant digits, so larger
     * values with decimals may not be held exactly.
     */
    private float F_PPAMT;

    public String getF_PHOTOURL() {
        return F_PHOTOURL;
    }

    public void setF_PHOTOURL(String F_PHOTOURL) {
        this.F_PHOTOURL = F_PHOTOURL;
    }

    public String getF_NAME() {
        return F_NAME;
    }

    public void setF_NAME(String F_NAME) {
        this.F_NAME = F_NAME;
    }

    public String getF_NICKNAME() {
        return F_NICKNAME;
    }

    public void setF_NICKNAME(String F_NICKNAME) {
        this.F_NICKNAME = F_NICKNAME;
    }

    public String getF_TELEPHONE() {
        return F_TELEPHONE;
    }

    public void setF_TELEPHONE(String F_TELEPHONE) {
        this.F_TELEPHONE = F_TELEPHONE;
    }

    public String getF_CARNUMBER() {
        return F_CARNUMBER;
    }

    public void setF_CARNUMBER(String F_CARNUMBER) {
        this.F_CARNUMBER = F_CARNUMBER;
    }

    public String getF_SEX() {
        return F_SEX;
    }

    public void setF_SEX(String F_SEX) {
        this.F_SEX = F_SEX;
    }

    public String getF_BIRTHDAY() {
        return F_BIRTHDAY;
    }

    public void setF_BIRTHDAY(String F_BIRTHDAY) {
        this.F_BIRTHDAY = F_BIRTHDAY;
    }

    public String getF_HEIGHT() {
        return F_HEIGHT;
    }

    public void setF_HEIGHT(String F_HEIGHT) {
        this.F_HEIGHT = F_HEIGHT;
    }

    public String getF_WEIGHT() {
        return F_WEIGHT;
    }

    public void setF_WEIGHT(String F_WEIGHT) {
        this.F_WEIGHT = F_WEIGHT;
    }

    public String getF_HOBBY() {
        return F_HOBBY;
    }

    public void setF_HOBBY(String F_HOBBY) {
        this.F_HOBBY = F_HOBBY;
    }

    public String getFF_HOBBYNAME() {
        return FF_HOBBYNAME;
    }

    public void setFF_HOBBYNAME(String FF_HOBBYNAME) {
        this.FF_HOBBYNAME = FF_HOBBYNAME;
    }

    public float getF_PPAMT() {
        return F_PPAMT;
    }

    public void setF_PPAMT(float F_PPAMT) {
        this.F_PPAMT = F_PPAMT;
    }
}
