package com.example.mark.inteligentsport.http.bean;

/** a016 评论列表 请求 */
public class A016 {
    private int page;
    private int rows;
    private String F_brno;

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

    public String getF_brno() {
        return F_brno;
    }

    public void setF_brno(String F_brno) {
        this.F_brno = F_brno;
    }
}
