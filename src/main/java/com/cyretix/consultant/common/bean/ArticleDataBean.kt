/*
 * Full article record, filled by Gson from the server's keys and also passable between Android
 * components as a Parcelable. The secondary constructor and writeToParcel move the same 21 string
 * fields in the same order. fileList and topicList are not part of that form, so a copy rebuilt
 * from a parcel has them null. CREATOR is the companion the platform looks up to rebuild
 * instances.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument primary constructor gives Gson an instance to fill, and the parcel constructor
 * delegates to it so every field starts null.
 */
class ArticleDataBean() : Parcelable {

    /**
     * 文章Id
     */
    @SerializedName("Id") var id: String? = null

    /**
     * 文章分类Id
     */
    @SerializedName("ArticleCategoryId") var articleCategoryId: String? = null

    /**
     * 文章分类名称
     */
    @SerializedName("ArticleCategoryName") var articleCategoryName: String? = null

    /**
     * 标题
     */
    @SerializedName("Name") var name: String? = null

    /**
     * 原标题
     */
    @SerializedName("OldName") var oldName: String? = null

    /**
     * 标签
     */
    @SerializedName("Topic") var topic: String? = null

    /**
     * 文章内容
     */
    @SerializedName("Description") var description: String? = null

    /**
     * 创建时间
     */
    @SerializedName("CreatedDate") var createdDate: String? = null

    /**
     * 创建者Id
     */
    @SerializedName("CreatedBy") var createdBy: String? = null

    /**
     * 创建者名称
     */
    @SerializedName("CreatedByName") var createdByName: String? = null

    /**
     * 创建者头像
     */
    @SerializedName("CreatedByHeadImageUrl") var createdByHeadImageUrl: String? = null

    /**
     * 编辑时间
     */
    @SerializedName("EditedDate") var editedDate: String? = null

    /**
     * 编辑者Id
     */
    @SerializedName("EditedBy") var editedBy: String? = null

    /**
     * 编辑者名称
     */
    @SerializedName("EditedByName") var editedByName: String? = null

    /**
     * 阅读次数
     */
    @SerializedName("ReadCount") var readCount: String? = null

    /**
     * 点赞次数
     */
    @SerializedName("PraiseCount") var praiseCount: String? = null

    /**
     * 评论次数
     */
    @SerializedName("CommentCount") var commentCount: String? = null

    /**
     * 收藏次数
     */
    @SerializedName("FavoriteCount") var favoriteCount: String? = null

    /**
     * 分享次数
     */
    @SerializedName("ShareCount") var shareCount: String? = null

    /**
     * 转载来源
     */
    @SerializedName("Source") var source: String? = null

    /**
     * 版权说明
     */
    @SerializedName("CopyRight") var copyRight: String? = null

    /**
     * 附件列表
     */
    @SerializedName("FileList") var fileList: MutableList<String?>? = null

    /**
     * 话题列表
     */
    @SerializedName("TopicList") var topicList: MutableList<String?>? = null


    /**
     * Reads strings in exactly the order writeToParcel writes them. Parcel has no field names, so
     * changing one side without the other shifts every later value into the wrong field; for
     * example, dropping oldName would put topic's text into oldName.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        articleCategoryId = parcel.readString()
        articleCategoryName = parcel.readString()
        name = parcel.readString()
        oldName = parcel.readString()
        topic = parcel.readString()
        description = parcel.readString()
        createdDate = parcel.readString()
        createdBy = parcel.readString()
        createdByName = parcel.readString()
        createdByHeadImageUrl = parcel.readString()
        editedDate = parcel.readString()
        editedBy = parcel.readString()
        editedByName = parcel.readString()
        readCount = parcel.readString()
        praiseCount = parcel.readString()
        commentCount = parcel.readString()
        favoriteCount = parcel.readString()
        shareCount = parcel.readString()
        source = parcel.readString()
        copyRight = parcel.readString()
    }

    /**
     * Nullable strings are written as they are, and readString returns the same null on the other
     * side, so absent values survive a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(articleCategoryId)
        parcel.writeString(articleCategoryName)
        parcel.writeString(name)
        parcel.writeString(oldName)
        parcel.writeString(topic)
        parcel.writeString(description)
        parcel.writeString(createdDate)
        parcel.writeString(createdBy)
        parcel.writeString(createdByName)
        parcel.writeString(createdByHeadImageUrl)
        parcel.writeString(editedDate)
        parcel.writeString(editedBy)
        parcel.writeString(editedByName)
        parcel.writeString(readCount)
        parcel.writeString(praiseCount)
        parcel.writeString(commentCount)
        parcel.writeString(favoriteCount)
        parcel.writeString(shareCount)
        parcel.writeString(source)
        parcel.writeString(copyRight)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform finds it as the static field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ArticleDataBean> {
        /**
         * Delegates to the parcel constructor, which consumes the parcel's strings from its
         * current position.
         */
        override fun createFromParcel(parcel: Parcel): ArticleDataBean {
            return ArticleDataBean(parcel)
        }

        /**
         * Array for the platform to fill, with every slot starting null.
         */
        override fun newArray(size: Int): Array<ArticleDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
