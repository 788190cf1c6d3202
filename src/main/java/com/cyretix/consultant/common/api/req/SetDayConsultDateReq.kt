package com.cyretix.consultant.common.api.req

import com.cyretix.consultant.common.bean.ConsultDateItemBean

class SetDayConsultDateReq {
    var CurrentDate: String? = null
    /**
     * This is null by default, which is distinct from an empty list of time slots.
     */
    var ExpertDayConsultTimeList: List<ConsultDateItemBean>? = null
    var ExpertId: String? = null
}
