package com.cyretix.consultant.common.api.req

/**
 * Every field is nullable. IsPublish is Boolean? so it can stay unset instead of defaulting to
 * false.
 */
class ArticleCreateReq {

    /**
     * 文章ID
     */
    var Id: String? = null
    /**
     * 文章话题
     */
    var Topic: String? = null
    /**
     * 文章分类ID
     */
    var ArticleCategoryId: String? = null
    /**
     * 文章简介
     */
    var Description: String? = null
    /**
     * 文章名称
     */
    var Name: String? = null
    /**
     * 来源
     */
    var Source: String? = null
    /**
     * 上传成功的文件地址组合
     */
    var FileList: MutableList<String>? = null
    /**
     * 是否发布
     */
    var IsPublish: Boolean? = null
}
