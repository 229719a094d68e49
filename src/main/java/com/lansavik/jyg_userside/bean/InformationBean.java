/*
 * Holds a status code, a message string and a list of entries. Each entry has an int id, title,
 * desc, url_title, an int status and a create_time kept as text.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class InformationBean {


    /**
     * status : 1
     * msg :
     * data : [{"id":1,"title":"えあｆｓｄｆ","desc":"サイト情系统信息这里显示网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息","url_title":null,"status":1,"create_time":"2018-11-05 10:30:01"},{"id":2,"title":"不同","desc":"ｆａｓｄｆｓｄｆ","url_title":null,"status":1,"create_time":"2018-11-05 10:30:01"},{"id":3,"title":"和VB出","desc":"去发送发","url_title":null,"status":1,"create_time":"2018-11-05 10:30:01"}]
     */

    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * id : 1
         * title : えあｆｓｄｆ
         * desc : サイト情系统信息这里显示网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息网站系统信息
         * url_title : null
         * status : 1
         * create_time : 2018-11-05 10:30:01
         */

        public int id;
        public String title;
        public String desc;
        /**
         * url_title is null in every sample entry.
         */
        public String url_title;
        public int status;
        /**
         * create_time is a formatted text timestamp, unlike the long time fields in the other
         * beans, so parse it before any date arithmetic.
         */
        public String create_time;
    }
}
