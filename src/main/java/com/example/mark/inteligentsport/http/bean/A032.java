/*
 * Paged order-list request that adds a status filter to the paging and identity fields it inherits
 * from PageCmd.
 */
package com.example.mark.inteligentsport.http.bean;

/** a032 我的订单 请求 */
public class A032 extends PageCmd {
    private String F_status;

    public String getF_status() {
        return F_status;
    }

    public void setF_status(String F_status) {
        this.F_status = F_status;
    }
}
