/*
 * Holds the home page data in one object with three lists: categories for tabs, carousel banners
 * and sale goods. Each banner has an int flag that tells callers whether its target is a link, a
 * shop or a goods item, and only link banners use banner_url.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class JYGhomeBean {

    /**
     * status : 1
     * msg : {"kind":[{"id":0,"name":"推荐"}],"lunbo":[{"id":1,"flag":1,"image":"upload/l.png","banner_url":""}],"sale":[{"goodsid":"1","goodsname":"...","goodsprice":"9.9","image":"upload/g.png"}]}
     */

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {

        /**
         * Category tabs in reply order; the sample's first entry has id 0.
         */
        private List<KindBean> kind;
        /**
         * Carousel entries; null when the reply leaves the key out.
         */
        private List<LunboBean> lunbo;
        /**
         * Sale goods with price and image kept as strings.
         */
        private List<SaleBean> sale;

        public List<KindBean> getKind() {
            return kind;
        }

        public List<LunboBean> getLunbo() {
            return lunbo;
        }

        public List<SaleBean> getSale() {
            return sale;
        }

        public static class KindBean {

            /**
             * An int, so a missing id reads as 0, the same as the sample's first tab.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * flag : 0 外链 1 店铺 2 商品
         */
        public static class LunboBean {

            /**
             * Boxed Integer, so a missing id stays null instead of turning into 0.
             */
            private Integer id;
            private int flag;
            private String image;
            /**
             * May be an empty string, as in the sample, for banners that don't open a link.
             */
            private String banner_url;

            public Integer getId() {
                return id;
            }

            public int getFlag() {
                return flag;
            }

            public String getImage() {
                return image;
            }

            public String getBanner_url() {
                return banner_url;
            }
        }

        public static class SaleBean {

            private String goodsid;
            private String goodsname;
            /**
             * Price as text, e.g. "9.9"; callers parse it before doing any arithmetic.
             */
            private String goodsprice;
            private String image;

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
        }

        /**
         * 聚易购分类页的轮播 flag : 1 店铺 2 商品（shopid 为店铺或商品的 id）
         */
        public static class bannerBean {

            /**
             * Decides whether shopid below holds a shop id or a goods id.
             */
            private int flag;
            private String image;
            private String shopid;

            public int getFlag() {
                return flag;
            }

            public String getImage() {
                return image;
            }

            public String getShopid() {
                return shopid;
            }
        }
    }
}
