/*
 * Summary of an expert from JSON: id, name, avatar URL, certificate type name, good-review rate as
 * a string and average score as a nullable Float.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ExpertInfoBean {

    @SerializedName("Id") val id: String? = null
    @SerializedName("Name") val name: String? = null
    @SerializedName("HeadImageUrl") val headImageUrl: String? = null
    @SerializedName("CertTypeName") val certTypeName: String? = null
    @SerializedName("ReviewGoodRate") val reviewGoodRate: String? = null
    @SerializedName("ReviewAvgScore") val reviewAvgScore:Float? = null

}
