package com.cyretix.consultant.common.api

/**
 * BaseObserver treats Code 200 as success. Fields missing from the JSON keep these defaults.
 */
class Response<T> {
    var Code = 0
    var Data: T? = null
    var Message: String? = null
    var money:String = ""
}
