/*
 * Holds the user's order list. Each order carries shop details, phone numbers, the goods as
 * strings, the total, the add time, two string codes for the order state and type, and an int
 * category. The meanings of the state and type codes are listed in the class comment.
 */
package com.lansavik.jyg_userside.bean;

import java.util.ArrayList;
import java.util.List;

public class MyOrder {

    /**
     * status : 1
     * msg : [{"orderid":"1","shopid":"1","shopname":"...","shophead":"http://.../s.png","shopmobile":"...","riderphone":"...","goodsinfo":["1,鱼香肉丝,20,1"],"allprice":"20.00","addtime":"2018-01-01 12:00:00","state":"2","stat":"1","category":1}]
     * state : 1 待确认 2 待付款 3 已付款 4 待评价 5 已完成 6 已关闭 8 待取货 9 配送中
     * stat : 1 堂食 2 外卖 其他 聚易购
     */

    private ArrayList<MsgBean> msg;

    public ArrayList<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {

        private String orderid;
        private String shopid;
        private String shopname;
        private String shophead;
        private String shopmobile;
        private String riderphone;
        /**
         * Each goods item is one comma-joined string, e.g. "1,鱼香肉丝,20,1"; callers split it
         * themselves.
         */
        private List<String> goodsinfo;
        /**
         * Total as text, e.g. "20.00"; parse before any arithmetic.
         */
        private String allprice;
        private String addtime;
        /**
         * A string code, so it is compared as text, e.g. "9" with equals, not as a number.
         */
        private String state;
        /**
         * Also a string code, checked the same way as state.
         */
        private String stat;
        /**
         * An int unlike state and stat; a missing key becomes 0.
         */
        private int category;

        public String getOrderid() {
            return orderid;
        }

        public String getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShophead() {
            return shophead;
        }

        public String getShopmobile() {
            return shopmobile;
        }

        public String getRiderphone() {
            return riderphone;
        }

        public List<String> getGoodsinfo() {
            return goodsinfo;
        }

        public String getAllprice() {
            return allprice;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getState() {
            return state;
        }

        public String getStat() {
            return stat;
        }

        public int getCategory() {
            return category;
        }
    }
}
