package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable

class QulificationItemBean() : Parcelable {
    var Id: String? = null
    var ExpertId: String? = null
    var CertType: String? = null
    var CertTypeName: String? = null
    var CertificateImg: String? = null
    var CertificateNumber: String? = null
    var StartDate: String? = null
    var StartDateFormat: String? = null
    var ReviewedState: String? = null

    /**
     * Reads the nine strings in the same order writeToParcel writes them. Changing one side
     * without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        Id = parcel.readString()
        ExpertId = parcel.readString()
        CertType = parcel.readString()
        CertTypeName = parcel.readString()
        CertificateImg = parcel.readString()
        CertificateNumber = parcel.readString()
        StartDate = parcel.readString()
        StartDateFormat = parcel.readString()
        ReviewedState = parcel.readString()
    }

    /**
     * Null strings are written as null and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(ExpertId)
        parcel.writeString(CertType)
        parcel.writeString(CertTypeName)
        parcel.writeString(CertificateImg)
        parcel.writeString(CertificateNumber)
        parcel.writeString(StartDate)
        parcel.writeString(StartDateFormat)
        parcel.writeString(ReviewedState)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up this companion by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<QulificationItemBean> {
        override fun createFromParcel(parcel: Parcel): QulificationItemBean {
            return QulificationItemBean(parcel)
        }

        override fun newArray(size: Int): Array<QulificationItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
