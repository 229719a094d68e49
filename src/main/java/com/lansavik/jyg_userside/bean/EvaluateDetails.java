/*
 * Holds one review in full together with the shop it belongs to: shop name, head image, average
 * and address, plus the reviewer, score, text, counts, like state and pictures. Unlike the list
 * form, msg is a single object and nothing here has a setter.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class EvaluateDetails {

    /**
     * status : 1
     * msg : {"eid":"1","shopid":"1","shopname":"...","shophead":"upload/s.png","shoppingjun":35.8,"shopaddress":"...","userhead":"http://.../u.png","username":"...","fenshu":5,"addtime":"2018-01-01 12:00:00","pingjun":"35","content":"...","looknum":"10","zannum":"2","state":1,"img":[{"pic":"http://.../p.png"}]}
     */

    private int status;
    /**
     * A single object, not a list; it is null when the reply has no msg key.
     */
    private MsgBean msg;

    public int getStatus() {
        return status;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {

        private String eid;
        private String shopid;
        private String shopname;
        private String shophead;
        /**
         * A double, while pingjun below is a string, e.g. 35.8 versus "35", so each is read in its
         * own way.
         */
        private double shoppingjun;
        private String shopaddress;
        private String userhead;
        private String username;
        private int fenshu;
        private String addtime;
        private String pingjun;
        private String content;
        private String looknum;
        private String zannum;
        /**
         * An int with no setter here; a missing key becomes 0.
         */
        private int state;
        /**
         * Pictures as objects with one pic field each; may be null when the review has no images.
         */
        private List<picBean> img;

        public String getEid() {
            return eid;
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

        public double getShoppingjun() {
            return shoppingjun;
        }

        public String getShopaddress() {
            return shopaddress;
        }

        public String getUserhead() {
            return userhead;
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

        public String getPingjun() {
            return pingjun;
        }

        public String getContent() {
            return content;
        }

        public String getLooknum() {
            return looknum;
        }

        public String getZannum() {
            return zannum;
        }

        public int getState() {
            return state;
        }

        public List<picBean> getImg() {
            return img;
        }

        /**
         * Nested in MsgBean and separate from Evaluate.picBean, so the two picture types aren't
         * interchangeable.
         */
        public static class picBean {

            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}
