package com.cyretix.consultant.common.bean

/**
 * One start and end time slot, unselected by default.
 */
class ConsultDateItemBean() {
    var StartTime: String? = null
    var EndTime: String? = null
    var IsSelected: Boolean = false
}
