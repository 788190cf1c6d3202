package com.cyretix.consultant.common.api.req

class SaveAutoReplyReq {
    /**
     * This has no default, unlike IsLong in SaveIdentityReq, so an unset value stays null.
     */
    var IsEnable: Boolean?= null
    var Description: String?= null
}
