/*
 * Holds one shop's detail response as plain values: the shop profile, location, fee strings,
 * status codes, recommended dishes, the latest review, spend-and-save tiers, and the goods with
 * their size options. Nothing in the outer class or in its review, recommendation and tier types
 * assigns a field, so those keep whatever was loaded. Only the goods types add setters and public
 * num counters, which the client changes to track cart state. Every getter returns the field
 * itself, so a list obtained from one is the same list the bean holds.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

/**
 * status, goodskinds and yh appear in the sample above but have no field here, so this object
 * never carries them. Number fields stay 0 and object fields stay null unless populated.
 */
public class ShopDetailBean {

    /**
     * status : 1
     * shopid : 1
     * shopName : ...
     * shophead : upload/s.png
     * image : upload/b.png
     * imageNum : 3
     * saleNum : 100
     * pingJun : 35
     * fenShu : 5
     * allQuan : 10
     * psmoney : 5
     * qsmoney : 20
     * address : ...
     * lat1 : 38.02
     * lng1 : 114.52
     * phone : ...
     * shopkind : 1 只有堂食 2 只有外卖 3 都有
     * flag : 1 营业中
     * state : 1 可用e币
     * sat : 1 满减和优惠券可同时使用 2 只能用一种
     * recommend : [{"goodsname":"..."}]
     * evaluate : {"num":10,"percentage":"98%","userphoto":"upload/u.png","username":"...","fenshu":5,"addtime":"2018-01-01 12:00:00","content":"..."}
     * manjian : [{"yid":"1","manmoney":30,"jianmoney":5}]
     * goodsdetails : [{"goodsid":"1","goodsname":"...","goodsprice":"20","image":"upload/g.png","flag":"1","goodsguige":[{"gid":"1","gname":"大份","gcontent":"...","price":"25"}]}]
     * goodskinds : [{"cid":"1","cname":"热销"}]（用 JSONObject 取出，见 MenuBean）
     * yh : [...]（用 JSONObject 取出，见 ShopDiscountBean.CouponsBean）
     */

    private String shopid;
    private String shopName;
    private String shophead;
    private String image;
    private int imageNum;
    private int saleNum;
    private int pingJun;
    private int fenShu;
    private int allQuan;
    /**
     * Fees are strings, unlike the int counters above, so any arithmetic needs a parse first. For
     * example, the sample's qsmoney 20 becomes the number 20.0 only after parsing.
     */
    private String psmoney;
    private String qsmoney;
    private String address;
    /**
     * A double defaults to 0.0 rather than null, so an unpopulated position cannot be told apart
     * from a real coordinate of zero.
     */
    private double lat1;
    private double lng1;
    private String phone;
    /**
     * An int code. The sample comment lists 1, 2 and 3 as meanings, and nothing here checks a
     * value against that range.
     */
    private int shopkind;
    private int flag;
    private int state;
    /**
     * Unlike shopkind, flag and state, this code is a String, so a test against 1 must use
     * "1".equals(getSat()) rather than an int comparison.
     */
    private String sat;
    /**
     * Like the other list fields, this is null rather than empty when never populated, so
     * iterating it needs a null check first.
     */
    private List<RecommendBean> recommend;
    /**
     * One object, not a list, matching the sample, where evaluate is a single JSON object.
     */
    private EvaluateBean evaluate;
    /**
     * Tier amounts are doubles here but strings in ShopDiscountBean.CouponsBean, so comparing a
     * tier with a coupon needs one side converted. With the sample tier, manmoney 30 and jianmoney
     * 5 are held as 30.0 and 5.0.
     */
    private List<ManJianBean> manjian;
    private List<GoodsdetailsBean> goodsdetails;

    public String getShopid() {
        return shopid;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShophead() {
        return shophead;
    }

    public String getImage() {
        return image;
    }

    public int getImageNum() {
        return imageNum;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public int getPingJun() {
        return pingJun;
    }

    public int getFenShu() {
        return fenShu;
    }

    public int getAllQuan() {
        return allQuan;
    }

    public String getPsmoney() {
        return psmoney;
    }

    public String getQsmoney() {
        return qsmoney;
    }

    public String getAddress() {
        return address;
    }

    public double getLat1() {
        return lat1;
    }

    public double getLng1() {
        return lng1;
    }

    public String getPhone() {
        return phone;
    }

    public int getShopkind() {
        return shopkind;
    }

    public int getFlag() {
        return flag;
    }

    public int getState() {
        return state;
    }

    public String getSat() {
        return sat;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public EvaluateBean getEvaluate() {
        return evaluate;
    }

    public List<ManJianBean> getManjian() {
        return manjian;
    }

    public List<GoodsdetailsBean> getGoodsdetails() {
        return goodsdetails;
    }

    /**
     * 推荐菜
     */
    public static class RecommendBean {

        private String goodsname;

        public String getGoodsname() {
            return goodsname;
        }
    }

    /**
     * 最新的一条评价
     */
    public static class EvaluateBean {

        private int num;//评价总数
        /**
         * Display text such as "98%" in the sample, so the percent sign must be removed before it
         * can be parsed as a number.
         */
        private String percentage;//好评率
        private String userphoto;
        private String username;
        private int fenshu;
        private String addtime;
        private String content;

        public int getNum() {
            return num;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getUserphoto() {
            return userphoto;
        }

        public String getUsername() {
            return username;
        }

        public int getFenshu() {
            return fenshu;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 满减：满 manmoney 减 jianmoney
     */
    public static class ManJianBean {

        private String yid;
        private double manmoney;
        private double jianmoney;

        public String getYid() {
            return yid;
        }

        public double getManmoney() {
            return manmoney;
        }

        public double getJianmoney() {
            return jianmoney;
        }
    }

    /**
     * Within this file, this and its size type are the only nested types with setters, so dish
     * values can be edited in place after loading or filled in by hand.
     */
    public static class GoodsdetailsBean {

        private String goodsid;
        private String goodsname;
        private String goodsprice;
        private String image;
        private String flag;
        /**
         * setGoodsguige stores the given list itself, so later changes to that list are visible
         * through getGoodsguige, and the reverse also holds.
         */
        private List<GoodsguigeBean> goodsguige;
        /**
         * Public so callers can change it directly, as in num++. getNum reads the same field, and
         * every new instance starts at 0.
         */
        public int num;//购物车中的数量（客户端使用）

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getGoodsprice() {
            return goodsprice;
        }

        public void setGoodsprice(String goodsprice) {
            this.goodsprice = goodsprice;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public List<GoodsguigeBean> getGoodsguige() {
            return goodsguige;
        }

        public void setGoodsguige(List<GoodsguigeBean> goodsguige) {
            this.goodsguige = goodsguige;
        }

        public int getNum() {
            return num;
        }

        /**
         * 规格
         */
        public static class GoodsguigeBean {

            private String gid;
            private String gname;
            private String gcontent;
            /**
             * A string like goodsprice, so size prices must be parsed before they are added up.
             */
            private String price;
            private int select;//1 选中（客户端使用）
            /**
             * Separate from the dish-level num in GoodsdetailsBean. No code here keeps the two in
             * step, so each must be updated on its own.
             */
            public int num;//购物车中的数量（客户端使用）

            public String getGid() {
                return gid;
            }

            public String getGname() {
                return gname;
            }

            public String getGcontent() {
                return gcontent;
            }

            public String getPrice() {
                return price;
            }

            public int getSelect() {
                return select;
            }

            public void setSelect(int select) {
                this.select = select;
            }
        }
    }
}
