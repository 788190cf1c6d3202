package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

/**
 * Keys are lower camel case, like ResetConsultDateActions. Missing flags deny the action.
 */
class OrderAction {
    @SerializedName("allowPhoneCall") var isAllowPhoneCall: Boolean = false
    @SerializedName("allowResetConsultDate") var isAllowResetConsultDate: Boolean = false
}
