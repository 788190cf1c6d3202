package com.cyretix.consultant.common.api

/**
 * Paging envelope filled by Gson. The setters are private, so only deserialisation writes these
 * fields.
 */
class PageResponse<T> {
    var Items:T? = null
        private set
    /**
     * 当前页
     */
    var PageNumber = 0
        private set
    /**
     * 页容量
     */
    var PageSize = 0
        private set
    /**
     * 总页数
     */
    var PageCount = 0
        private set
    /**
     * 总记录数
     */
    var TotalItemCount = 0
        private set
}
