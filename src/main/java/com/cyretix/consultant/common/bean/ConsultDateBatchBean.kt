package com.cyretix.consultant.common.bean

/**
 * Holds time slots and default service days. Either list may be null.
 */
class ConsultDateBatchBean() {

    var ExpertDayConsultTimeList: List<ConsultDateItemBean>? = null
    var ExpertConsultDateDefaultDayList: List<ServiceDateListItemBean>? = null

}
