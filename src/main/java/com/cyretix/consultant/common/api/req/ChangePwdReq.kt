/*
 * Gson body for changing a password, carrying the phone number, the verification code and the new
 * password.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class ChangePwdReq {
    /**
     * 手机号
     */
    @SerializedName("PhoneNumber") var phoneNumber: String? = null
    /**
     * 验证码
     */
    @SerializedName("VerifyCode") var verifyCode: String? = null
    /**
     * 密码
     */
    @SerializedName("Password") var password: String? = null
}
