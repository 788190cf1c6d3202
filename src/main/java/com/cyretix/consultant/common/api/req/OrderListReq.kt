package com.cyretix.consultant.common.api.req

class OrderListReq {
    var KeyWords: String? = null
    var OrderState: Int = 0
    /**
     * By default a request asks for PageIndex 1 with 20 items per page.
     */
    var PageSize: Int = 20
    var PageIndex: Int = 1
}
