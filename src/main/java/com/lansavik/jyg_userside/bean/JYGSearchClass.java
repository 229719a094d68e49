/*
 * Holds the list of category names for search, each an id and name pair kept as strings.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class JYGSearchClass {

    /**
     * status : 1
     * msg : [{"id":"1","name":"美食"}]
     */

    private int status;
    private List<MsgBean> msg;

    public int getStatus() {
        return status;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {

        /**
         * The id is a string here, e.g. "1", so callers compare it with equals.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
