/*
 * One user review from JSON, with the reviewer, score, labels, text and a reply. The review
 * content is read-only, while likedCount, isLiked and the reply fields are vars that code can
 * update after loading.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class EvaluateItemBean  {



    @SerializedName("Id") val id: String? = null
    @SerializedName("UserName") val userName: String? = null
    @SerializedName("UserHeadImageUrl") val userHeadImageUrl: String? = null
    @SerializedName("Score") val score: Int? = null
    @SerializedName("ReplyDate") val replyDate: String? = null
    @SerializedName("ReviewDate") val reviewDate: String? = null
    @SerializedName("Labels") val labels: List<String>? = null
    @SerializedName("Content") val content: String? = null
    /**
     * Defaults to 0 when the key is absent, unlike the nullable flags below.
     */
    @SerializedName("LikedCount") var likedCount: Int = 0
    @SerializedName("IsLiked") var isLiked: Boolean? = null
    @SerializedName("ReplyContent") var replyContent: String? = null
    @SerializedName("ReplyName") var replyName: String? = null
    @SerializedName("IsReply") var isReply: Boolean? = null


}
