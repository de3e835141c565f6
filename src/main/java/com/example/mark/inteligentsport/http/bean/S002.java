/*
 * Dictionary query by category id. It extends no base class, so it sends no identity fields.
 */
package com.example.mark.inteligentsport.http.bean;

/** s002 字典查询 请求 */
public class S002 {
    private String F_catid;

    public String getF_catid() {
        return F_catid;
    }

    public void setF_catid(String F_catid) {
        this.F_catid = F_catid;
    }
}
