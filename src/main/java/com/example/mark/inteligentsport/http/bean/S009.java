/*
 * Message-pull request with no fields of its own beyond BaseCmd. A nested Rec holds each returned
 * message: an int id plus ticker, title, text and URL strings. UnderService fills only F_pid and
 * F_sign, parses the response's recs array into Rec objects and passes each one to
 * NotifyTool.sendNotify.
 */
package com.example.mark.inteligentsport.http.bean;

/** s009 推送消息 请求 */
public class S009 extends BaseCmd {
    /** s009 消息 应答 recs */
    public static class Rec {
        /**
         * Int id that stays 0 when a parsed record lacks it.
         */
        private int F_ID;
        private String F_TICKER;
        private String F_CTTITLE;
        private String F_CTTEXT;
        private String F_URL;

        public int getF_ID() {
            return F_ID;
        }

        public void setF_ID(int F_ID) {
            this.F_ID = F_ID;
        }

        public String getF_TICKER() {
            return F_TICKER;
        }

        public void setF_TICKER(String F_TICKER) {
            this.F_TICKER = F_TICKER;
        }

        public String getF_CTTITLE() {
            return F_CTTITLE;
        }

        public void setF_CTTITLE(String F_CTTITLE) {
            this.F_CTTITLE = F_CTTITLE;
        }

        public String getF_CTTEXT() {
            return F_CTTEXT;
        }

        public void setF_CTTEXT(String F_CTTEXT) {
            this.F_CTTEXT = F_CTTEXT;
        }

        public String getF_URL() {
            return F_URL;
        }

        public void setF_URL(String F_URL) {
            this.F_URL = F_URL;
        }
    }
}
