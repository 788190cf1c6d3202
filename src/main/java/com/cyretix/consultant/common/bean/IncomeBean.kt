/*
 * One income record from JSON: amount stays a string, type comes with a readable TypeText, and the
 * created and updated dates are nullable Long values.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class IncomeBean {
    @SerializedName("Id") var id: String? = null
    @SerializedName("Amount") var amount: String? = null
    @SerializedName("Type") var type: String? = null
    @SerializedName("UserId") var userId: String? = null
    @SerializedName("CreatedDate") var createdDate: Long? = null
    @SerializedName("UpdatedDate") var updatedDate: Long? = null
    @SerializedName("ItemId") var itemId: String? = null
    @SerializedName("TypeText") var typeText: String? = null
}
