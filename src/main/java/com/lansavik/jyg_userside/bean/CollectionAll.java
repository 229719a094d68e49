/*
 * Holds the list of a user's saved favourites. One entry type covers several kinds of favourite,
 * and its flag decides which fields carry data: shop-style entries use the shop fields, while
 * posts use the user head, name, content and city. Fields a kind doesn't use stay null.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class CollectionAll {

    /**
     * status : 1
     * msg : [{"collectid":"1","flag":"1","shopid":"1","shophead":"upload/a.png","shopname":"...","xingshu":5,"pingjun":"35","city":"河北省,石家庄市,裕华区"}]
     * flag : 1 店铺 3 聚易购店铺 4 商品 其他 帖子(userhead, username, content, city)
     */

    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {

        private String collectid;
        /**
         * A string, so callers compare it as text, e.g. "4" with equals rather than as a number.
         */
        private String flag;
        private String shopid;
        /**
         * Absent from the sample reply; it stays null for any entry whose reply carries no
         * goodsid.
         */
        private String goodsid;
        private String shophead;
        private String shopname;
        /**
         * An int while pingjun next to it is a string, so the two are read differently; a missing
         * xingshu becomes 0.
         */
        private int xingshu;
        private String pingjun;
        /**
         * Region names joined by commas, e.g. province, city and district, in one string.
         */
        private String city;
        private String userhead;
        private String username;
        private String content;

        public String getCollectid() {
            return collectid;
        }

        public String getFlag() {
            return flag;
        }

        public String getShopid() {
            return shopid;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getShophead() {
            return shophead;
        }

        public String getShopname() {
            return shopname;
        }

        public int getXingshu() {
            return xingshu;
        }

        public String getPingjun() {
            return pingjun;
        }

        public String getCity() {
            return city;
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
    }
}
