package com.cyretix.consultant.common.bean

/**
 * Read-only flags that stay false unless filled in.
 */
class ExpertOnlineStatusBean {

    val ConsultOnline: Boolean = false
    val ImmediatelyOnline:Boolean = false
    val ListenOnline:Boolean = false
}
