package com.solvefen.version.lib.version;

/**
 * 版本更新中一些静态变量
 */
public class VersionParams {

    /*新版本更新下载APK文件的抽象地址*/
    public static final String AppUpdateAddress = "http://update.example:9999/version/version.do?appId=%s&version=%s";

    /*应用在服务器端的appId*/
    public static final String AppID = "22";

    /*向服务注册广播的ACTION*/
    public static final String BROADCAST_ACTION_APK_DOWNLOAD = "com.solvefen.version.lib.downloadapk.SENDBROADCAST";

    /*向服务注册异常广播的ACTION*/
    public static final String BROADCAST_ACTION_APK_ERROR = "com.solvefen.version.lib.downloadapk.exception.SENDBROADCAST";

    /*内容Intent发送的KEY值*/
    public static final String INTENT_APK_DOWNLOAD = "progress";

    /*软件名称*/
    public static String APP_NAME = "userside";

}
