/*
 * Shared constants used across the app. The string keys each hold their own name as their value,
 * so a key can be matched to its stored or passed data by name. The integer codes fall into two
 * groups: result codes 1000–1005 and bus codes 2000–2001.
 */
package com.cyretix.consultant.common

/**
 * Only WX_STATE, WX_SCOPE and the two bus codes are const, so they are inlined at compile time;
 * every other member is a read-only property read through the object instance.
 */
object Contacts {
    val TEXT_PLACEHOLDER = "--"//占位符

    val SP_AVATOR = "SP_AVATOR"
    val SP_RONGIM_APP_KEY = "SP_RONGIM_APP_KEY"//融云AppKey
    val SP_PHONE = "SP_PHONE"//电话
    val SP_USER_ID = "SP_USER_ID"//用户ID
    val SP_RONG_CLOUD_TOKEN = "SP_RONG_CLOUD_TOKEN"//融云Token
    val SP_AGREEMENT = "SP_AGREEMENT"//用户协议
    val CAN_QUICK_LOGIN = "CAN_QUICK_LOGIN"//是否可以一键登录
    val SP_REFRESH_TOKEN = "SP_REFRESH_TOKEN"//刷新tokon
    val SP_REFRESH_TOKEN_LOADING = "SP_REFRESH_TOKEN_LOADING"//正在刷新tokon
    val SP_ACCESS_TOKEN = "SP_ACCESS_TOKEN"
    val SP_TOKEN_TYPE = "SP_TOKEN_TYPE"//http。header参数
    val SP_TOKEN = "SP_TOKEN"//http。header参数
    val SP_ACCOUNT_NAME = "SP_ACCOUNT_NAME"
    val SP_ACCOUNT_ID = "SP_ACCOUNT_ID"//账户ID。
    val SP_NAME = "SP_NAME"
    val SP_USER_BEAN = "SP_USER_BEAN"
    val SP_USER_CONSULT_CATEGORY = "SP_USER_CONSULT_CATEGORY"//用户心理类型
    val SP_IS_LOGIN = "SP_IS_LOGIN"
    val SP_USER_LANGUAGE_LIST = "SP_USER_LANGUAGE_LIST"//用户语言
    val SP_USER_GROUP_LIST = "SP_USER_GROUP_LIST"//用户擅长人群
    val SP_USER_GOOD_AT_LIST = "SP_USER_GOOD_AT_LIST"//用户擅长问题
    val SP_RONG_CLOUD_USER_ID = "SP_RONG_CLOUD_USER_ID"
    val INTENT_OBJ = "INTENT_OBJ"
    val INTENT_INDEX = "INTENT_INDEX"
    val INTENT_IMG_URL = "INTENT_IMG_URL"
    val INTENT_CONTENT = "INTENT_CONTENT"
    val INTENT_TITLE = "INTENT_TITLE"
    val INTENT_FROM = "INTENT_FROM"
    val INTENT_TYPE = "INTENT_TYPE"
    val INTENT_A = "INTENT_A"
    val INTENT_B = "INTENT_B"
    val INTENT_UID = "INTENT_UID"
    val INTENT_ID = "INTENT_ID"
    val INTENT_MODIFY_TYPE = "INTENT_MODIFY_TYPE"
    val INTENT_ORDER_ID = "INTENT_ORDER_ID"
    val INTENT_TEL_CODE = "INTENT_TEL_CODE"
    val INTENT_SHOW_USER_PROFILE = "INTENT_SHOW_USER_PROFILE"
    val IS_EAP = "IS_EAP"

    val RONG_APPKEY = "YOUR_RONG_APP_KEY"

    const val WX_STATE = "app_shys_wechat"
    const val WX_SCOPE = "snsapi_userinfo"


    /**
     * The result codes are consecutive and distinct, so a handler can tell which request a result
     * belongs to; any new code must not reuse one of 1000–1005.
     */
    val RESULT_CODE_AREA_CODE = 1000
    val RESULT_CODE_AREA_ADDRESS = 1001
    val RESULT_CODE_TYPE = 1002
    val RESULT_CODE_ARTICLE = 1003
    val RESULT_CODE_IMG_CUTTING = 1004
    val RESULT_CODE_IMG = 1005

    //微信登录2000 , 更新资料 2001
    const val BUS_CODE_WX_AUTH_RESULT = 2000
    /**
     * The bus codes sit in a separate range from the result codes above, so a code seen on its own
     * can be told apart from a result code.
     */
    const val BUS_CODE_UPDATE_INFO = 2001
}
