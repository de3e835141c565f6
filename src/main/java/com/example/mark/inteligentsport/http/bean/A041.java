package com.example.mark.inteligentsport.http.bean;

/** a041 活动列表 请求 */
public class A041 {
    private int page;
    private int rows;
    private String F_telephone;
    private String F_parttype;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getF_telephone() {
        return F_telephone;
    }

    public void setF_telephone(String F_telephone) {
        this.F_telephone = F_telephone;
    }

    public String getF_parttype() {
        return F_parttype;
    }

    public void setF_parttype(String F_parttype) {
        this.F_parttype = F_parttype;
    }
}
