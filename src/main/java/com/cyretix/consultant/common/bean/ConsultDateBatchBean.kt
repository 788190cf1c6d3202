/*
 * Groups two lists from one JSON response: time slots as ConsultDateItemBean and default days as
 * ServiceDateListItemBean.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ConsultDateBatchBean() {

    @SerializedName("ExpertDayConsultTimeList") var expertDayConsultTimeList: List<ConsultDateItemBean>? = null
    @SerializedName("ExpertConsultDateDefaultDayList") var expertConsultDateDefaultDayList: List<ServiceDateListItemBean>? = null

}
