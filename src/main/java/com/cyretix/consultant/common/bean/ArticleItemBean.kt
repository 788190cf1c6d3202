package com.cyretix.consultant.common.bean

/**
 * Unlike ArticleDataBean, ReadCount here is an Int starting at 0, and IsTop and IsHot are plain
 * Booleans.
 */
class ArticleItemBean {
    /**
     * 文章Id
     */
    var Id: String? = null

    /**
     * 是否置顶
     */
    var IsTop: Boolean = false

    /**
     * 是否热门
     */
    var IsHot: Boolean = false

    /**
     * 标题
     */
    var Name: String? = null

    /**
     * 创建者Id
     */
    var CreatedBy: String? = null

    /**
     * 创建者名称
     */
    var CreatedByName: String? = null

    /**
     * 阅读次数
     */
    var ReadCount: Int = 0

    /**
     * 附件列表
     */
    var FileList: MutableList<String?>? = null
}
