/*
 * Holds a list of user reviews for a shop. Each review carries a score, reviewer, text, times,
 * view and like counts, the viewer's like state and a list of pictures. Only the like count and
 * like state have setters, so those two can be changed in place after a like action.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class Evaluate {

    /**
     * status : 1
     * msg : [{"eid":"1","fenshu":5,"userhead":"http://.../u.png","username":"...","content":"...","addtime":"2018-01-01 12:00:00","aftertime":"3600","pingjun":"35","looknum":"10","zannum":"2","state":0,"img":[{"pic":"http://.../p.png"}]}]
     */

    private int status;
    private List<MsgBean> msg;

    public int getStatus() {
        return status;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {

        private String eid;
        /**
         * An int score, so a missing value becomes 0 rather than null.
         */
        private int fenshu;
        private String userhead;
        private String username;
        private String content;
        private String addtime;
        /**
         * The raw string from the reply, e.g. "3600"; no conversion happens here.
         */
        private String aftertime;
        private String pingjun;
        private String looknum;
        /**
         * Like count as text; a caller parses it, adjusts it and writes it back, e.g. "2" becomes
         * "3" through setZannum.
         */
        private String zannum;
        /**
         * The viewer's like state; a missing key becomes 0, the sample's value.
         */
        private int state;
        /**
         * Each picture is its own object holding one pic link, not a bare string.
         */
        private List<picBean> img;

        public String getEid() {
            return eid;
        }

        public int getFenshu() {
            return fenshu;
        }

        public String getUserhead() {
            return userhead;
        }

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getAftertime() {
            return aftertime;
        }

        public String getPingjun() {
            return pingjun;
        }

        public String getLooknum() {
            return looknum;
        }

        public String getZannum() {
            return zannum;
        }

        public void setZannum(String zannum) {
            this.zannum = zannum;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public List<picBean> getImg() {
            return img;
        }
    }

    /**
     * A separate class from the picBean nested in EvaluateDetails, so lists of one can't be
     * assigned to the other despite the same shape.
     */
    public static class picBean {

        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
