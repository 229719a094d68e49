/*
 * Rounds a double to a given number of decimal places, with halves rounding up.
 */
package com.lansavik.jyg_userside.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化
 */
public class NumberFormatUtil {

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double round(double value, int scale) {
        // Going through Double.toString rounds the shortest decimal form of the number. So 2.675
        // becomes 2.68, where the exact binary value 2.67499… would round down.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
