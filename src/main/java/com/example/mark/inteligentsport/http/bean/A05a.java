/*
 * Training-camp list request: LocateCmd's type, area, position and paging fields plus an attribute
 * filter string.
 */
package com.example.mark.inteligentsport.http.bean;

/** a05a 训练营列表 请求 */
public class A05a extends LocateCmd {
    private String F_attr;

    public String getF_attr() {
        return F_attr;
    }

    public void setF_attr(String F_attr) {
        this.F_attr = F_attr;
    }

}
