/*
 * Request to start an activity: name, start date, address, contact, cost and introduction, all as
 * strings, plus the BaseCmd identity fields.
 */
package com.example.mark.inteligentsport.http.bean;

/**
 * a042 发起活动
 */
public class A042 extends BaseCmd {
    /**
     * Unlike most requests here, these fields are spelled with a lowercase f_, while the accessors
     * still read getF_ and setF_.
     */
    private String f_activityname;
    private String f_startdate;
    private String f_address;
    private String f_contact;
    /**
     * Cost is free text, matching F_COST in A041_Recs; no number format is enforced.
     */
    private String f_cost;
    private String f_introduce;

    public String getF_activityname() {
        return f_activityname;
    }

    public void setF_activityname(String f_activityname) {
        this.f_activityname = f_activityname;
    }

    public String getF_startdate() {
        return f_startdate;
    }

    public void setF_startdate(String f_startdate) {
        this.f_startdate = f_startdate;
    }

    public String getF_address() {
        return f_address;
    }

    public void setF_address(String f_address) {
        this.f_address = f_address;
    }

    public String getF_contact() {
        return f_contact;
    }

    public void setF_contact(String f_contact) {
        this.f_contact = f_contact;
    }

    public String getF_cost() {
        return f_cost;
    }

    public void setF_cost(String f_cost) {
        this.f_cost = f_cost;
    }

    public String getF_introduce() {
        return f_introduce;
    }

    public void setF_introduce(String f_introduce) {
        this.f_introduce = f_introduce;
    }
}
