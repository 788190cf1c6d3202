package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable

class PracticeItemBean() : Parcelable {
    var Id: String? = null //执业证id
    var ExpertId: String? = null
    var PostCertType: String? = null
    var PostCertTypeName: String? = null //执业类型名称
    var Name: String? = null //证书编号
    var CertificateImg: String? = null //证书图片

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side shifts
     * every value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        Id = parcel.readString()
        ExpertId = parcel.readString()
        PostCertType = parcel.readString()
        PostCertTypeName = parcel.readString()
        Name = parcel.readString()
        CertificateImg = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(ExpertId)
        parcel.writeString(PostCertType)
        parcel.writeString(PostCertTypeName)
        parcel.writeString(Name)
        parcel.writeString(CertificateImg)
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PracticeItemBean> {
        override fun createFromParcel(parcel: Parcel): PracticeItemBean {
            return PracticeItemBean(parcel)
        }

        /**
         * Returns an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<PracticeItemBean?> {
            return arrayOfNulls(size)
        }
    }


}
