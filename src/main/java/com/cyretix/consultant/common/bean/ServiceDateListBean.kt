package com.cyretix.consultant.common.bean

class ServiceDateListBean {
    var ExpertId: String? = null
    /**
     * Null when absent, which differs from an empty schedule list.
     */
    var ExpertDayConsultDateList: List<ServiceDateListItemBean>? = null//排班信息
}
