/*
 * Pre-order request: an int amount and a raw fastjson JSONArray of records.
 */
package com.example.mark.inteligentsport.http.bean;

import com.alibaba.fastjson.JSONArray;

/** a05h 预下单 请求 */
public class A05h extends BaseCmd {
    private int F_amt;
    /**
     * Unlike A035's typed list, this starts as null and the shape of its elements is not checked.
     */
    private JSONArray F_recs;

    public int getF_amt() {
        return F_amt;
    }

    public void setF_amt(int F_amt) {
        this.F_amt = F_amt;
    }

    public JSONArray getF_recs() {
        return F_recs;
    }

    public void setF_recs(JSONArray F_recs) {
        this.F_recs = F_recs;
    }
}
