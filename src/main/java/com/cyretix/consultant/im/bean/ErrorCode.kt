/*
 * Pairs each numeric result code with a message; fromCode turns any code not listed, such as 5,
 * into UNKNOWN_ERROR.
 */
package com.cyretix.consultant.im.bean

enum class ErrorCode(val code: Int, val message: String) {
    NONE_ERROR(0, ""),
    UNKNOWN_ERROR(-1, "未知错误");

    companion object {
        @JvmStatic
        fun fromCode(code: Int): ErrorCode = values().firstOrNull { it.code == code } ?: UNKNOWN_ERROR
    }
}
