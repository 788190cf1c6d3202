/*
 * Mutable holder of a login's id, token, phone, password, region and country.
 */
package com.cyretix.consultant.im.bean

class UserCacheInfo(
    var id: String?,
    var loginToken: String?,
    var phoneNumber: String?,
    var password: String?,
    var region: String?,
    var countryInfo: CountryInfo?
)
