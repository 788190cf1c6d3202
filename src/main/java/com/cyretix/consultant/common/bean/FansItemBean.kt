package com.cyretix.consultant.common.bean

/**
 * Paging fields stay null when absent, so check them before doing arithmetic.
 */
class FansItemBean {
    var Items: List<FansItem>? = null
    var TotalItemCount: Int?=null
    var PageCount: Int?=null
    var PageNumber: Int?=null
    var PageSize: Int?=null




    class FansItem {
        var Id: String? = null
        var UserId: String? = null
        var HeadImageUrl: String? = null
        var DisplayName: String? = null
        var Description: String? = null
    }
}
