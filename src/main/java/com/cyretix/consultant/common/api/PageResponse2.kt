package com.cyretix.consultant.common.api

import com.cyretix.consultant.common.bean.ExpertInfoBean

/**
 * Same paging envelope with an added ExpertInfo. ExpertInfo stays null when the response omits it.
 */
class PageResponse2<T> {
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
    /**
     * 可选专家
     */
    var ExpertInfo:ExpertInfoBean? = null
        private set
}
