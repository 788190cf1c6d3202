/*
 * Holds a like count that only Gson writes; it defaults to 0.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ReviewLikeResult{
    @SerializedName("LikeCount") var likeCount = 0
        private set

}
