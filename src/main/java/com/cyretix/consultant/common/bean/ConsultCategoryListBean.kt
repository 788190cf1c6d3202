package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable

class ConsultCategoryListBean() : Parcelable {
    var ConsultCategory: ConsultCategoryBean? = null
    var ConsultSubCategoryList: List<ConsultCategoryBean>? = null
    /**
     * isChecked is not parceled and is always false after unparceling.
     */
    var isChecked: Boolean = false

    /**
     * Must mirror writeToParcel: the category first, then the typed list. A null list written by
     * writeTypedList comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        ConsultCategory = parcel.readParcelable(ConsultCategoryBean::class.java.classLoader)
        ConsultSubCategoryList = parcel.createTypedArrayList(ConsultCategoryBean.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ConsultCategory, flags)
        parcel.writeTypedList(ConsultSubCategoryList)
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
