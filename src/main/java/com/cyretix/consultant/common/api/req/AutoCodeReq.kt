package com.cyretix.consultant.common.api.req

/**
 * SendSmsType is 1 when the caller does not pass a value.
 */
class AutoCodeReq(
        var CountryCode: String? = null,
        var PhoneNumber: String? = null,
        var SendSmsType: Int = 1
)
