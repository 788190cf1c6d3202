/*
 * Gson body for setting several consultation days at once. ExpertId is read from MyApplication
 * once, when the object is constructed.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName
import com.cyretix.consultant.common.application.MyApplication

class BatchSetDayConsultDateReq {
    /**
     * 当前登录用户id
     */
    @SerializedName("ExpertId") var expertId: String = MyApplication.getExpertId()
    /**
     * 需要设置的咨询日期信息
     */
    @SerializedName("ExpertConsultDayList") var expertConsultDayList: MutableList<SetDayConsultDateReq>? = null
}
