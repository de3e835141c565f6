/*
 * Order-creation request: a total amount plus a list of Rec entries, each pairing an item id with
 * an int quantity. Both sit on top of the BaseCmd identity fields.
 */
package com.example.mark.inteligentsport.http.bean;

import java.util.ArrayList;
import java.util.List;

/** a035 创建订单 请求 */
public class A035 extends BaseCmd {
    private int F_amt;
    /**
     * Starts as an empty list, so callers can add entries without a null check. setF_recs swaps in
     * the given list object itself and does not copy it.
     */
    private List<Rec> F_recs = new ArrayList<>();

    public int getF_amt() {
        return F_amt;
    }

    public void setF_amt(int F_amt) {
        this.F_amt = F_amt;
    }

    public List<Rec> getF_recs() {
        return F_recs;
    }

    public void setF_recs(List<Rec> F_recs) {
        this.F_recs = F_recs;
    }

    /** 订单商品 */
    public static class Rec {
        private String F_id;
        private int F_num;

        public String getF_id() {
            return F_id;
        }

        public void setF_id(String F_id) {
            this.F_id = F_id;
        }

        public int getF_num() {
            return F_num;
        }

        public void setF_num(int F_num) {
            this.F_num = F_num;
        }
    }
}
