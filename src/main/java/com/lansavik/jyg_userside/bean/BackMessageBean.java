/*
 * Holds a reply listing feedback messages, each with an id, text content and an add time kept as
 * plain strings.
 */
package com.lansavik.jyg_userside.bean;

import java.util.ArrayList;

/**
 * Only msg is mapped; the reply's status key has no field and is dropped during parsing.
 */
public class BackMessageBean {

    /**
     * status : 1
     * msg : [{"tid":"1","content":"...","addtime":"2018-01-01 12:00:00"}]
     */

    private ArrayList<MsgBean> msg;

    public ArrayList<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {

        private String tid;
        private String content;
        /**
         * Kept as the raw timestamp string, e.g. "2018-01-01 12:00:00"; no date parsing happens
         * here.
         */
        private String addtime;

        public String getTid() {
            return tid;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
