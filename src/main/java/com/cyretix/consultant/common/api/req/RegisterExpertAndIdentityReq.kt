package com.cyretix.consultant.common.api.req

class RegisterExpertAndIdentityReq {
    var Name: String? = null
    var HeadImageUrl: String? = null
    /**
     * SexType and IsLong are non-null, defaulting to 0 and false. Every other field starts as
     * null.
     */
    var SexType: Int = 0
    var Birthday: String? = null
    var CountryCode: String? = null
    var PhoneNumber: String? = null
    var ProvinceCode: String? = null
    var CityCode: String? = null
    var AreaCode: String? = null
    var IDCardType: String? = null
    var CertificateImg: String? = null
    var CertificateNumber: String? = null
    var OtherCertificateImg: String? = null
    var StartDate: String? = null
    var EndDate: String? = null
    var IsLong: Boolean = false
}
