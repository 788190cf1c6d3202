package com.cyretix.consultant.common.bean

/**
 * All fields are read-only Strings starting null. IsInitiator is a String too, so it must be
 * compared as text, not as a Boolean.
 */
class CheckResetOrderDateBean {

    /**
     * 申请预约日期
     */
    val AppointmentDate: String? = null

    /**
     * 申请预约日期（完整）
     */
    val AppointmentFullDate: String? = null

    /**
     * 改约描述
     */
    val Description: String? = null

    /**
     * 结束时间
     */
    val EndTime: String? = null

    /**
     * Id
     */
    val Id: String? = null

    /**
     * 是否是发起方
     */
    val IsInitiator: String? = null

    /**
     * 预约单Id
     */
    val OrderId: String? = null

    /**
     * 审核状态
     */
    val ReviewedState: String? = null

    /**
     * 审核状态名称
     */
    val ReviewedStateName: String? = null

    /**
     * 开始时间
     */
    val StartTime: String? = null
}
