/*
 * One page of fans from JSON: the items plus total count, page count, page number and page size,
 * each null when absent.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class FansItemBean {
    @SerializedName("Items") var items: List<FansItem>? = null
    @SerializedName("TotalItemCount") var totalItemCount: Int?=null
    @SerializedName("PageCount") var pageCount: Int?=null
    @SerializedName("PageNumber") var pageNumber: Int?=null
    @SerializedName("PageSize") var pageSize: Int?=null




    /**
     * A single fan entry with ids, avatar URL, display name and description.
     */
    class FansItem {
        @SerializedName("Id") var id: String? = null
        @SerializedName("UserId") var userId: String? = null
        @SerializedName("HeadImageUrl") var headImageUrl: String? = null
        @SerializedName("DisplayName") var displayName: String? = null
        @SerializedName("Description") var description: String? = null
    }
}
