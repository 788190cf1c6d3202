/*
 * Carries one certificate record of an expert, filled from JSON by Gson through the SerializedName
 * keys and sent between components as a Parcelable. Every property is a nullable String, so each
 * one travels through writeString and readString, which bring null back as null. Parcels hold
 * values by position only. The parcel constructor must read in the order writeToParcel writes.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class QulificationItemBean() : Parcelable {
    @SerializedName("Id") var id: String? = null
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("CertType") var certType: String? = null
    @SerializedName("CertTypeName") var certTypeName: String? = null
    @SerializedName("CertificateImg") var certificateImg: String? = null
    @SerializedName("CertificateNumber") var certificateNumber: String? = null
    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("StartDateFormat") var startDateFormat: String? = null
    @SerializedName("ReviewedState") var reviewedState: String? = null

    /**
     * Nine reads mirror the nine writes below. A new property needs a matching line at the same
     * position in both methods, or later fields receive the wrong strings.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        expertId = parcel.readString()
        certType = parcel.readString()
        certTypeName = parcel.readString()
        certificateImg = parcel.readString()
        certificateNumber = parcel.readString()
        startDate = parcel.readString()
        startDateFormat = parcel.readString()
        reviewedState = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(expertId)
        parcel.writeString(certType)
        parcel.writeString(certTypeName)
        parcel.writeString(certificateImg)
        parcel.writeString(certificateNumber)
        parcel.writeString(startDate)
        parcel.writeString(startDateFormat)
        parcel.writeString(reviewedState)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The platform reads this companion to turn a parcel back into a QulificationItemBean.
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
