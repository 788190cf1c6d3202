/*
 * Describes one consult category mapped from JSON keys through Gson's SerializedName, and passes
 * it between screens as a Parcelable. The five strings go through the parcel in a fixed order
 * shared by the Parcel constructor and writeToParcel, while the selection flag isChecked stays out
 * of both.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class ConsultCategoryBean() : Parcelable {


    // Id
    @SerializedName("Id") var id: String? = null

    // 名称
    @SerializedName("Name") var name: String? = null

    // 简称
    @SerializedName("ShortName") var shortName: String? = null

    // 图片地址
    @SerializedName("ImageUrl") var imageUrl: String? = null

    // 所属分类id
    @SerializedName("CategoryTypeId") var categoryTypeId: String? = null

    /**
     * Not parceled, so a copy rebuilt from a Parcel always starts with false here.
     */
    var isChecked: Boolean = false

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        shortName = parcel.readString()
        imageUrl = parcel.readString()
        categoryTypeId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(shortName)
        parcel.writeString(imageUrl)
        parcel.writeString(categoryTypeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * ConsultCategoryListBean uses this creator to rebuild its typed sub-category list.
     */
    companion object CREATOR : Parcelable.Creator<ConsultCategoryBean> {
        override fun createFromParcel(parcel: Parcel): ConsultCategoryBean {
            return ConsultCategoryBean(parcel)
        }

        override fun newArray(size: Int): Array<ConsultCategoryBean?> {
            return arrayOfNulls(size)
        }
    }


}
