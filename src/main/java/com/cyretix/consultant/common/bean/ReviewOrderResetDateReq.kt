/*
 * Pairs a date-change record id with a chosen review state, serialized by Gson under the keys
 * shown.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ReviewOrderResetDateReq {
    @SerializedName("OrderResetConsultDateId") var orderResetConsultDateId: String? = null//改期Id
    @SerializedName("OrderResetDateReviewedStateType") var orderResetDateReviewedStateType: Int? = null//审核状态
}
