package com.cyretix.consultant.common.bean

class ConsultDataBean {

    var ExpertId: String? = null
    var ExpertDayConsultDateList: List<ExpertDayConsultDateListBean>? = null


    /**
     * One day of an expert's schedule. While the time list is unset, every read returns a fresh
     * empty list that is never stored back into the field.
     */
    class ExpertDayConsultDateListBean {


        var DayInMonth: Int = 0
        var IsDayAvailable: Boolean = false
        var IsDayRest: Boolean = false


        // 未设置时返回空列表
        var ExpertDayConsultTimeList: List<ExpertDayConsultTimeListBean>? = null
            get() = field ?: ArrayList()
        var IsSelect: Boolean = false
        var ServiceDate: String? = null
        var WeekDayName: String? = null
        var EnumExpertConsultDateTypeName: String? = null


        class ExpertDayConsultTimeListBean {

            var StartTime: String? = null
            var EndTime: String? = null
            var IsAvailable: Boolean = false
            var IsSelect: Boolean = false

        }
    }
}
