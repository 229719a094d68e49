/*
 * Holds one home-page response: a status code plus three lists for banners, shop kinds and shops.
 * Each getter returns the same list its setter stored, with no copying or null checks, and each
 * list stays null until it is set. Of the nested entry types only ShopkindBean is Serializable,
 * and only it overrides toString. ShopsBean here is a distinct type from ClassForHome.ShopsBean
 * even though their fields match.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageClass {

    /**
     * status : 1
     */

    private int status;
    /**
     * The field and its accessors use the name banners while the element type is called
     * ImagesBean; renaming the getter or setter changes the bean property name from banners.
     */
    private List<ImagesBean> banners;
    private List<ShopkindBean> shopkind;
    private List<ShopsBean> shops;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ImagesBean> getBanners() {
        return banners;
    }

    public void setBanners(List<ImagesBean> images) {
        this.banners = images;
    }

    public List<ShopkindBean> getShopkind() {
        return shopkind;
    }

    public void setShopkind(List<ShopkindBean> shopkind) {
        this.shopkind = shopkind;
    }

    public List<ShopsBean> getShops() {
        return shops;
    }

    public void setShops(List<ShopsBean> shops) {
        this.shops = shops;
    }

    /**
     * One banner entry whose ids are text except kindid, which is an int. banner_url and image
     * have no key in the sample above.
     */
    public static class ImagesBean {
        /**
         * goodsid : 129
         * shopid : 205
         * kindid : 1
         */

        private String banner_url;
        private String goodsid;
        private String shopid;
        private String image;
        private int kindid;

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }
    }

    /**
     * As a static nested class it holds no link to a HomePageClass instance, so one kind entry can
     * be serialized on its own even though the outer class is not Serializable.
     */
    public static class ShopkindBean implements Serializable {
        /**
         * shopkindid : 3
         * kindname : 宵夜
         */

        private String shopkindid;
        private String kindname;
        /**
         * image has no key in the sample above.
         */
        private String image;

        public String getShopkindid() {
            return shopkindid;
        }

        public void setShopkindid(String shopkindid) {
            this.shopkindid = shopkindid;
        }

        public String getKindname() {
            return kindname;
        }

        public void setKindname(String kindname) {
            this.kindname = kindname;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Builds the text by string concatenation, which prints a null field as the word null
         * instead of throwing. For example, shopkindid "3", kindname "x" and an unset image give
         * ShopkindBean{shopkindid='3', kindname='x', image='null'}.
         */
        @Override
        public String toString() {
            return "ShopkindBean{" +
                    "shopkindid='" + shopkindid + '\'' +
                    ", kindname='" + kindname + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }

    /**
     * Has the same fields and types as ClassForHome.ShopsBean in a different order, but the two
     * are not interchangeable types. Not Serializable, unlike ShopkindBean.
     */
    public static class ShopsBean {
        /**
         * shopid : 205
         * flag : 1
         * manjian : 商家满减优惠1  商家满减优惠2  商家满减优惠3
         * juli : 1257.02
         * fenshu : 5
         * pingjun : 0
         * salenum : 9
         */

        private String shopid;
        private int flag;
        /**
         * shophead, shopname, hui, gotime, qsmoney and psmoney have no key in the sample above.
         */
        private String shophead;
        private String shopname;
        private String manjian;
        /**
         * juli is text, so ordering by it as text goes wrong: "1257.02" sorts before "9.5". Parse
         * it before comparing or sorting.
         */
        private String juli;
        private int fenshu;
        private int pingjun;
        private int salenum;
        private String hui;
        private int gotime;
        private String qsmoney;
        private String psmoney;

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getShophead() {
            return shophead;
        }

        public void setShophead(String shophead) {
            this.shophead = shophead;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getManjian() {
            return manjian;
        }

        public void setManjian(String manjian) {
            this.manjian = manjian;
        }

        public String getJuli() {
            return juli;
        }

        public void setJuli(String juli) {
            this.juli = juli;
        }

        public int getFenshu() {
            return fenshu;
        }

        public void setFenshu(int fenshu) {
            this.fenshu = fenshu;
        }

        public int getPingjun() {
            return pingjun;
        }

        public void setPingjun(int pingjun) {
            this.pingjun = pingjun;
        }

        public int getSalenum() {
            return salenum;
        }

        public void setSalenum(int salenum) {
            this.salenum = salenum;
        }

        public String getHui() {
            return hui;
        }

        public void setHui(String hui) {
            this.hui = hui;
        }

        public int getGotime() {
            return gotime;
        }

        public void setGotime(int gotime) {
            this.gotime = gotime;
        }

        public String getQsmoney() {
            return qsmoney;
        }

        public void setQsmoney(String qsmoney) {
            this.qsmoney = qsmoney;
        }

        public String getPsmoney() {
            return psmoney;
        }

        public void setPsmoney(String psmoney) {
            this.psmoney = psmoney;
        }
    }
}
