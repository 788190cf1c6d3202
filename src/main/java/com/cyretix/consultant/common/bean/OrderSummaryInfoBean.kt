package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson model of an expert's order and earnings summary: pending counts, sale and service time
 * totals, estimated income and several rates. Every value, even counts and rates, arrives as a
 * nullable String, so any arithmetic or formatting needs parsing first.
 */
class OrderSummaryInfoBean  {

    @SerializedName("WaitPayCount") var waitPayCount: String? = null
    @SerializedName("ConsultCount") var consultCount: String? = null
    @SerializedName("TotalCount") var totalCount: String? = null
    /**
     * The Comfirm spelling must stay as is, because it has to match the server's JSON key exactly.
     */
    @SerializedName("WaitComfirmCount") var waitComfirmCount: String? = null
    @SerializedName("WaitConsultCount") var waitConsultCount: String? = null
    @SerializedName("WaitServiceTimeLength") var waitServiceTimeLength: String? = null
    @SerializedName("WaitCommentCount") var waitCommentCount: String? = null
    @SerializedName("TotalSaleTimeLength") var totalSaleTimeLength: String? = null
    @SerializedName("TotalServiceTimeLength") var totalServiceTimeLength: String? = null
    @SerializedName("EstimateInCome") var estimateInCome: String? = null
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("AverageTimeLength") var averageTimeLength: String? = null
    @SerializedName("ListenCount") var listenCount: String? = null
    @SerializedName("RefundRate") var refundRate: String? = null
    @SerializedName("VisitorCount") var visitorCount: String? = null
    @SerializedName("BuyBlackRate") var buyBlackRate: String? = null
}
