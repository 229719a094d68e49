/*
 * Holds a status code, two rule texts and a data block. The data block has a remaining time and a
 * list of price options, each with a topid, a time label and a float price.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class PostTopBean {
    /**
     * data : {"remain_time":12312,"price_list":[{"topid":1,"time":"24小时","price":1},{"topid":2,"time":"24小时","price":1},{"topid":3,"time":"24小时","price":1},{"topid":4,"time":"24小时","price":1}]}
     * share_rule : xxx
     * rule : xxx
     * status : 1
     */

    public DataBean data;
    /**
     * share_rule and rule are separate fields here, unlike PostShareVo, which reads both keys into
     * one field.
     */
    public String share_rule;
    public String rule;
    public int status;

    public static class DataBean {
        /**
         * remain_time : 12312
         * price_list : [{"topid":1,"time":"24小时","price":1},{"topid":2,"time":"24小时","price":1},{"topid":3,"time":"24小时","price":1},{"topid":4,"time":"24小时","price":1}]
         */

        public long remain_time; //sec
        public List<PriceListBean> price_list;

        public static class PriceListBean {
            /**
             * topid : 1
             * time : 24小时
             * price : 1.0
             */

            public int topid;
            public String time;
            public float price;
        }
    }
}
