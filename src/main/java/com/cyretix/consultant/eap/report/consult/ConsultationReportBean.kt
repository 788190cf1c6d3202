package com.cyretix.consultant.eap.report.consult

import com.google.gson.annotations.SerializedName
import com.cyretix.consultant.common.bean.OrderAction

data class ConsultationReportBean(
    @SerializedName("Id")
    val Id: String,
    @SerializedName("ExpertId")
    var ExpertId: String,
    @SerializedName("ExpertName")
    var ExpertName: String,
    @SerializedName("UserId")
    var UserId: String,
    @SerializedName("UserName")
    var UserName: String,
    @SerializedName("UserHeadImageUrl")
    var UserHeadImageUrl: String,
    @SerializedName("ProductId")
    var ProductId: String,
    @SerializedName("ProductName")
    var ProductName: String,
    @SerializedName("AppointmentDate")
    var AppointmentDate: String,
    @SerializedName("FirstStartDate")
    var FirstStartDate: String,
    @SerializedName("FirstEndDate")
    var FirstEndDate: String,
    @SerializedName("ServiceDate")
    var ServiceDate: String,
    @SerializedName("ServiceDateText")
    var ServiceDateText: String,
    @SerializedName("TotalTime")
    var TotalTime: String,
    @SerializedName("DurationText")
    var DurationText: String,
    @SerializedName("ConsultType")
    var ConsultType: String,
    @SerializedName("AppointmentFullDate")
    var AppointmentFullDate: String,
    @SerializedName("ConsultTypeName")
    var ConsultTypeName: String,
    @SerializedName("CompanyName")
    var CompanyName: String,
    @SerializedName("CompanyId")
    var CompanyId: String,
    @SerializedName("OrderModuleType")
    var OrderModuleType: Int,
    @SerializedName("OrderModuleTypeName")
    var OrderModuleTypeName: String,
    @SerializedName("actions")
    var actions: OrderAction,
    @SerializedName("OrderState")
    var OrderState: Int,
    @SerializedName("OrderStateName")
    var OrderStateName: String,
    @SerializedName("TotalAmount")
    var TotalAmount: String,
    @SerializedName("RealPayAmount")
    var RealPayAmount: String,
    @SerializedName("IsMeal")
    var IsMeal: Boolean,
    @SerializedName("BuyCount")
    var BuyCount: String,
    @SerializedName("CloseReason")
    var CloseReason: String,
    @SerializedName("CreatedDate")
    var CreatedDate: String,
    @SerializedName("CreatedDateConvert")
    var CreatedDateConvert: String,
    @SerializedName("IsSubmittedReport")
    var IsSubmittedReport: Boolean
)
