/*
 * Paged order query; unless changed, it asks for pageIndex 1 with pageSize 20 and orderState 0,
 * filtered by optional keywords.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class OrderListReq {
    @SerializedName("KeyWords") var keyWords: String? = null
    @SerializedName("OrderState") var orderState: Int = 0
    @SerializedName("PageSize") var pageSize: Int = 20
    @SerializedName("PageIndex") var pageIndex: Int = 1
}
