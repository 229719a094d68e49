/*
 * Holds one response with a status code, a list of second-level kinds and a list of shops. Each
 * list is exposed through plain getters and setters that keep no copy and do no checks, so a list
 * the caller passes in and later changes shows those changes here. The sample in the class comment
 * shows five kind entries keyed by shopkindid and kindname. Only the kind entries are
 * Serializable; the outer class and the shop entries are not, so Java serialization works on a
 * single kind but not on the whole response.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;
import java.util.List;

public class ClassForHome {

    /**
     * status : 1
     * secondKinds : [{"shopkindid":"xx1","kindname":"精品"},{"shopkindid":"xx2","kindname":"网红"},{"shopkindid":"xx3","kindname":"姐妹团"},{"shopkindid":"xx4","kindname":"轻奢"},{"shopkindid":"xx5","kindname":"美容"}]
     */

    private int status;
    /**
     * The getter returns this same list, not a copy, and it is null until it is set.
     */
    private List<SecondKindsBean> secondKinds;
    /**
     * Has no key in the sample above and stays null until setShops is called.
     */
    private List<ShopsBean> shops;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SecondKindsBean> getSecondKinds() {
        return secondKinds;
    }

    public void setSecondKinds(List<SecondKindsBean> secondKinds) {
        this.secondKinds = secondKinds;
    }

    public List<ShopsBean> getShops() {
        return shops;
    }

    public void setShops(List<ShopsBean> shops) {
        this.shops = shops;
    }

    /**
     * As a static nested class it holds no reference to a ClassForHome instance, so serializing
     * one kind does not pull in the non-serializable outer class.
     */
    public static class SecondKindsBean implements Serializable{
        /**
         * shopkindid : xx1
         * kindname : 精品
         */

        private String shopkindid;
        private String kindname;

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
    }

    /**
     * Has the same field names and types as HomePageClass.ShopsBean, in another order, but is a
     * separate class. A list of one cannot stand in for a list of the other without copying each
     * entry. Not Serializable.
     */
    public static class ShopsBean {
        /**
         * shopid : sp1
         * flag : 1
         * shophead : https://www.itying.com/themes/itying/images/news/news05.jpg
         * fenshu : 5
         * pingjun : 52
         * salenum : 100
         * hui : xxx
         * manjian : 满30减20
         * juli : 1.48
         * gotime : 60
         * qsmoney : 100
         * psmoney : 15
         */

        private String shopid;
        private int flag;
        private String shophead;
        /**
         * shopname has no key in the sample above.
         */
        private String shopname;
        private int fenshu;
        private int pingjun;
        private int salenum;
        private String hui;
        private String manjian;
        /**
         * juli, qsmoney and psmoney are held as text, so any arithmetic on them needs parsing
         * first, while fenshu, pingjun, salenum and gotime are ints.
         */
        private String juli;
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
