/*
 * Holds one activity row: a serial number, names, start and end date strings, place, contact, cost
 * text, a join count, an introduction, two picture fields, a part type and a session id string.
 * Every value is stored as received; nothing here parses or validates it.
 */
package com.example.mark.inteligentsport.http.bean;

/** a041 活动 应答 recs */
public class A041_Recs {
    /**
     * Int serial number; A045 and A046 each take an int F_activity_sn of the same type.
     */
    private int F_ACTIVITY_SN;
    private String F_ACTIVITYNAME;
    private String F_LUNCHNAME;
    /**
     * Dates stay strings, so any ordering or comparison needs parsing by the caller.
     */
    private String F_STARTDATE;
    private String F_ENDDATE;
    private String F_ADDRESS;
    private String F_CONTACT;
    /**
     * Cost is text here, as f_cost is in A042, unlike the double prices in A05a_Recs.
     */
    private String F_COST;
    /**
     * Int count that stays 0 when never set.
     */
    private int F_JOINNUM;
    private String F_INTRODUCE;
    /**
     * F_PICTURE and FF_PHOTOURL are kept as two separate strings; this class does not relate one
     * to the other.
     */
    private String F_PICTURE;
    private String FF_PHOTOURL;
    /**
     * Part type as a string, the same kind of value that A041 sends as F_parttype.
     */
    private String FF_PARTTYPE;
    private String F_GSESSIONID;

    public int getF_ACTIVITY_SN() {
        return F_ACTIVITY_SN;
    }

    public void setF_ACTIVITY_SN(int F_ACTIVITY_SN) {
        this.F_ACTIVITY_SN = F_ACTIVITY_SN;
    }

    public String getF_ACTIVITYNAME() {
        return F_ACTIVITYNAME;
    }

    public void setF_ACTIVITYNAME(String F_ACTIVITYNAME) {
        this.F_ACTIVITYNAME = F_ACTIVITYNAME;
    }

    public String getF_LUNCHNAME() {
        return F_LUNCHNAME;
    }

    public void setF_LUNCHNAME(String F_LUNCHNAME) {
        this.F_LUNCHNAME = F_LUNCHNAME;
    }

    public String getF_STARTDATE() {
        return F_STARTDATE;
    }

    public void setF_STARTDATE(String F_STARTDATE) {
        this.F_STARTDATE = F_STARTDATE;
    }

    public String getF_ENDDATE() {
        return F_ENDDATE;
    }

    public void setF_ENDDATE(String F_ENDDATE) {
        this.F_ENDDATE = F_ENDDATE;
    }

    public String getF_ADDRESS() {
        return F_ADDRESS;
    }

    public void setF_ADDRESS(String F_ADDRESS) {
        this.F_ADDRESS = F_ADDRESS;
    }

    public String getF_CONTACT() {
        return F_CONTACT;
    }

    public void setF_CONTACT(String F_CONTACT) {
        this.F_CONTACT = F_CONTACT;
    }

    public String getF_COST() {
        return F_COST;
    }

    public void setF_COST(String F_COST) {
        this.F_COST = F_COST;
    }

    public int getF_JOINNUM() {
        return F_JOINNUM;
    }

    public void setF_JOINNUM(int F_JOINNUM) {
        this.F_JOINNUM = F_JOINNUM;
    }

    public String getF_INTRODUCE() {
        return F_INTRODUCE;
    }

    public void setF_INTRODUCE(String F_INTRODUCE) {
        this.F_INTRODUCE = F_INTRODUCE;
    }

    public String getF_PICTURE() {
        return F_PICTURE;
    }

    public void setF_PICTURE(String F_PICTURE) {
        this.F_PICTURE = F_PICTURE;
    }

    public String getFF_PHOTOURL() {
        return FF_PHOTOURL;
    }

    public void setFF_PHOTOURL(String FF_PHOTOURL) {
        this.FF_PHOTOURL = FF_PHOTOURL;
    }

    public String getFF_PARTTYPE() {
        return FF_PARTTYPE;
    }

    public void setFF_PARTTYPE(String FF_PARTTYPE) {
        this.FF_PARTTYPE = FF_PARTTYPE;
    }

    public String getF_GSESSIONID() {
        return F_GSESSIONID;
    }

    public void setF_GSESSIONID(String F_GSESSIONID) {
        this.F_GSESSIONID = F_GSESSIONID;
    }
}
