/*
 * Regex format checks for phone numbers and passwords; null input never matches.
 */
package com.cyretix.consultant.common.utils

object MobileUtil {
    /**
     * Exactly 11 digits, starting with 1.
     */
    private val MOBILE = Regex("^1\\d{10}$")
    private val PWD = Regex("^[A-Za-z0-9]{6,16}$")

    fun isMobile(mobile: String?): Boolean = mobile != null && MOBILE.matches(mobile)

    fun isPwd(pwd: String?): Boolean = pwd != null && PWD.matches(pwd)
}
