/*
 * Sport-record sync request bounded by two date strings. A nested Rec describes each daily row of
 * the response: a date string and int steps, distance and energy.
 */
package com.example.mark.inteligentsport.http.bean;

/** a061 运动记录同步 请求 */
public class A061 extends BaseCmd {
    /**
     * Both bounds are plain strings; their format and whether they are inclusive are not set here.
     */
    private String F_date1;
    private String F_date2;

    public String getF_date1() {
        return F_date1;
    }

    public void setF_date1(String F_date1) {
        this.F_date1 = F_date1;
    }

    public String getF_date2() {
        return F_date2;
    }

    public void setF_date2(String F_date2) {
        this.F_date2 = F_date2;
    }

    /** a061 每日运动记录 应答 recs */
    public static class Rec {
        /**
         * Steps, distance and energy are int here, while AirBLEParser decodes the band's values as
         * unsigned 32-bit longs.
         */
        private String F_DATE;
        private int F_STEPS;
        private int F_DISTANCE;
        private int F_ENERGY;

        public String getF_DATE() {
            return F_DATE;
        }

        public void setF_DATE(String F_DATE) {
            this.F_DATE = F_DATE;
        }

        public int getF_STEPS() {
            return F_STEPS;
        }

        public void setF_STEPS(int F_STEPS) {
            this.F_STEPS = F_STEPS;
        }

        public int getF_DISTANCE() {
            return F_DISTANCE;
        }

        public void setF_DISTANCE(int F_DISTANCE) {
            this.F_DISTANCE = F_DISTANCE;
        }

        public int getF_ENERGY() {
            return F_ENERGY;
        }

        public void setF_ENERGY(int F_ENERGY) {
            this.F_ENERGY = F_ENERGY;
        }
    }
}
