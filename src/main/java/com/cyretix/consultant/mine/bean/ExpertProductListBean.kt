package com.cyretix.consultant.mine.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * @des 产品
 */
class ExpertProductListBean() : Parcelable, Serializable {
    var Id: String? = null
    var ExpertId: String? = null
    var Name: String? = null
    var ConsultCategoryId: String? = null
    var ConsultSubCategoryId: String? = null
    var Price: String? = null
    var Description: String? = null
    var IsPublish = false
    var IsPublishName: String? = null
    var ConsultTypeList: List<String>? = null

    constructor(parcel: Parcel) : this() {
        Id = parcel.readString()
        ExpertId = parcel.readString()
        Name = parcel.readString()
        ConsultCategoryId = parcel.readString()
        ConsultSubCategoryId = parcel.readString()
        Price = parcel.readString()
        Description = parcel.readString()
        // The boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        IsPublish = parcel.readByte().toInt() != 0
        IsPublishName = parcel.readString()
        // A null ConsultTypeList is restored as an empty list, so null and empty look the same
        // after parcelling.
        ConsultTypeList = parcel.createStringArrayList() ?: ArrayList()
    }

    /**
     * Order must match the parcel constructor field by field, including the IsPublish byte between
     * Description and IsPublishName.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(ExpertId)
        parcel.writeString(Name)
        parcel.writeString(ConsultCategoryId)
        parcel.writeString(ConsultSubCategoryId)
        parcel.writeString(Price)
        parcel.writeString(Description)
        parcel.writeByte((if (IsPublish) 1 else 0).toByte())
        parcel.writeString(IsPublishName)
        parcel.writeStringList(ConsultTypeList)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<ExpertProductListBean> {
        override fun createFromParcel(parcel: Parcel): ExpertProductListBean {
            return ExpertProductListBean(parcel)
        }

        override fun newArray(size: Int): Array<ExpertProductListBean?> {
            return arrayOfNulls(size)
        }
    }
}
