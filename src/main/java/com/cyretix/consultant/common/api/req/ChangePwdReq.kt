package com.cyretix.consultant.common.api.req

/**
 * No field is filled in here; each stays null until set.
 */
class ChangePwdReq {
    /**
     * 手机号
     */
    var PhoneNumber: String? = null
    /**
     * 验证码
     */
    var VerifyCode: String? = null
    /**
     * 密码
     */
    var Password: String? = null
}
