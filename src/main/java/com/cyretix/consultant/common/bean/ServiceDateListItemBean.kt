package com.cyretix.consultant.common.bean

class ServiceDateListItemBean {
    var ServiceDate: String? = null//服务时间
    var WeekDayName: String? = null//星期
    var DayInMonth: String? = null//日
    var EnumExpertConsultDateType: String? = null
    var EnumExpertConsultDateTypeName: String? = null
    /**
     * Starts false for every new item and holds that item's selection.
     */
    var isSelected: Boolean = false
}
