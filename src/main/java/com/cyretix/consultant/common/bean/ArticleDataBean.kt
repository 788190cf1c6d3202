package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable

class ArticleDataBean() : Parcelable {

    /**
     * 文章Id
     */
    var Id: String? = null

    /**
     * 文章分类Id
     */
    var ArticleCategoryId: String? = null

    /**
     * 文章分类名称
     */
    var ArticleCategoryName: String? = null

    /**
     * 标题
     */
    var Name: String? = null

    /**
     * 原标题
     */
    var OldName: String? = null

    /**
     * 标签
     */
    var Topic: String? = null

    /**
     * 文章内容
     */
    var Description: String? = null

    /**
     * 创建时间
     */
    var CreatedDate: String? = null

    /**
     * 创建者Id
     */
    var CreatedBy: String? = null

    /**
     * 创建者名称
     */
    var CreatedByName: String? = null

    /**
     * 创建者头像
     */
    var CreatedByHeadImageUrl: String? = null

    /**
     * 编辑时间
     */
    var EditedDate: String? = null

    /**
     * 编辑者Id
     */
    var EditedBy: String? = null

    /**
     * 编辑者名称
     */
    var EditedByName: String? = null

    /**
     * 阅读次数
     */
    var ReadCount: String? = null

    /**
     * 点赞次数
     */
    var PraiseCount: String? = null

    /**
     * 评论次数
     */
    var CommentCount: String? = null

    /**
     * 收藏次数
     */
    var FavoriteCount: String? = null

    /**
     * 分享次数
     */
    var ShareCount: String? = null

    /**
     * 转载来源
     */
    var Source: String? = null

    /**
     * 版权说明
     */
    var CopyRight: String? = null

    /**
     * 附件列表
     */
    var FileList: MutableList<String?>? = null

    /**
     * 话题列表
     */
    var TopicList: MutableList<String?>? = null


    /**
     * Reads must match the order of writeToParcel exactly, 21 strings in all. FileList and
     * TopicList are not in the parcel, so they arrive null.
     */
    constructor(parcel: Parcel) : this() {
        Id = parcel.readString()
        ArticleCategoryId = parcel.readString()
        ArticleCategoryName = parcel.readString()
        Name = parcel.readString()
        OldName = parcel.readString()
        Topic = parcel.readString()
        Description = parcel.readString()
        CreatedDate = parcel.readString()
        CreatedBy = parcel.readString()
        CreatedByName = parcel.readString()
        CreatedByHeadImageUrl = parcel.readString()
        EditedDate = parcel.readString()
        EditedBy = parcel.readString()
        EditedByName = parcel.readString()
        ReadCount = parcel.readString()
        PraiseCount = parcel.readString()
        CommentCount = parcel.readString()
        FavoriteCount = parcel.readString()
        ShareCount = parcel.readString()
        Source = parcel.readString()
        CopyRight = parcel.readString()
    }

    /**
     * Write order is the wire format. Adding a field means adding it at the same position in the
     * parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(ArticleCategoryId)
        parcel.writeString(ArticleCategoryName)
        parcel.writeString(Name)
        parcel.writeString(OldName)
        parcel.writeString(Topic)
        parcel.writeString(Description)
        parcel.writeString(CreatedDate)
        parcel.writeString(CreatedBy)
        parcel.writeString(CreatedByName)
        parcel.writeString(CreatedByHeadImageUrl)
        parcel.writeString(EditedDate)
        parcel.writeString(EditedBy)
        parcel.writeString(EditedByName)
        parcel.writeString(ReadCount)
        parcel.writeString(PraiseCount)
        parcel.writeString(CommentCount)
        parcel.writeString(FavoriteCount)
        parcel.writeString(ShareCount)
        parcel.writeString(Source)
        parcel.writeString(CopyRight)
    }

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<ArticleDataBean> {
        override fun createFromParcel(parcel: Parcel): ArticleDataBean {
            return ArticleDataBean(parcel)
        }

        /**
         * Gives an array of nulls of the given size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ArticleDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
