/*
 * Groups one expert's schedule as a list of per-day entries, decoded by Gson from the keys shown.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ServiceDateListBean {
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("ExpertDayConsultDateList") var expertDayConsultDateList: List<ServiceDateListItemBean>? = null//排班信息
}
