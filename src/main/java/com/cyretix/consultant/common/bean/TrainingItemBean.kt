package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable

class TrainingItemBean() : Parcelable {
    var Id: String? = null
    var ExpertId: String? = null
    var StartDate: String? = null
    var StartDateFormat: String? = null
    var EndDate: String? = null
    var EndDateFormat: String? = null
    var CourseName: String? = null
    var CertificateImg: String? = null

    /**
     * Reads the eight strings in the order writeToParcel writes them. Change both sides together,
     * or later fields land in the wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        Id = parcel.readString()
        ExpertId = parcel.readString()
        StartDate = parcel.readString()
        StartDateFormat = parcel.readString()
        EndDate = parcel.readString()
        EndDateFormat = parcel.readString()
        CourseName = parcel.readString()
        CertificateImg = parcel.readString()
    }

    /**
     * flags is not consulted. Every field is a plain string, and null ones round-trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(ExpertId)
        parcel.writeString(StartDate)
        parcel.writeString(StartDateFormat)
        parcel.writeString(EndDate)
        parcel.writeString(EndDateFormat)
        parcel.writeString(CourseName)
        parcel.writeString(CertificateImg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR for the framework to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TrainingItemBean> {
        override fun createFromParcel(parcel: Parcel): TrainingItemBean {
            return TrainingItemBean(parcel)
        }

        override fun newArray(size: Int): Array<TrainingItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
