/*
 * Holds one dictionary entry from the s002 query: a string id and a string name.
 */
package com.example.mark.inteligentsport.http.bean;

/** s002 字典项 应答 recs */
public class S002_Recs {
    private String F_ID;
    private String F_NAME;

    public String getF_ID() {
        return F_ID;
    }

    public void setF_ID(String F_ID) {
        this.F_ID = F_ID;
    }

    public String getF_NAME() {
        return F_NAME;
    }

    public void setF_NAME(String F_NAME) {
        this.F_NAME = F_NAME;
    }
}
