package com.cyretix.consultant.common.bean

class UserInfoBean2 {

    var Id: String? = null//主键id
    var CompanyId: String? = null//公司ID
    var CompanyName: String? = null//公司名称
    var NickName: String? = null//昵称
    var UserName: String? = null//姓名
    var PhoneNumber: String? = null//电话
    var HeadImageUrl: String? = null//头像
    /**
     * SexType is the numeric code and SexTypeName its display text. Either may be null.
     */
    var SexType: Int? = null//性别
    var SexTypeName: String? = null//性别
    var Birthday: String? = null//出生日期
    var Description: String? = null//描述
    var CreatedDate: String? = null//本条记录添加日期
}
