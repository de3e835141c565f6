/*
 * Request for a031 with the F_brno, F_producttype and TYPE strings; it extends no base class, so
 * these three are its only fields.
 */
package com.example.mark.inteligentsport.http.bean;

/** a031 场地票查询 请求 */
public class A031 {
    private String F_brno;
    private String F_producttype;
    private String TYPE;

    public String getF_brno() {
        return F_brno;
    }

    public void setF_brno(String F_brno) {
        this.F_brno = F_brno;
    }

    public String getF_producttype() {
        return F_producttype;
    }

    public void setF_producttype(String F_producttype) {
        this.F_producttype = F_producttype;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
