/*
 * Holds a status code and one received-money record with a hasShare flag, username, money as text
 * and a long time.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;

public class RedRecentVo implements Serializable {

    /**
     * status : 1
     * data : {"hasShare":0,"money":"1.00","time":1542852503}
     */

    public int status;
    public DataBean data;

    public static class DataBean {
        /**
         * hasShare : 0
         * money : 1.00
         * time : 1542852503
         */

        public int hasShare;
        /**
         * username has no key in the sample above.
         */
        public String username;
        public String money;
        public long time;
    }
}
