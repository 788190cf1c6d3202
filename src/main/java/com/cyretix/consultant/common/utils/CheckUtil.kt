package com.cyretix.consultant.common.utils

/**
 * MobileUtil's check with the failure toast; callers just stop on false.
 */
object CheckUtil {
    fun isMobile(mobile: String?): Boolean {
        if (mobile.isNullOrEmpty()) {
            ToastUtil.showShort("请输入手机号")
            return false
        }
        if (!MobileUtil.isMobile(mobile)) {
            ToastUtil.showShort("请输入正确的手机号")
            return false
        }
        return true
    }
}
