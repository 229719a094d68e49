/*
 * Holds a list of goods for recommendation, each with an id, name, price, image, the viewer's
 * recommend state and a count.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class Recommend {

    /**
     * status : 1
     * goods : [{"goodsid":"1","goodsname":"...","goodsprice":"20","image":"upload/g.png","heartstatus":2,"recommendnum":"5"}]
     * heartstatus : 2 已推荐
     */

    private List<GoodsBean> goods;

    /**
     * Read from the goods key, not msg; the status key has no field.
     */
    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {

        private String goodsid;
        private String goodsname;
        private String goodsprice;
        private String image;
        /**
         * An int compared with the value from the class comment; a missing key becomes 0.
         */
        private int heartstatus;
        /**
         * Count as text, e.g. "5"; parse before incrementing.
         */
        private String recommendnum;

        public String getGoodsid() {
            return goodsid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getGoodsprice() {
            return goodsprice;
        }

        public String getImage() {
            return image;
        }

        public int getHeartstatus() {
            return heartstatus;
        }

        public String getRecommendnum() {
            return recommendnum;
        }
    }
}
