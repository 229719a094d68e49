/*
 * Checks that a string is exactly 11 digits: 1, then 3 to 9, then nine more digits.
 */
package com.lansavik.jyg_userside.utils;

/**
 * 手机号格式校验
 */
public class PhoneFormatCheckUtils {

    /**
     * 大陆手机号：11位，1开头，第二位3-9
     */
    public static boolean isPhoneLegal(String phone) {
        return phone.matches("^1[3-9]\\d{9}$");
    }
}
