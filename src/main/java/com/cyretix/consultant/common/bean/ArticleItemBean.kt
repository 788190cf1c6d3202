/*
 * Gson model of an article summary. isTop and isHot default to false, and readCount defaults to 0,
 * when the server omits them. readCount is an Int here, while the full article record carries its
 * counts as strings.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ArticleItemBean {
    /**
     * 文章Id
     */
    @SerializedName("Id") var id: String? = null

    /**
     * 是否置顶
     */
    @SerializedName("IsTop") var isTop: Boolean = false

    /**
     * 是否热门
     */
    @SerializedName("IsHot") var isHot: Boolean = false

    /**
     * 标题
     */
    @SerializedName("Name") var name: String? = null

    /**
     * 创建者Id
     */
    @SerializedName("CreatedBy") var createdBy: String? = null

    /**
     * 创建者名称
     */
    @SerializedName("CreatedByName") var createdByName: String? = null

    /**
     * 阅读次数
     */
    @SerializedName("ReadCount") var readCount: Int = 0

    /**
     * 附件列表
     */
    @SerializedName("FileList") var fileList: MutableList<String?>? = null
}
