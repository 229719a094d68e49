/*
 * Holds a status code and one record of share title, image, url, specificity_code, note and
 * qrcode.
 */
package com.lansavik.jyg_userside.bean;

public class MentorBean {
    public DataBean data;
    public int status;

    public static class DataBean {
        public String share_title;
        public String share_img;
        public String share_url;
        public String specificity_code;
        public String note;
        public String qrcode;
    }
}
