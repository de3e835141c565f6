/*
 * Request for a002, shaped like A001 plus F_class. All four strings start null, and like A001 the
 * class extends no base class, so F_id, F_type and F_sign are declared here directly.
 */
package com.example.mark.inteligentsport.http.bean;

/** a002 查询卡列表 请求 */
public class A002 {
    private String F_id;
    private String F_type;
    private String F_sign;
    private String F_class;

    public String getF_id() {
        return F_id;
    }

    public void setF_id(String F_id) {
        this.F_id = F_id;
    }

    public String getF_type() {
        return F_type;
    }

    public void setF_type(String F_type) {
        this.F_type = F_type;
    }

    public String getF_sign() {
        return F_sign;
    }

    public void setF_sign(String F_sign) {
        this.F_sign = F_sign;
    }

    public String getF_class() {
        return F_class;
    }

    public void setF_class(String F_class) {
        this.F_class = F_class;
    }
}
