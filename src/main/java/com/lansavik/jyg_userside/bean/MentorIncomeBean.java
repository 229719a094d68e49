/*
 * Holds a status code and an income summary: a total plus a list of per-user entries, each with
 * avatar, username and money.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class MentorIncomeBean {
    /**
     * data : {"total_income":1.1,"income_list":[{"avatar":"/public/h5/img/mrtx.png","username":"用户1","money":0.12},{"avatar":"/public/h5/img/mrtx.png","username":"用户2","money":0.12},{"avatar":"/public/h5/img/mrtx.png","username":"用户3","money":0.12}]}
     * status : 1
     */

    public DataBean data;
    public int status;

    public static class DataBean {
        /**
         * total_income : 1.1
         * income_list : [{"avatar":"/public/h5/img/mrtx.png","username":"用户1","money":0.12},{"avatar":"/public/h5/img/mrtx.png","username":"用户2","money":0.12},{"avatar":"/public/h5/img/mrtx.png","username":"用户3","money":0.12}]
         */

        public String total_income;
        public List<IncomeListBean> income_list;

        public static class IncomeListBean {
            /**
             * avatar : /public/h5/img/mrtx.png
             * username : 用户1
             * money : 0.12
             */

            public String avatar;
            public String username;
            /**
             * money is text too. The three sample entries of 0.12 add up to 0.36, not the sample
             * total of 1.1, and nothing in this class computes total_income from the list.
             */
            public String money;
        }
    }
}
