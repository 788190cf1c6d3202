package com.cyretix.consultant.common.bean

/**
 * Both fields default to null. Nothing here checks that they are set.
 */
class ReviewReplyReq {
    var ReviewId: String? = null
    var ReplyContent: String? = null//评论回复内容
}
