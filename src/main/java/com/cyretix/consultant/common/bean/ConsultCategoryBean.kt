package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Category entry that can be passed between screens or components as a Parcelable.
 */
class ConsultCategoryBean() : Parcelable {


    // Id
    var Id: String? = null

    // 名称
    var Name: String? = null

    // 简称
    var ShortName: String? = null

    // 图片地址
    var ImageUrl: String? = null

    // 所属分类id
    var CategoryTypeId: String? = null

    var isChecked: Boolean = false

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. isChecked is not
     * parceled, so a copy always arrives unchecked.
     */
    constructor(parcel: Parcel) : this() {
        Id = parcel.readString()
        Name = parcel.readString()
        ShortName = parcel.readString()
        ImageUrl = parcel.readString()
        CategoryTypeId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(Name)
        parcel.writeString(ShortName)
        parcel.writeString(ImageUrl)
        parcel.writeString(CategoryTypeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsultCategoryBean> {
        override fun createFromParcel(parcel: Parcel): ConsultCategoryBean {
            return ConsultCategoryBean(parcel)
        }

        override fun newArray(size: Int): Array<ConsultCategoryBean?> {
            return arrayOfNulls(size)
        }
    }


}
