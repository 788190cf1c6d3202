package com.cyretix.consultant.common.event

/**
 * Desc: 重新登录事件
 */
class ReLoginEvent
