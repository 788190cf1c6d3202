package com.cyretix.consultant.common.bean

class ReviewLikeResult{
    /**
     * Defaults to 0. The private setter keeps it read-only outside this class.
     */
    var LikeCount = 0
        private set

}
