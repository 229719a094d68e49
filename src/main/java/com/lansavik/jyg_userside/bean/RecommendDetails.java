/*
 * Holds details of one recommended goods item: a state and an object with image paths, name, count
 * and price.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class RecommendDetails {

    /**
     * status : 1
     * state : 1
     * img : {"image":["upload/p.png"],"goodsname":"...","count":"5","goodsprice":"20"}
     */

    private int state;
    /**
     * Despite its name it is an object of goods details, not a single image.
     */
    private ImgBean img;

    public int getState() {
        return state;
    }

    public ImgBean getImg() {
        return img;
    }

    public static class ImgBean {

        /**
         * A list of image paths; may hold several.
         */
        private List<String> image;
        private String goodsname;
        /**
         * Kept as text, e.g. "5".
         */
        private String count;
        private String goodsprice;

        public List<String> getImage() {
            return image;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getCount() {
            return count;
        }

        public String getGoodsprice() {
            return goodsprice;
        }
    }
}
