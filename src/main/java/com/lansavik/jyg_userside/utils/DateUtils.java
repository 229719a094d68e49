/*
 * Formats times as text: as an absolute minute-precision date, or as a relative "minutes, hours or
 * days ago" label that falls back to the date after 30 days.
 */
package com.lansavik.jyg_userside.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * 毫秒时间 → yyyy-MM-dd HH:mm
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 经过的秒数 → "N分钟前/N小时前/N天前"，超过30天返回 date
     */
    public static String getTime(double seconds, String suffix, String date) {
        // The cast drops any fraction. For example, 89.9 seconds becomes 89, which falls in the
        // minutes band as 1.
        long s = (long) seconds;
        if (s < 3600) {
            // Below one minute, s / 60 is 0 and max raises it to 1, so 30 seconds shows as 1
            // minute. An elapsed time that is negative also lands here and shows 1 minute.
            return Math.max(1, s / 60) + "分钟" + suffix;
        } else if (s < 24 * 3600) {
            return s / 3600 + "小时" + suffix;
        } else if (s < 30 * 24 * 3600) {
            // For example, 2 days is 172800 seconds, which gives 172800 / 86400 = 2. From 2592000
            // seconds (30 days) up, the date argument is returned unchanged.
            return s / (24 * 3600) + "天" + suffix;
        }
        return date;
    }

    /**
     * 毫秒时间距现在多久
     */
    public static String getTimeToNow(long millis) {
        // The formatted absolute time is built up front and passed in as the fallback for elapsed
        // times of 30 days or more.
        return getTime((System.currentTimeMillis() - millis) / 1000.0, "前", getTime(millis));
    }

    /**
     * 字符串转 float，不是数字返回 0
     */
    public static float isFloat(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
