/*
 * Holds a status code, a rule text and a data block with totals, a received flag and a list of
 * received entries.
 */
package com.lansavik.jyg_userside.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostShareVo implements Serializable {

    /**
     * data : {"total_money":2,"total_num":2,"received":0,"received_list":[{"money":"1.00","time":1542851319},{"money":"1.00","time":1542851237}]}
     * status : 1
     * share_rule : xxxxxx
     */
    public DataBean data;
    public int status;
    /**
     * Gson fills rule from a JSON key named either rule or share_rule, and writes it back under
     * rule.
     */
    @SerializedName(value = "rule",alternate = "share_rule")
    public String rule;

    public static class DataBean {
        /**
         * total_money : 2
         * total_num : 2
         * received : 0
         * received_list : [{"money":"1.00","time":1542851319},{"money":"1.00","time":1542851237}]
         */

        public int total_money;
        // 领取的总数量
        public int total_num;
        //是否已经抢过
        public int received;
        public List<ReceivedListBean> received_list;

        public static class ReceivedListBean {
            /**
             * money : 1.00
             * time : 1542851319
             */

            public String username;
            public String money;
            public long time;
        }
    }
}
