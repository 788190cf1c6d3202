package com.cyretix.consultant.common.api.req

import com.cyretix.consultant.common.application.MyApplication

/**
 * ExpertId comes from the current login when the object is constructed. Every other field stays
 * null until set.
 */
class CommonReq {
    /**
     * 当前登录用户id
     */
    var ExpertId: String = MyApplication.getExpertId()
    /**
     * 专家简介
     */
    var Description: String? = null
    /**
     * 语言信息
     */
    var LanguageTypeList: MutableList<String>? = null
    /**
     * 擅长疗法信息
     */
    var GoodAtTherapyList: MutableList<String>? = null
    /**
     * 擅长领域
     */
    var ExpertiseGroupList: MutableList<String>? = null
    /**
     * 专家咨询方式
     */
    var ConsultStyle: String? = null
    /**
     * 留言
     */
    var PersonalMessage: String? = null
    /**
     * 专家头像
     */
    var HeadImageUrl: String? = null
}
