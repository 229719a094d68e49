/*
 * Carries a status code and one bank card record with card id, real name and bank name.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;

public class BankInfoVo implements Serializable {

    /**
     * status : 1
     */

    public DataBean data;
    public int status;


    /**
     * Serializable too, so the outer object can be serialized while data is set.
     */
    public static class DataBean implements Serializable {
        public String card_id;
        public String real_name;
        public String bank_name;
    }
}
