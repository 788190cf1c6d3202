package com.cyretix.consultant.common.api.req

class EvaluateLikeReq {
    var ReviewId: String? = null
    /**
     * This is nullable, so a request may carry true, false, or no value at all.
     */
    var IsLike: Boolean? = null
}
