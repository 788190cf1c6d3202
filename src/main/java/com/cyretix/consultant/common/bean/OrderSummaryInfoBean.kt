package com.cyretix.consultant.common.bean

/**
 * Counts, rates and time lengths are all nullable Strings, so they must be parsed before comparing
 * or summing.
 */
class OrderSummaryInfoBean  {

    var WaitPayCount: String? = null
    var ConsultCount: String? = null
    var TotalCount: String? = null
    var WaitComfirmCount: String? = null
    var WaitConsultCount: String? = null
    var WaitServiceTimeLength: String? = null
    var WaitCommentCount: String? = null
    var TotalSaleTimeLength: String? = null
    var TotalServiceTimeLength: String? = null
    var EstimateInCome: String? = null
    var ExpertId: String? = null
    var AverageTimeLength: String? = null
    var ListenCount: String? = null
    var RefundRate: String? = null
    var VisitorCount: String? = null
    var BuyBlackRate: String? = null
}
