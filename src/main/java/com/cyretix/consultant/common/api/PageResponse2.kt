/*
 * Same paged-result model as PageResponse plus an ExpertInfo object from the same JSON; the
 * counters have private setters, so only Gson's reflective field writes fill them.
 */
package com.cyretix.consultant.common.api

import com.google.gson.annotations.SerializedName
import com.cyretix.consultant.common.bean.ExpertInfoBean

class PageResponse2<out T> {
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
    /**
     * 可选专家
     */
    @SerializedName("ExpertInfo") var expertInfo:ExpertInfoBean? = null
        private set
}
