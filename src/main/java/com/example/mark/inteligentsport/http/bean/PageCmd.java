/*
 * Adds page and rows to BaseCmd; A032, A033, A041, A05e and LocateCmd extend it.
 */
package com.example.mark.inteligentsport.http.bean;

/** 分页请求, 可带登录身份 */
public class PageCmd extends BaseCmd {
    /**
     * Both stay 0 when never set.
     */
    private int page;
    private int rows;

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
}
