package com.cyretix.consultant.common.bean

class ReviewOrderResetDateReq {
    var OrderResetConsultDateId: String? = null//改期Id
    /**
     * Same Int code type as ResetConsultDate.ReviewedState, OrderResetDateReviewedStateType.
     */
    var OrderResetDateReviewedStateType: Int? = null//审核状态
}
