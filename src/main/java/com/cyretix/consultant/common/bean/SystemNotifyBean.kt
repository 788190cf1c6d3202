package com.cyretix.consultant.common.bean

/**
 * A withdrawal notice from the home.example message list (lower-case keys); is_read is 0 until read.
 */
class SystemNotifyBean {
    var id: Long? = null
    var is_read: Long? = null
    var content: CashRecordBean? = null
}
