/*
 * Holds orders that haven't been used yet: a status code and a list of records, each with the
 * shop's name and head image, the time to use the order, the shop's coordinate string, address and
 * phone.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class NonConsumption {

    /**
     * status : 1
     * msg : [{"orderid":"1","shopname":"...","shophead":"http://.../s.png","xiaofeitime":"2018-01-01 18:00","coordinator":"114.52,38.02","address":"...","mobile":"..."}]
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

        private String orderid;
        private String shopname;
        private String shophead;
        /**
         * Kept as the raw time text from the reply, e.g. "2018-01-01 18:00".
         */
        private String xiaofeitime;
        /**
         * Two numbers joined by a comma, the same form as the one in Address, so callers split and
         * parse it before use.
         */
        private String coordinator;
        private String address;
        /**
         * The shop's phone as a string, kept as given.
         */
        private String mobile;

        public String getOrderid() {
            return orderid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShophead() {
            return shophead;
        }

        public String getXiaofeitime() {
            return xiaofeitime;
        }

        public String getCoordinator() {
            return coordinator;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
