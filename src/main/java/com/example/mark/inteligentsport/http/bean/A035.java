package com.example.mark.inteligentsport.http.bean;

import java.util.ArrayList;
import java.util.List;

/** a035 创建订单 请求 */
public class A035 {
    private String F_pid;
    private String F_telephone;
    private String F_sign;
    private int F_amt;
    private List<Rec> F_recs = new ArrayList<>();

    public String getF_pid() {
        return F_pid;
    }

    public void setF_pid(String F_pid) {
        this.F_pid = F_pid;
    }

    public String getF_telephone() {
        return F_telephone;
    }

    public void setF_telephone(String F_telephone) {
        this.F_telephone = F_telephone;
    }

    public String getF_sign() {
        return F_sign;
    }

    public void setF_sign(String F_sign) {
        this.F_sign = F_sign;
    }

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
