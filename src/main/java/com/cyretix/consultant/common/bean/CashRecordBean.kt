/*
 * Gson model of one cash record, marked Serializable so it can be put into an Intent or Bundle. It
 * repeats the bank and contact fields and adds status, reason and timestamps.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CashRecordBean : Serializable {
    @SerializedName("Amount") var amount: String? = null
    @SerializedName("Bank") var bank: String? = null
    @SerializedName("BankNo") var bankNo: String? = null
    /**
     * Nullable Long, null when the key is absent; updatedDate follows the same rule.
     */
    @SerializedName("CreatedDate") var createdDate: Long? = null
    @SerializedName("Id") var id: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("Phone") var phone: String? = null
    @SerializedName("Reason") var reason: String? = null
    @SerializedName("Status") var status: String? = null
    @SerializedName("StatusText") var statusText: String? = null
    @SerializedName("UpdatedDate") var updatedDate: Long? = null
    @SerializedName("UserId") var userId: String? = null
}
