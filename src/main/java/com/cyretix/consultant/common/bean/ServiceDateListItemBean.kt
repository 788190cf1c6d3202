/*
 * Describes a single day in an expert's schedule, with the day's type given both as a code and as
 * text.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ServiceDateListItemBean {
    @SerializedName("ServiceDate") var serviceDate: String? = null//服务时间
    @SerializedName("WeekDayName") var weekDayName: String? = null//星期
    @SerializedName("DayInMonth") var dayInMonth: String? = null//日
    @SerializedName("EnumExpertConsultDateType") var enumExpertConsultDateType: String? = null
    @SerializedName("EnumExpertConsultDateTypeName") var enumExpertConsultDateTypeName: String? = null
    /**
     * Lacks SerializedName, so Gson sets it only from a key named isSelected; otherwise it starts
     * false.
     */
    var isSelected: Boolean = false
}
