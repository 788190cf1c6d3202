package com.cyretix.consultant.common.api.req

/**
 * Each code and its matching Name field are separate properties. Setting one never fills in the
 * other.
 */
class ExpertAddressReq {
    var Address: String? = null
    var AreaCode: String? = null
    var AreaCodeName: String? = null
    var CityCode: String? = null
    var CityCodeName: String? = null
    var ConsultRoomType: String? = null
    var ConsultRoomTypeName: String? = null
    var ExpertId: String? = null
    var ProvinceCode: String? = null
    var ProvinceCodeName: String? = null
}
