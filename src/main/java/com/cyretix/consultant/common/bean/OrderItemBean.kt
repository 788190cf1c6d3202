/*
 * Gson model of one row in an order list, a lighter counterpart of OrderDetailBean with list-only
 * extras such as user name and avatar, duration text and preformatted date strings. Every field is
 * a nullable var that stays null when its key is missing.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class OrderItemBean {
    @SerializedName("OrderModuleTypeName") var orderModuleTypeName: String? = null
    @SerializedName("BuyCount") var buyCount: String? = null
    @SerializedName("CompanyId") var companyId: String? = null
    @SerializedName("CloseReason") var closeReason: String? = null
    @SerializedName("CompanyName") var companyName: String? = null
    @SerializedName("CreatedDate") var createdDate: String? = null
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("Id") var id: String? = null
    @SerializedName("OrderState") var orderState: Int? = null
    @SerializedName("OrderStateName") var orderStateName: String? = null
    @SerializedName("ProductId") var productId: String? = null
    /**
     * Amounts are strings here but Double in OrderDetailBean, so convert them before comparing or
     * summing.
     */
    @SerializedName("TotalAmount") var totalAmount: String? = null
    @SerializedName("RealPayAmount") var realPayAmount: String? = null
    /**
     * Numeric module code; its text form is OrderModuleTypeName above.
     */
    @SerializedName("OrderModuleType") var orderModuleType: Int? = null
    @SerializedName("IsMeal") var isMeal: Boolean? = null
    @SerializedName("ConsultType") var consultType: String? = null
    /**
     * Duration arrives both as this text and as TotalTime; neither is computed locally.
     */
    @SerializedName("DurationText") var durationText: String? = null
    @SerializedName("TotalTime") var totalTime: String? = null
    @SerializedName("ConsultTypeName") var consultTypeName: String? = null
    @SerializedName("ProductName") var productName: String? = null
    @SerializedName("UserId") var userId: String? = null
    @SerializedName("UserName") var userName: String? = null
    @SerializedName("UserHeadImageUrl") var userHeadImageUrl: String? = null
    @SerializedName("FirstEndDate") var firstEndDate: String? = null
    @SerializedName("FirstStartDate") var firstStartDate: String? = null
    @SerializedName("AppointmentDate") var appointmentDate: String? = null
    @SerializedName("ServiceDate") var serviceDate: String? = null
    @SerializedName("AppointmentFullDate") var appointmentFullDate: String? = null
    /**
     * Server-formatted companion of CreatedDate; nothing here derives one from the other.
     */
    @SerializedName("CreatedDateConvert") var createdDateConvert: String? = null
    @SerializedName("ServiceDateText") var serviceDateText: String? = null
    /**
     * Typed as OrderAction, not the ResetConsultDateActions used by OrderDetailBean.
     */
    var actions: OrderAction? = null

}
