/*
 * Holds a shop's coupon list response: each coupon has an id, an int claim-state code, a threshold
 * and a reduction kept as strings, and start and end time strings. Fields are only read through
 * getters; nothing here assigns them.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class ShopDiscountBean {

    /**
     * status : 1
     * coupons : [{"yid":"1","state":0,"manmoney":"30","jianmoney":"5","starttime":"2018-01-01 00:00:00","endtime":"2018-12-31 23:59:59"}]
     * state : 0 可领取 1 已领取 2 已使用 3 已过期
     */

    private List<CouponsBean> coupons;

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public static class CouponsBean {

        private String yid;
        /**
         * The class does not check this code against the four values listed above; an unpopulated
         * coupon reads as 0.
         */
        private int state;
        private String manmoney;
        private String jianmoney;
        private String starttime;
        private String endtime;

        public String getYid() {
            return yid;
        }

        public int getState() {
            return state;
        }

        public String getManmoney() {
            return manmoney;
        }

        public String getJianmoney() {
            return jianmoney;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
