/*
 * Holds a status code and withdrawal info: bank name, card id, a float wallet amount and a list of
 * note lines.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;
import java.util.List;

public class WithdrawInfoVo implements Serializable {

    /**
     * status : 1
     * data : {"bank_name":"xxxx","card_id":"1379547","wallet":20.34,"note":["提现金额不能小于1元","不能超过当前余额","100元以内免收手续费"]}
     */

    public int status;
    public DataBean data;

    public static class DataBean {
        /**
         * bank_name : xxxx
         * card_id : 1379547
         * wallet : 20.34
         * note : ["提现金额不能小于1元","不能超过当前余额","100元以内免收手续费"]
         */

        public String bank_name;
        public String card_id;
        public float wallet;
        /**
         * The sample has three notes. They are plain text, and no limit stated in them is checked
         * by this class.
         */
        public List<String> note;
    }
}
