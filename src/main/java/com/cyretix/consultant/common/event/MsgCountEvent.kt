/*
 * Carries a message count, which stays null until a sender sets it.
 */
package com.cyretix.consultant.common.event

/**
 * Note: 消息
 */
class MsgCountEvent {
    var msgCount: Int? = null
}
