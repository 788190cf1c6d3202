/*
 * Describes one consultation category and its subcategory names, filled by Gson from the JSON keys
 * in the annotations and passed between screens either as a Parcel or through Java serialization.
 */
package com.cyretix.consultant.mine.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * @des 咨询
 */
class ConsultCategoryListBean() : Parcelable, Serializable {
    @SerializedName("ConsultCategoryName") var consultCategoryName: String? = null
    @SerializedName("ConsultSubCategoryList") var consultSubCategoryList: ArrayList<String>? = null

    constructor(parcel: Parcel) : this() {
        consultCategoryName = parcel.readString()
        // A null list written by writeStringList comes back as null, so it is replaced with an
        // empty list; after a Parcel round trip consultSubCategoryList is never null.
        consultSubCategoryList = (parcel.createStringArrayList() ?: ArrayList<String>())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(consultCategoryName)
        parcel.writeStringList(consultSubCategoryList)
    }
    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<ConsultCategoryListBean> {
        override fun createFromParcel(parcel: Parcel): ConsultCategoryListBean {
            return ConsultCategoryListBean(parcel)
        }

        override fun newArray(size: Int): Array<ConsultCategoryListBean?> {
            return arrayOfNulls(size)
        }
    }
}
