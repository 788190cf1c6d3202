/*
 * Request body that sets one expert's consult time slots for a single date as a list of
 * ConsultDateItemBean entries.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName
import com.cyretix.consultant.common.bean.ConsultDateItemBean

class SetDayConsultDateReq {
    @SerializedName("CurrentDate") var currentDate: String? = null
    @SerializedName("ExpertDayConsultTimeList") var expertDayConsultTimeList: List<ConsultDateItemBean>? = null
    @SerializedName("ExpertId") var expertId: String? = null
}
