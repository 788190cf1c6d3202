package com.cyretix.consultant.common.bean

class EvaluateItemBean  {



    val Id: String? = null
    val UserName: String? = null
    val UserHeadImageUrl: String? = null
    val Score: Int? = null
    val ReplyDate: String? = null
    val ReviewDate: String? = null
    val Labels: List<String>? = null
    val Content: String? = null
    /**
     * LikedCount and IsLiked are var so a like can be updated in place. IsLiked may be null.
     */
    var LikedCount: Int = 0
    var IsLiked: Boolean? = null
    var ReplyContent: String? = null
    var ReplyName: String? = null
    val IsReply: Boolean? = null


}
