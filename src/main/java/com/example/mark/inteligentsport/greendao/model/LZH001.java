/*
 * Plain entity for one row of the LZH001 table; LZH001Dao copies each field to and from the column
 * of the same upper-case name.
 */
package com.example.mark.inteligentsport.greendao.model;

/**
 * 手环每日运动记录: 日期 yyyyMMdd, 步数, 距离(米), 能量(卡), 是否已与服务器同步
 */
public class LZH001 {
    /**
     * Primary key of the table, so it must be non-null and unique per record.
     */
    private String F_date;
    private int F_steps;
    private int F_distance;
    private int F_energy;
    /**
     * Stored as INTEGER 1 or 0; a freshly built record starts as false.
     */
    private boolean F_upload;

    /**
     * No-argument constructor used by LZH001Dao.readEntity, which then fills the fields through
     * the setters.
     */
    public LZH001() {
    }

    public LZH001(String F_date, int F_steps, int F_distance, int F_energy, boolean F_upload) {
        this.F_date = F_date;
        this.F_steps = F_steps;
        this.F_distance = F_distance;
        this.F_energy = F_energy;
        this.F_upload = F_upload;
    }

    public String getF_date() {
        return F_date;
    }

    public void setF_date(String F_date) {
        this.F_date = F_date;
    }

    public int getF_steps() {
        return F_steps;
    }

    public void setF_steps(int F_steps) {
        this.F_steps = F_steps;
    }

    public int getF_distance() {
        return F_distance;
    }

    public void setF_distance(int F_distance) {
        this.F_distance = F_distance;
    }

    public int getF_energy() {
        return F_energy;
    }

    public void setF_energy(int F_energy) {
        this.F_energy = F_energy;
    }

    public boolean getF_upload() {
        return F_upload;
    }

    public void setF_upload(boolean F_upload) {
        this.F_upload = F_upload;
    }
}
