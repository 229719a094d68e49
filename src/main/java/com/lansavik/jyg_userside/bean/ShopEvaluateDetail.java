/*
 * Holds a shop's review list response: an int status, a list of reviews, and a shop header list.
 * Each review carries its score, text, view and like counts, and its author and photos as nested
 * lists. Only zannum and userstate have setters, so a loaded review's like count and like flag can
 * be changed in place while everything else stays as loaded.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class ShopEvaluateDetail {

    /**
     * status : 2
     * evaluate : [{"addtime":"2018-01-01 12:00:00","eid":"1","fenshu":5,"pingjun":"35","content":"...","looknum":"10","zannum":2,"userstate":0,"user":[{"username":"...","userhead":"upload/u.png"}],"images":[{"image":"upload/p.png"}]}]
     * shop : [{"logo":"upload/s.png","shopname":"...","city":"...","pingjun":"35"}]
     */

    private int status;
    private List<EvaluateBean> evaluate;
    /**
     * A list, although the sample carries a single shop entry. It is returned as is and may be
     * null or empty.
     */
    private List<ShopBean> shop;

    public int getStatus() {
        return status;
    }

    public List<EvaluateBean> getEvaluate() {
        return evaluate;
    }

    public List<ShopBean> getShop() {
        return shop;
    }

    public static class EvaluateBean {

        private String addtime;
        /**
         * fenshu is an int while pingjun beside it is a string, matching the sample, where only
         * fenshu is unquoted.
         */
        private int fenshu;
        private String pingjun;
        private String content;
        /**
         * The view count is kept as a string, whereas zannum is an int that a setter can change.
         */
        private String looknum;
        private int zannum;
        /**
         * userstate and zannum have separate setters, so showing a new like means changing both.
         * For example, the sample's 0 and 2 become 1 and 3.
         */
        private int userstate;//1 我已点赞
        private List<UserBean> user;
        private List<ImagesBean> images;

        public String getAddtime() {
            return addtime;
        }

        public int getFenshu() {
            return fenshu;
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

        public int getZannum() {
            return zannum;
        }

        public void setZannum(int zannum) {
            this.zannum = zannum;
        }

        public int getUserstate() {
            return userstate;
        }

        public void setUserstate(int userstate) {
            this.userstate = userstate;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class UserBean {

            private String username;
            private String userhead;

            public String getUsername() {
                return username;
            }

            public String getUserhead() {
                return userhead;
            }
        }

        public static class ImagesBean {

            private String image;

            public String getImage() {
                return image;
            }
        }
    }

    public static class ShopBean {

        private String logo;
        private String shopname;
        private String city;
        private String pingjun;

        public String getLogo() {
            return logo;
        }

        public String getShopname() {
            return shopname;
        }

        public String getCity() {
            return city;
        }

        public String getPingjun() {
            return pingjun;
        }
    }
}
