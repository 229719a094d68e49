/*
 * Holds the profile page data in one object: the user's name, phone and head image plus order
 * count, coupon count, e-coin balance and wallet amount, all kept as strings.
 */
package com.lansavik.jyg_userside.bean;

public class My {

    /**
     * status : 1
     * msg : {"username":"...","mobile":"13800000000","userhead":"http://.../u.png","ordernum":"2","quannum":"1","emoney":"10","wallet":"0.00"}
     */

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {

        private String username;
        private String mobile;
        private String userhead;
        /**
         * Counts and amounts are strings, e.g. "2" and "0.00", so callers parse before comparing
         * or adding.
         */
        private String ordernum;
        private String quannum;
        private String emoney;
        /**
         * Keeps the reply's formatting, e.g. two decimals in "0.00", so it can be shown as is.
         */
        private String wallet;

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserhead() {
            return userhead;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public String getQuannum() {
            return quannum;
        }

        public String getEmoney() {
            return emoney;
        }

        public String getWallet() {
            return wallet;
        }
    }
}
