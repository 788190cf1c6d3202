package com.cyretix.consultant.common.bean

/**
 * ReviewGoodRate is text, while ReviewAvgScore is a nullable Float.
 */
class ExpertInfoBean {

    val Id: String? = null
    val Name: String? = null
    val HeadImageUrl: String? = null
    val CertTypeName: String? = null
    val ReviewGoodRate: String? = null
    val ReviewAvgScore:Float? = null

}
