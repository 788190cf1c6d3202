/*
 * Models an expert's consult calendar from JSON as a list of days, each holding its own list of
 * time slots with availability and selection flags. The day's time-slot list has a getter that
 * returns a new empty ArrayList on each read while the stored value is null. That empty list is
 * never stored, so adding to it changes nothing.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ConsultDataBean {

    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("ExpertDayConsultDateList") var expertDayConsultDateList: List<ExpertDayConsultDateListBean>? = null


    class ExpertDayConsultDateListBean {


        /**
         * Stays 0 when the JSON omits the key.
         */
        @SerializedName("DayInMonth") var dayInMonth: Int = 0
        @SerializedName("IsDayAvailable") var isDayAvailable: Boolean = false
        @SerializedName("IsDayRest") var isDayRest: Boolean = false


        // 未设置时返回空列表
        @SerializedName("ExpertDayConsultTimeList") var expertDayConsultTimeList: List<ExpertDayConsultTimeListBean>? = null
            get() = field ?: ArrayList()
        @SerializedName("IsSelect") var isSelect: Boolean = false
        @SerializedName("ServiceDate") var serviceDate: String? = null
        @SerializedName("WeekDayName") var weekDayName: String? = null
        @SerializedName("EnumExpertConsultDateTypeName") var enumExpertConsultDateTypeName: String? = null


        /**
         * One time slot within a day, with both flags false when absent from the JSON.
         */
        class ExpertDayConsultTimeListBean {

            @SerializedName("StartTime") var startTime: String? = null
            @SerializedName("EndTime") var endTime: String? = null
            @SerializedName("IsAvailable") var isAvailable: Boolean = false
            @SerializedName("IsSelect") var isSelect: Boolean = false

        }
    }
}
