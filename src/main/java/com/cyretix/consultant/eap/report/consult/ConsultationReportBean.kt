/*
 * Carries one consultation order as parsed from JSON, with each @SerializedName naming the exact
 * key matched for its property, so the key strings and not the Kotlin names must follow the
 * server's spelling. Most keys are PascalCase, but actions is lowercase and is read into a nested
 * OrderAction object.
 */
package com.cyretix.consultant.eap.report.consult

import com.google.gson.annotations.SerializedName
import com.cyretix.consultant.common.bean.OrderAction

/**
 * As a data class, equals, hashCode, toString and copy use all thirty-three constructor
 * properties, so two reports with the same id but any other differing field are unequal. Only id
 * is read-only. Dates, durations and amounts stay as strings, so any arithmetic or sorting needs
 * parsing first, while orderState and orderModuleType are plain Int codes beside their matching
 * Name strings.
 */
data class ConsultationReportBean(
    @SerializedName("Id")
    val id: String,
    @SerializedName("ExpertId")
    var expertId: String,
    @SerializedName("ExpertName")
    var expertName: String,
    @SerializedName("UserId")
    var userId: String,
    @SerializedName("UserName")
    var userName: String,
    @SerializedName("UserHeadImageUrl")
    var userHeadImageUrl: String,
    @SerializedName("ProductId")
    var productId: String,
    @SerializedName("ProductName")
    var productName: String,
    @SerializedName("AppointmentDate")
    var appointmentDate: String,
    @SerializedName("FirstStartDate")
    var firstStartDate: String,
    @SerializedName("FirstEndDate")
    var firstEndDate: String,
    @SerializedName("ServiceDate")
    var serviceDate: String,
    @SerializedName("ServiceDateText")
    var serviceDateText: String,
    @SerializedName("TotalTime")
    var totalTime: String,
    @SerializedName("DurationText")
    var durationText: String,
    @SerializedName("ConsultType")
    var consultType: String,
    @SerializedName("AppointmentFullDate")
    var appointmentFullDate: String,
    @SerializedName("ConsultTypeName")
    var consultTypeName: String,
    @SerializedName("CompanyName")
    var companyName: String,
    @SerializedName("CompanyId")
    var companyId: String,
    @SerializedName("OrderModuleType")
    var orderModuleType: Int,
    @SerializedName("OrderModuleTypeName")
    var orderModuleTypeName: String,
    @SerializedName("actions")
    var actions: OrderAction,
    @SerializedName("OrderState")
    var orderState: Int,
    @SerializedName("OrderStateName")
    var orderStateName: String,
    @SerializedName("TotalAmount")
    var totalAmount: String,
    @SerializedName("RealPayAmount")
    var realPayAmount: String,
    @SerializedName("IsMeal")
    var isMeal: Boolean,
    @SerializedName("BuyCount")
    var buyCount: String,
    @SerializedName("CloseReason")
    var closeReason: String,
    @SerializedName("CreatedDate")
    var createdDate: String,
    @SerializedName("CreatedDateConvert")
    var createdDateConvert: String,
    @SerializedName("IsSubmittedReport")
    var isSubmittedReport: Boolean
)
