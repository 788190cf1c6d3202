package com.cyretix.consultant.common.utils

import com.cyretix.consultant.common.permission.ClickUtil

/**
 * True when the tap comes too soon after the last accepted one (ClickUtil, inverted).
 */
object SingleClickUtils {
    fun isFastDoubleClick(): Boolean = !ClickUtil.canOperate()

    fun isFastDoubleClick(intervalMs: Int): Boolean = !ClickUtil.canOperate(intervalMs)
}
