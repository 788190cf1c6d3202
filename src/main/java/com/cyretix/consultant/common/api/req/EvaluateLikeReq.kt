/*
 * Request body that marks one review, by its id, as liked or not liked.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class EvaluateLikeReq {
    @SerializedName("ReviewId") var reviewId: String? = null
    @SerializedName("IsLike") var isLike: Boolean? = null
}
