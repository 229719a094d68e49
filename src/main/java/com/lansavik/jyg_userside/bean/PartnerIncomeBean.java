/*
 * Has the same layout as MentorIncomeBean, a status, a total_income and an income list, but its
 * classes are separate, so entries of one cannot be used as the other.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class PartnerIncomeBean {
    /**
     * data : {"total_income":0,"income_list":[{"username":"用户***1","money":0.1},{"username":"用户***8","money":0.2},{"username":"用户***7","money":0.3}]}
     * status : 1
     */

    public DataBean data;
    public int status;

    public static class DataBean {
        /**
         * total_income : 0
         * income_list : [{"username":"用户***1","money":0.1},{"username":"用户***8","money":0.2},{"username":"用户***7","money":0.3}]
         */

        public String total_income;
        public List<IncomeListBean> income_list;

        public static class IncomeListBean {
            /**
             * username : 用户***1
             * money : 0.1
             */

            public String avatar;
            public String username;
            public String money;
        }
    }
}
