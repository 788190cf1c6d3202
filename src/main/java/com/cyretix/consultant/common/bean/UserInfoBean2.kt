/*
 * Holds a user's profile as decoded by Gson from the keys shown. Every field is nullable and
 * public, and nothing here checks or converts the values.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class UserInfoBean2 {

    @SerializedName("Id") var id: String? = null//主键id
    @SerializedName("CompanyId") var companyId: String? = null//公司ID
    @SerializedName("CompanyName") var companyName: String? = null//公司名称
    @SerializedName("NickName") var nickName: String? = null//昵称
    @SerializedName("UserName") var userName: String? = null//姓名
    @SerializedName("PhoneNumber") var phoneNumber: String? = null//电话
    @SerializedName("HeadImageUrl") var headImageUrl: String? = null//头像
    /**
     * A nullable Int code, so a missing SexType leaves it null. SexTypeName carries the matching
     * text separately.
     */
    @SerializedName("SexType") var sexType: Int? = null//性别
    @SerializedName("SexTypeName") var sexTypeName: String? = null//性别
    @SerializedName("Birthday") var birthday: String? = null//出生日期
    @SerializedName("Description") var description: String? = null//描述
    @SerializedName("CreatedDate") var createdDate: String? = null//本条记录添加日期
}
