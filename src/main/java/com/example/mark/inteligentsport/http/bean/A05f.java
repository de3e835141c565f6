/*
 * Camp signup request: contact phone, the chosen time slot, and the participant's name, sex, age
 * and height, plus the BaseCmd identity fields.
 */
package com.example.mark.inteligentsport.http.bean;

/** a05f 训练营报名 请求 */
public class A05f extends BaseCmd {
    private String F_cttel;
    /**
     * Same int type as F_TRAINTIME_SN in A05b_Rec.TmTbl.
     */
    private int F_traintime_sn;
    private String F_join_name;
    /**
     * Sex is a free string; no allowed values are checked here.
     */
    private String F_join_sex;
    /**
     * Age is an int and height a double. Both stay 0 when never set, and nothing here rejects zero
     * or negative values.
     */
    private int F_join_age;
    private double F_join_high;

    public String getF_cttel() {
        return F_cttel;
    }

    public void setF_cttel(String F_cttel) {
        this.F_cttel = F_cttel;
    }

    public int getF_traintime_sn() {
        return F_traintime_sn;
    }

    public void setF_traintime_sn(int F_traintime_sn) {
        this.F_traintime_sn = F_traintime_sn;
    }

    public String getF_join_name() {
        return F_join_name;
    }

    public void setF_join_name(String F_join_name) {
        this.F_join_name = F_join_name;
    }

    public String getF_join_sex() {
        return F_join_sex;
    }

    public void setF_join_sex(String F_join_sex) {
        this.F_join_sex = F_join_sex;
    }

    public int getF_join_age() {
        return F_join_age;
    }

    public void setF_join_age(int F_join_age) {
        this.F_join_age = F_join_age;
    }

    public double getF_join_high() {
        return F_join_high;
    }

    public void setF_join_high(double F_join_high) {
        this.F_join_high = F_join_high;
    }
}
