/*
 * Camp detail response that holds a list of time slots, each with an int serial, start and end
 * time strings and a double price.
 */
package com.example.mark.inteligentsport.http.bean;

import java.util.ArrayList;
import java.util.List;

/** a05b 训练营详情 应答 rec */
public class A05b_Rec {
    /**
     * The field and the nested class share the name TmTbl. Java tells them apart by context, so
     * List<TmTbl> names the nested type. The list starts empty rather than null.
     */
    private List<TmTbl> TmTbl = new ArrayList<>();

    public List<TmTbl> getTmTbl() {
        return TmTbl;
    }

    public void setTmTbl(List<TmTbl> TmTbl) {
        this.TmTbl = TmTbl;
    }

    /** 训练时段 */
    public static class TmTbl {
        /**
         * Int slot serial, the same type that A05f sends as F_traintime_sn.
         */
        private int F_TRAINTIME_SN;
        private String F_STARTTIME;
        private String F_ENDTIME;
        private double FF_SFPRICE;

        public int getF_TRAINTIME_SN() {
            return F_TRAINTIME_SN;
        }

        public void setF_TRAINTIME_SN(int F_TRAINTIME_SN) {
            this.F_TRAINTIME_SN = F_TRAINTIME_SN;
        }

        public String getF_STARTTIME() {
            return F_STARTTIME;
        }

        public void setF_STARTTIME(String F_STARTTIME) {
            this.F_STARTTIME = F_STARTTIME;
        }

        public String getF_ENDTIME() {
            return F_ENDTIME;
        }

        public void setF_ENDTIME(String F_ENDTIME) {
            this.F_ENDTIME = F_ENDTIME;
        }

        public double getFF_SFPRICE() {
            return FF_SFPRICE;
        }

        public void setFF_SFPRICE(double FF_SFPRICE) {
            this.FF_SFPRICE = FF_SFPRICE;
        }
    }
}
