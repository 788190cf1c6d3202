/*
 * Gson model holding two nullable phone numbers, each left null when its key is absent.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class PrivatePhoneInfoBean {
    /**
     * 自己手机号
     */
    @SerializedName("OwnPhoneNumber") val ownPhoneNumber: String? = null
    /**
     * 虚拟号码
     */
    @SerializedName("PhoneNumber") val phoneNumber: String? = null
}
