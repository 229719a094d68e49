/*
 * Holds the history of e-coin changes for the user: a status code and a list of records, each with
 * a kind flag, shop name, amount and time, all kept as strings.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class ECoinDetails {

    /**
     * status : 1
     * msg : [{"flag":"1","shopname":"...","emoney":"5","addtime":"2018-01-01 12:00:00"}]
     * flag : 1 打赏 2 抵扣 3 提现 4 取消订单返还 5 平台赠送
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
         * Compared as text against the kinds in the class comment, e.g. "2" with equals.
         */
        private String flag;
        private String shopname;
        /**
         * Amount as text, e.g. "5"; no sign is stored, so whether it adds or subtracts comes from
         * flag.
         */
        private String emoney;
        private String addtime;

        public String getFlag() {
            return flag;
        }

        public String getShopname() {
            return shopname;
        }

        public String getEmoney() {
            return emoney;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
