/*
 * Holds shop search results. Each shop carries name, image, score, delivery time, distance,
 * discount texts, sales, delivery fee, average spend and a short list of its goods. Some numbers
 * are ints and others strings, matching how they come in the reply.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class SearchResultHomeOrClass {

    /**
     * status : 1
     * shops : [{"shopid":"1","shopname":"...","shophead":"upload/s.png","fenshu":5,"gotime":30,"juli":"1480","hui":"","manjian":"满30减5","salenum":100,"psmoney":"5","pingjun":35,"goods":[{"image":"upload/g.png","goodsname":"...","goodsprice":"20"}]}]
     */

    private List<ShopsBean> shops;

    public List<ShopsBean> getShops() {
        return shops;
    }

    public static class ShopsBean {

        private String shopid;
        private String shopname;
        private String shophead;
        /**
         * Ints here become 0 when missing, e.g. a shop with no score.
         */
        private int fenshu;
        private int gotime;
        /**
         * Distance as text, e.g. "1480"; callers parse it before formatting.
         */
        private String juli;
        /**
         * May be an empty string, as in the sample.
         */
        private String hui;
        /**
         * Display text, e.g. "满30减5", shown as is.
         */
        private String manjian;
        private int salenum;
        private String psmoney;
        /**
         * An int here, while other replies give an average as a string.
         */
        private int pingjun;
        /**
         * A few goods to preview under the shop; may be empty or null.
         */
        private List<GoodsBean> goods;

        public String getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShophead() {
            return shophead;
        }

        public int getFenshu() {
            return fenshu;
        }

        public int getGotime() {
            return gotime;
        }

        public String getJuli() {
            return juli;
        }

        public String getHui() {
            return hui;
        }

        public String getManjian() {
            return manjian;
        }

        public int getSalenum() {
            return salenum;
        }

        public String getPsmoney() {
            return psmoney;
        }

        public int getPingjun() {
            return pingjun;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String image;
            private String goodsname;
            private String goodsprice;

            public String getImage() {
                return image;
            }

            public String getGoodsname() {
                return goodsname;
            }

            public String getGoodsprice() {
                return goodsprice;
            }
        }
    }
}
