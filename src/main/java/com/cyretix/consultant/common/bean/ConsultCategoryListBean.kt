/*
 * Pairs a top-level consult category with its sub-categories from JSON and parcels both: the
 * parent as one Parcelable and the children as a typed list, read back in the order they are
 * written.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class ConsultCategoryListBean() : Parcelable {
    @SerializedName("ConsultCategory") var consultCategory: ConsultCategoryBean? = null
    @SerializedName("ConsultSubCategoryList") var consultSubCategoryList: List<ConsultCategoryBean>? = null
    /**
     * Not parceled, so copies rebuilt from a Parcel start false.
     */
    var isChecked: Boolean = false

    constructor(parcel: Parcel) : this() {
        consultCategory = parcel.readParcelable(ConsultCategoryBean::class.java.classLoader)
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        consultSubCategoryList = parcel.createTypedArrayList(ConsultCategoryBean.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(consultCategory, flags)
        parcel.writeTypedList(consultSubCategoryList)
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
