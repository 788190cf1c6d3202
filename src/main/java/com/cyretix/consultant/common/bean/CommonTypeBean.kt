package com.cyretix.consultant.common.bean

/**
 * Each list can be null, which differs from empty. All lists share CommonTypeItemBean.
 */
class CommonTypeBean {

    /**
     * 咨询方向列表
     */
    val ConsultTypeList: List<CommonTypeItemBean>? = null

    /**
     * 证件类型列表
     */
    val ExpertCertificateTypeList: List<CommonTypeItemBean>? = null

    /**
     * 专业组别列表
     */
    val ExpertiseGroupList: List<CommonTypeItemBean>? = null

    /**
     * 擅长疗法列表
     */
    val GoodAtTherapyList: List<CommonTypeItemBean>? = null

    /**
     * 语言列表
     */
    val LanguageTypeList: List<CommonTypeItemBean>? = null
}
