/*
 * Paged activity-list request, filtered by the part-type string in F_parttype.
 */
package com.example.mark.inteligentsport.http.bean;

/** a041 活动列表 请求 */
public class A041 extends PageCmd {
    private String F_parttype;

    public String getF_parttype() {
        return F_parttype;
    }

    public void setF_parttype(String F_parttype) {
        this.F_parttype = F_parttype;
    }
}
