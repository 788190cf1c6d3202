package com.cyretix.consultant.common.bean

/**
 * Url is read-only and null until filled, so callers must handle null.
 */
class FileUpBean {

    val Url: String? = null
}
