/*
 * Holds the user's spend-and-save discounts, each with a threshold, a reduction and an end time
 * kept as strings.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class MyDiscounts {

    /**
     * status : 1
     * msg : [{"manmoney":"30","jianmoney":"5","endtime":"2018-12-31 23:59:59"}]
     */

    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {

        /**
         * Threshold and reduction are both strings, e.g. "30" and "5"; callers parse before any
         * arithmetic.
         */
        private String manmoney;
        private String jianmoney;
        /**
         * Raw timestamp text, e.g. "2018-12-31 23:59:59"; no date parsing happens here.
         */
        private String endtime;

        public String getManmoney() {
            return manmoney;
        }

        public String getJianmoney() {
            return jianmoney;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
