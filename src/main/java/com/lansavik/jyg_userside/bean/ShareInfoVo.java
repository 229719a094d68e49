/*
 * Holds a status code and a data block of share settings. post, partner and mentor each carry
 * title, pic, url and content, and rider carries a download url. Two more blocks each carry three
 * titled sections. Every nested class holds public fields only and has no methods.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;

public class ShareInfoVo implements Serializable {
    /**
     * status : 1
     * data : {"post":{"title":"标题","pic":"xxx","url":"xxxxxxxxxx","content":"xxxxxxx"},"partner":{"title":"标题","pic":"xxx","url":"xxxxxxxxxx","content":"xxxxxxx"},"mentor":{"title":"标题","pic":"xxx","url":"xxxxxxxxxx","content":"xxxxxxx"},"rider":{"download_url":"xxxxxxxxxx"}}
     */

    public int status;
    public DataBean data;

    public static class DataBean {
        /**
         * post : {"title":"标题","pic":"xxx","url":"xxxxxxxxxx","content":"xxxxxxx"}
         * partner : {"title":"标题","pic":"xxx","url":"xxxxxxxxxx","content":"xxxxxxx"}
         * mentor : {"title":"标题","pic":"xxx","url":"xxxxxxxxxx","content":"xxxxxxx"}
         * rider : {"download_url":"xxxxxxxxxx"}
         */

        public PostBean post;
        public PartnerBean partner;
        public MentorBean mentor;
        public RiderBean rider;
        public MentorErweimaBean mentor_erweima;
        public PartnerErweimaBean partner_erweima;

        /**
         * Inside ShareInfoVo this name means this nested class, not the top-level PostBean of the
         * same package. Code outside must write ShareInfoVo.DataBean.PostBean to reach it.
         */
        public static class PostBean {
            /**
             * title : 标题
             * pic : xxx
             * url : xxxxxxxxxx
             * content : xxxxxxx
             */
            public String tid; // 发红包需要使用

            public String title;
            public String pic;
            public String url;

            public String content;
        }

        /**
         * Shadows the top-level PartnerBean inside this class in the same way. It has the same
         * four fields as the post and mentor entries but is a separate type.
         */
        public static class PartnerBean {
            /**
             * title : 标题
             * pic : xxx
             * url : xxxxxxxxxx
             * content : xxxxxxx
             */
            public String title;
            public String pic;
            public String url;
            public String content;
        }

        /**
         * Shadows the top-level MentorBean the same way.
         */
        public static class MentorBean {
            /**
             * title : 标题
             * pic : xxx
             * url : xxxxxxxxxx
             * content : xxxxxxx
             */

            public String title;
            public String pic;
            public String url;
            public String content;
        }

        public static class RiderBean {
            /**
             * download_url : xxxxxxxxxx
             */

            public String download_url;
        }

        /**
         * Holds three sections of title and content. The section types are separate classes with
         * identical fields, so a Section1BeanX value cannot be stored in section2.
         */
        public static class MentorErweimaBean {
            /**
             * section1 : {"title":"第一章节标题","content":"第一章节内容"}
             * section2 : {"title":"第二章节标题","content":"第二章节内容"}
             * section3 : {"title":"第三章节标题","content":"第三章节内容"}
             */

            public Section1BeanX section1;
            public Section2BeanX section2;
            public Section3BeanX section3;

            public static class Section1BeanX {
                /**
                 * title : 第一章节标题
                 * content : 第一章节内容
                 */

                public String title;
                public String content;
            }

            public static class Section2BeanX {
                /**
                 * title : 第二章节标题
                 * content : 第二章节内容
                 */

                public String title;
                public String content;
            }

            public static class Section3BeanX {
                /**
                 * title : 第三章节标题
                 * content : 第三章节内容
                 */

                public String title;
                public String content;
            }
        }

        /**
         * Has the same shape as MentorErweimaBean, but its section classes drop the X suffix and
         * are distinct types. Sections cannot be moved between the two blocks without copying
         * title and content.
         */
        public static class PartnerErweimaBean {
            /**
             * section1 : {"title":"第一章节标题","content":"第一章节内容"}
             * section2 : {"title":"第二章节标题","content":"第二章节内容"}
             * section3 : {"title":"第三章节标题","content":"第三章节内容"}
             */

            public Section1Bean section1;
            public Section2Bean section2;
            public Section3Bean section3;

            public static class Section1Bean {
                /**
                 * title : 第一章节标题
                 * content : 第一章节内容
                 */

                public String title;
                public String content;
            }

            public static class Section2Bean {
                /**
                 * title : 第二章节标题
                 * content : 第二章节内容
                 */

                public String title;
                public String content;
            }

            public static class Section3Bean {
                /**
                 * title : 第三章节标题
                 * content : 第三章节内容
                 */

                public String title;
                public String content;
            }
        }
    }
}
