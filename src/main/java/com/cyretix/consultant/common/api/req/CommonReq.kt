/*
 * Gson body for updating an expert's profile: the description, languages, therapies, expertise
 * groups, consultation style, message and avatar URL.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName
import com.cyretix.consultant.common.application.MyApplication

/**
 * ExpertId is read from MyApplication once, at construction. The list and string fields stay null
 * until set, and Gson then omits them unless it serializes nulls.
 */
class CommonReq {
    /**
     * 当前登录用户id
     */
    @SerializedName("ExpertId") var expertId: String = MyApplication.getExpertId()
    /**
     * 专家简介
     */
    @SerializedName("Description") var description: String? = null
    /**
     * 语言信息
     */
    @SerializedName("LanguageTypeList") var languageTypeList: List<String>? = null
    /**
     * 擅长疗法信息
     */
    @SerializedName("GoodAtTherapyList") var goodAtTherapyList: List<String>? = null
    /**
     * 擅长领域
     */
    @SerializedName("ExpertiseGroupList") var expertiseGroupList: List<String>? = null
    /**
     * 专家咨询方式
     */
    @SerializedName("ConsultStyle") var consultStyle: String? = null
    /**
     * 留言
     */
    @SerializedName("PersonalMessage") var personalMessage: String? = null
    /**
     * 专家头像
     */
    @SerializedName("HeadImageUrl") var headImageUrl: String? = null
}
