/*
 * One time slot with start and end strings; isSelected defaults to false when absent.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ConsultDateItemBean() {
    @SerializedName("StartTime") var startTime: String? = null
    @SerializedName("EndTime") var endTime: String? = null
    @SerializedName("IsSelected") var isSelected: Boolean = false
}
