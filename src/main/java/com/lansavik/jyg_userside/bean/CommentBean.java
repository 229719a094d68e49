/*
 * Holds a page of community posts with per-post counters, the viewer's own toggle states, nested
 * replies and share details. The counters and states have setters, so a caller can change one post
 * in the list in place after a like, dislike or collect action. Replies are a list of small
 * records that can also be built and filled through setters, and the share block holds the
 * picture, link, title and text to hand to a share sheet.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

/**
 * The list sits under the key mag, not msg; the status key has no field and is dropped.
 */
public class CommentBean {

    /**
     * status : 1
     * mag : [{"id":"1","othid":"2","user_name":"...","user_image":"upload/u.png","sp_content":"...","image":["upload/p.png"],"time":"120","date":"2018-01-01 12:00","zan":"0","cai":"0","cang":"0","zan_state":0,"cai_state":0,"cang_state":0,"is_top":0,"is_share":0,"msg":[{"username":"...","content":"...","userid":"2","commentid":"1"}],"share":{"pic":"...","url":"...?id=1","title":"...","content":"..."}}]
     */

    private List<MagBean> mag;

    public List<MagBean> getMag() {
        return mag;
    }

    public static class MagBean {

        private String id;
        private String othid;
        private String user_name;
        private String user_image;
        private String sp_content;
        /**
         * Image paths for the post; may be empty or null when the post has no pictures.
         */
        private List<String> image;
        /**
         * Kept as the raw string from the reply, e.g. "120"; nothing here turns it into a time
         * unit.
         */
        private String time;
        private String date;
        /**
         * Like count as text; changing it means parsing, adjusting and writing back, e.g. "0"
         * becomes "1" through setZan.
         */
        private String zan;
        /**
         * Same string form as zan, updated through setCai.
         */
        private String cai;
        /**
         * Same string form as zan, updated through setCang.
         */
        private String cang;
        /**
         * An int toggle for the viewing user; a missing key becomes 0, the sample's value.
         */
        private int zan_state;
        private int cai_state;
        private int cang_state;
        private int is_top;
        /**
         * Read-only here; unlike the three toggle states it has no setter.
         */
        private int is_share;
        /**
         * Replies under this post; setMsg swaps in a whole new list, so a caller adding one reply
         * must pass the full list back.
         */
        private List<MsgBean> msg;
        /**
         * Null when the reply has no share object, so callers check before reading its fields.
         */
        private ShareBean share;

        public String getId() {
            return id;
        }

        public String getOthid() {
            return othid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_image() {
            return user_image;
        }

        public String getSp_content() {
            return sp_content;
        }

        public List<String> getImage() {
            return image;
        }

        public String getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }

        public String getZan() {
            return zan;
        }

        public void setZan(String zan) {
            this.zan = zan;
        }

        public String getCai() {
            return cai;
        }

        public void setCai(String cai) {
            this.cai = cai;
        }

        public String getCang() {
            return cang;
        }

        public void setCang(String cang) {
            this.cang = cang;
        }

        public int getZan_state() {
            return zan_state;
        }

        public void setZan_state(int zan_state) {
            this.zan_state = zan_state;
        }

        public int getCai_state() {
            return cai_state;
        }

        public void setCai_state(int cai_state) {
            this.cai_state = cai_state;
        }

        public int getCang_state() {
            return cang_state;
        }

        public void setCang_state(int cang_state) {
            this.cang_state = cang_state;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getIs_share() {
            return is_share;
        }

        public List<MsgBean> getMsg() {
            return msg;
        }

        /**
         * Replaces the reference only; the list passed in is used as is, not copied.
         */
        public void setMsg(List<MsgBean> msg) {
            this.msg = msg;
        }

        public ShareBean getShare() {
            return share;
        }

        /**
         * 帖子下的评论
         */
        public static class MsgBean {

            private String username;
            private String content;
            /**
             * The replying user's id as a string; with commentid it identifies one reply.
             */
            private String userid;
            private String commentid;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getCommentid() {
                return commentid;
            }

            public void setCommentid(String commentid) {
                this.commentid = commentid;
            }
        }

        /**
         * 分享信息
         */
        public static class ShareBean {

            private String pic;
            /**
             * A full link including its query string, e.g. ending in "?id=1", ready to share
             * without changes.
             */
            private String url;
            private String title;
            private String content;

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
