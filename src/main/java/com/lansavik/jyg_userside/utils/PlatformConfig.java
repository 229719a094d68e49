/*
 * Holds the WeChat app identifier as a compile-time string constant.
 */
package com.lansavik.jyg_userside.utils;

public class PlatformConfig {
    public static final String WX_APPID = "YOUR_WX_APPID";

}
