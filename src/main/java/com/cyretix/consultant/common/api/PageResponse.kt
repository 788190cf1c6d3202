/*
 * Gson model for one page of a paged result: Items holds the page content as T, and the four
 * counters give its position and totals.
 */
package com.cyretix.consultant.common.api

import com.google.gson.annotations.SerializedName

class PageResponse<T> {
    @SerializedName("Items") val items:T? = null
    /**
     * 当前页
     */
    @SerializedName("PageNumber") var pageNumber = 0
        private set
    /**
     * 页容量
     */
    @SerializedName("PageSize") var pageSize = 0
        private set
    /**
     * 总页数
     */
    @SerializedName("PageCount") var pageCount = 0
        private set
    /**
     * 总记录数
     */
    @SerializedName("TotalItemCount") var totalItemCount = 0
        private set
}
