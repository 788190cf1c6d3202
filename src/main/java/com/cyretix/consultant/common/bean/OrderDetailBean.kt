/*
 * Gson model of a single order's full detail: buyer, expert, product, payment and appointment
 * fields under capitalized JSON keys. Every mapped field is a nullable var, so absent keys stay
 * null, except the two amounts, which default to 0.0. The last two fields carry no
 * @SerializedName, so they map to the JSON keys resetConsultDate and actions exactly as spelled.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class OrderDetailBean {
    @SerializedName("Id") var id: String? = null
    /**
     * The count is kept as a string, unlike the numeric state fields, so callers must parse it
     * themselves.
     */
    @SerializedName("BuyCount") var buyCount: String? = null
    @SerializedName("CloseReason") var closeReason: String? = null
    @SerializedName("CompanyId") var companyId: String? = null
    @SerializedName("CompanyName") var companyName: String? = null
    @SerializedName("CreatedDate") var createdDate: String? = null
    @SerializedName("ExpertId") var expertId: String? = null
    /**
     * Numeric state code, paired with the display text in OrderStateName.
     */
    @SerializedName("OrderState") var orderState: Int? = null
    @SerializedName("OrderStateName") var orderStateName: String? = null
    @SerializedName("PayDate") var payDate: String? = null
    @SerializedName("ProductId") var productId: String? = null
    @SerializedName("IsMeal") var isMeal: Boolean? = null
    @SerializedName("ConsultType") var consultType: String? = null
    @SerializedName("ConsultTypeName") var consultTypeName: String? = null
    @SerializedName("ProductName") var productName: String? = null
    @SerializedName("ExpertHeadImageUrl") var expertHeadImageUrl: String? = null
    @SerializedName("ExpertName") var expertName: String? = null
    @SerializedName("ConsultName") var consultName: String? = null
    @SerializedName("ConsultSex") var consultSex: Int? = null
    @SerializedName("ConsultSexName") var consultSexName: String? = null
    @SerializedName("ConsultPhone") var consultPhone: String? = null
    @SerializedName("ConsultAge") var consultAge: String? = null
    @SerializedName("ConsultAsk") var consultAsk: String? = null
    @SerializedName("PayTypeName") var payTypeName: String? = null
    @SerializedName("PayType") var payType: Int? = null
    @SerializedName("OrderNo") var orderNo: String? = null
    @SerializedName("TradeNo") var tradeNo: String? = null
    @SerializedName("AppointmentDate") var appointmentDate: String? = null
    @SerializedName("AppointmentFullDate") var appointmentFullDate: String? = null
    @SerializedName("FirstStartDate") var firstStartDate: String? = null
    @SerializedName("FirstEndDate") var firstEndDate: String? = null
    @SerializedName("IsEap") var isEap: Boolean? = null
    @SerializedName("FinishDate") var finishDate: String? = null
    @SerializedName("BuyCountText") var buyCountText: String? = null
    @SerializedName("ExpertAddress") var expertAddress: String? = null
    @SerializedName("UserId") var userId: String? = null
    /**
     * Non-null Double defaulting to 0.0, so a missing key yields 0.0 instead of null;
     * OrderItemBean types the same keys as String.
     */
    @SerializedName("RealPayAmount") var realPayAmount: Double = 0.00
    @SerializedName("TotalAmount") var totalAmount: Double = 0.00
    var resetConsultDate: ResetConsultDate? = null
    var actions: ResetConsultDateActions? = null
}
