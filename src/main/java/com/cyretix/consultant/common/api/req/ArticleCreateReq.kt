/*
 * Gson request body for creating an article, with the JSON keys set by @SerializedName. Every
 * field is nullable and starts as null, and Gson leaves null fields out of the JSON unless the
 * Gson instance is set to serialize nulls.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class ArticleCreateReq {

    /**
     * 文章ID
     */
    @SerializedName("Id") var id: String? = null
    /**
     * 文章话题
     */
    @SerializedName("Topic") var topic: String? = null
    /**
     * 文章分类ID
     */
    @SerializedName("ArticleCategoryId") var articleCategoryId: String? = null
    /**
     * 文章简介
     */
    @SerializedName("Description") var description: String? = null
    /**
     * 文章名称
     */
    @SerializedName("Name") var name: String? = null
    /**
     * 来源
     */
    @SerializedName("Source") var source: String? = null
    /**
     * 上传成功的文件地址组合
     */
    @SerializedName("FileList") var fileList: MutableList<String>? = null
    /**
     * 是否发布
     */
    @SerializedName("IsPublish") var isPublish: Boolean? = null
}
