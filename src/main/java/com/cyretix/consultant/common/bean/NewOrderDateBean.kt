package com.cyretix.consultant.common.bean

import java.io.Serializable

/**
 * Serializable, so renaming or retyping a field changes its serialized form; every field may be
 * null.
 */
class NewOrderDateBean : Serializable  {
    val AppointmentDate: String? = null
    val AppointmentFullDate: String? = null
    val EndTime: String? = null
    val Id: String? = null
    val IsInitiator: Boolean? = null
    val Description: String? = null
    val OrderId: String? = null
    val ReviewedState: Int? = null
    val ReviewedStateName: String? = null
    val StartTime: String? = null

}
