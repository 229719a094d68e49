/*
 * Central constants shared across the app: preference and storage keys at top level, intent extra
 * keys in ParamKey, startActivityForResult codes in RequestCode, and numeric pay tags in
 * PayOrderKey and PayType. As interface members, all fields are implicitly public static final.
 * The storage paths are built from the external storage directory once, when Keys is first
 * initialised, not on each access.
 */
package com.lansavik.jyg_userside;

import android.os.Environment;

import java.io.File;

/**
 * 项目中用到的各种Key值管理类
 */
public interface Keys {

    String APP_NAME = "MagSchool";
    String KEY_FIRST_RUN = "KEY_FIRST_RUN";
    String KEY_SEARCH_RECORD_JSON = "KEY_SEARCH_RECORD_JSON";
    String KEY_EASE_MOB_HX_USERS_JSON = "KEY_EASE_MOB_HX_USERS_JSON";
    /**
     * Top-level KEY_TOKEN ("token") and ParamKey.KEY_TOKEN ("key_token") share a name but differ
     * in value, so an unqualified KEY_TOKEN inside ParamKey resolves to the inner one.
     */
    String KEY_TOKEN = "token";
    String KEY_PREF_MASTER_DEVICE_MAC = "KEY_PREF_MASTER_DEVICE_MAC";
    String KEY_USER_ID = "user_id";
    String KEY_CHECK_MESSAGE_LOCATION = "key_check_message_location";

    //珺煜购 专用
    String KEY_USER_INFO = "KEY_USER_INFO";
    String KEY_ORIGIN_USER_ID = "origin_user_id";//原始的用户id，一直不改变
    String KEY_PUBLIC_PAGE = "key_public_page";//一个公共页面中的内容
    String KEY_PUSH_TOKEN_HAS_UPDATE = "key_push_token_has_update";//该设备是否已经上传该pushToken
    String KEY_PUSH_TOKEN = "key_push_token";//该设备的pushToken
    String KEY_PUSH_TOKEN_TYPE = "key_push_token_type";

    String PARM_KEY_DEVICE_ID = "device_id";
    String PARM_KEY_CHANNEL = "channel";
    String PARM_KEY_VERSION = "version";
    String PARM_KEY_SIGNATURE = "signature";

    /** 储存路径的相关参数 */
    String STORAGE_HOME_PATH = Environment.getExternalStorageDirectory() + File.separator;
    /**
     * For example, with external storage at /storage/emulated/0 this is
     * /storage/emulated/0/MagSchool, and ERROR_LOG_PATH below becomes
     * /storage/emulated/0/MagSchool/crash/ with a trailing separator.
     */
    String APP_CACHE_PATH = STORAGE_HOME_PATH + APP_NAME;
    String ERROR_LOG_PATH = APP_CACHE_PATH + File.separator + "crash" + File.separator;
    /**
     * Unlike its neighbours, this path has no storage root prefix: it is the relative string
     * MagSchool/imgCache, resolved by whatever receives it.
     */
    String IMAGE_LOADER_CACHE_PATH = APP_NAME + File.separator + "imgCache";
    String MY_IMAGE_LOADER_PATH = STORAGE_HOME_PATH + APP_NAME + File.separator + "mImg";

    /** activity之间传递信息时使用到的Key值 */
    interface ParamKey {
        String KEY_CUSTOM_UMENG_MESSAGE = "key_custom_umeng_message";
        String KEY_BEAN = "KEY_BEAN";
        String KEY_PERFECT_PERSON_INFO = "KEY_PERFECT_PERSON_INFO";
        String KEY_AUTH_RESULT_ING = "KEY_AUTH_RESULT_ING";
        String KEY_AUTH_RESULT_FAIL = "KEY_AUTH_RESULT_FAIL";

        //珺煜购 专用
        String KEY_ID = "key_id";//一般指诸如商品id
        String KEY_TYPE = "key_type";
        String KEY_NAME = "key_name";
        String KEY_CONTENT = "key_content";
        String KEY_PHONE = "key_phone";
        String KEY_NUMBER = "key_number";
        String KEY_FLAG = "key_flag";       //标志位
        String KEY_TOKEN = "key_token";
        String KEY_TITLE = "key_title";
        String KEY_MESSAGE_ID = "key_message_id";
        String KEY_COMMENT_DATA = "key_comment_data";
        String KEY_REASON = "key_reason";
        String KEY_BOOLEAN_REPORT = "key_boolean_report";
        String KEY_BOOLEAN_DELETE = "key_boolean_delete";
        String KEY_BOOLEAN_QUESTION = "key_boolean_question";
    }

    /** 请求时的RequestCode */
    interface RequestCode {
        int REQUESTCODE_CAPTURE_PHOTO = 1;
        int REQUESTCODE_CROP_IMG = 2;
        int REQUESTCODE_PERMISSION_CODE_TAKE_PHOTO = 3;
        int REQUESTCODE_PERMISSION_UMENG_SHARE = 4;
        int REQUEST_CODE_IDENTITY_SCHOOL = 5;
        int REQUEST_CODE_IDENTITY_INSTITUTE = 6;
        int REQUEST_CODE_IDENTITY_MAJOR = 7;
        int REQUEST_CODE_IDENTITY_GRADE = 8;
        int REQUEST_CODE_IDENTITY_CLASS = 9;
        /**
         * 0x10 is 16, so it stays distinct from the codes 1 to 9 above; any new code must also
         * avoid these values.
         */
        int REQUESTCODE_SELECT_FILE_LOCAL = 0x10;
    }

    /** 点破订单的Tag标签 */
    interface PayOrderKey {
        int KEY_PAY_HELP = 1;
        int KEY_PAY_I_CAN = KEY_PAY_HELP + 1;
        int KEY_PAY_EC = KEY_PAY_I_CAN + 1;
    }

    /** payType，前端订单创建支付选择使用 */
    interface PayType{
        /**
         * The first three values repeat PayOrderKey (1, 2, 3) and KEY_PAY_ARTICLE_TOUR adds 4,
         * with each entry one more than the previous.
         */
        int KEY_PAY_HELP = 1;
        int KEY_PAY_I_CAN = KEY_PAY_HELP + 1;
        int KEY_PAY_EC = KEY_PAY_I_CAN + 1;
        int KEY_PAY_ARTICLE_TOUR = KEY_PAY_EC + 1;
    }

}
