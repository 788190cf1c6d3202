/*
 * Pairs a review id with reply text, written by Gson under the keys shown.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ReviewReplyReq {
    @SerializedName("ReviewId") var reviewId: String? = null
    @SerializedName("ReplyContent") var replyContent: String? = null//评论回复内容
}
