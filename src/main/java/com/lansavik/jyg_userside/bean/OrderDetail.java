/*
 * Holds an order's payment countdown, a single seconds value read from the reply's msg object.
 */
package com.lansavik.jyg_userside.bean;

public class OrderDetail {

    /**
     * status : 1
     * msg : {"daojishi":900}
     */

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {

        /**
         * A long, so a missing value becomes 0.
         */
        private long daojishi;//付款倒计时（秒）

        public long getDaojishi() {
            return daojishi;
        }
    }
}
