/*
 * Holds a status code and a wallet: a balance kept as text and a list of bill entries, each with
 * username, avatar, money, note, mode and time.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class MyWalletBean {
    /**
     * data : {"balance":"xxxx","bill":[{"avatar":"xxxx","money":"20","note":"业务员收益","mode":1, // 1表示收益，2表示提现"time":1542851559}]}
     * status : 1
     */

    public DataBean data;
    public int status;

    public static class DataBean {
        /**
         * balance : xxxx
         * bill : [{"avatar":"xxxx","money":"20","note":"业务员收益","mode":1, // 1表示收益，2表示提现"time":1542851559}]
         */

        public String balance;
        public List<BillBean> bill;

        public static class BillBean {
            /**
             * avatar : xxxx
             * money : 20
             * note : 业务员收益
             * mode : 1
             * time : 1542851559
             */

            public String username;
            public String avatar;
            public String money;
            public String note;
            public int mode;
            /**
             * time is a long; the sample value 1542851559 would also fit in an int, whose maximum
             * is 2147483647.
             */
            public long time;
        }
    }
}
