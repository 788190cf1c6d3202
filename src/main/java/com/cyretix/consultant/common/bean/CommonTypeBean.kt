/*
 * Gson model bundling five option lists: consult directions, certificate types, expertise groups,
 * therapies and languages, each made of CommonTypeItemBean entries. A list whose key is missing
 * stays null rather than empty, so check for null before iterating.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class CommonTypeBean {

    /**
     * 咨询方向列表
     */
    @SerializedName("ConsultTypeList") val consultTypeList: List<CommonTypeItemBean>? = null

    /**
     * 证件类型列表
     */
    @SerializedName("ExpertCertificateTypeList") val expertCertificateTypeList: List<CommonTypeItemBean>? = null

    /**
     * 专业组别列表
     */
    @SerializedName("ExpertiseGroupList") val expertiseGroupList: List<CommonTypeItemBean>? = null

    /**
     * 擅长疗法列表
     */
    @SerializedName("GoodAtTherapyList") val goodAtTherapyList: List<CommonTypeItemBean>? = null

    /**
     * 语言列表
     */
    @SerializedName("LanguageTypeList") val languageTypeList: List<CommonTypeItemBean>? = null
}
