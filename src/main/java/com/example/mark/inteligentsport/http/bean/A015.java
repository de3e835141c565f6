/*
 * Request for a015 that adds the F_name and F_mygym strings to whatever LocateCmd holds; either
 * stays null when not set.
 */
package com.example.mark.inteligentsport.http.bean;

/** a015 场馆列表/搜索 请求 */
public class A015 extends LocateCmd {
    private String F_name;
    private String F_mygym;

    public String getF_name() {
        return F_name;
    }

    public void setF_name(String F_name) {
        this.F_name = F_name;
    }

    public String getF_mygym() {
        return F_mygym;
    }

    public void setF_mygym(String F_mygym) {
        this.F_mygym = F_mygym;
    }
}
