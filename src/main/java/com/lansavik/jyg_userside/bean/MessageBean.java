/*
 * Holds a list of community notices. Each notice carries the user who acted, their images, a
 * state, the post it concerns and its own text and date. The post's text and the notice's own text
 * are separate fields.
 */
package com.lansavik.jyg_userside.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageBean {

    /**
     * status : 1
     * msg : [{"user":{"userhead":"upload/u.png","username":"..."},"img":[{"image":"upload/p.png"}],"state":1,"tiezi":{"content":"..."},"content":"...","date":"2018-01-01 12:00"}]
     */

    private ArrayList<MsgBean> msg;

    public ArrayList<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {

        /**
         * The acting user's head image and name; null when the reply has no user object.
         */
        private UserBean user;
        /**
         * Image objects each wrapping one path, not bare strings.
         */
        private List<ImgBean> img;
        /**
         * An int; a missing key becomes 0.
         */
        private int state;
        /**
         * The related post, whose content is separate from this notice's own content.
         */
        private TieziBean tiezi;
        private String content;
        private String date;

        public UserBean getUser() {
            return user;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public int getState() {
            return state;
        }

        public TieziBean getTiezi() {
            return tiezi;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        /**
         * Holds the two user fields shown beside a notice.
         */
        public static class UserBean {

            private String userhead;
            private String username;

            public String getUserhead() {
                return userhead;
            }

            public String getUsername() {
                return username;
            }
        }

        public static class ImgBean {

            private String image;

            public String getImage() {
                return image;
            }
        }

        public static class TieziBean {

            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
