package com.cyretix.consultant.common.api.req

import com.cyretix.consultant.common.application.MyApplication

/**
 * ExpertId is read from MyApplication once, when this object is constructed.
 */
class BatchSetDayConsultDateReq {
    /**
     * 当前登录用户id
     */
    var ExpertId: String = MyApplication.getExpertId()
    /**
     * 需要设置的咨询日期信息
     */
    var ExpertConsultDayList: MutableList<SetDayConsultDateReq>? = null
}
