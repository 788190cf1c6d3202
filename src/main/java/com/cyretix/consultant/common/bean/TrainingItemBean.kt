/*
 * Carries one training course record of an expert, decoded by Gson from the SerializedName keys
 * and passed between components as a Parcelable. Each date arrives in two string forms: StartDate
 * with StartDateFormat, and EndDate with EndDateFormat. All eight properties are nullable Strings,
 * written and read one by one in a fixed order.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class TrainingItemBean() : Parcelable {
    @SerializedName("Id") var id: String? = null
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("StartDateFormat") var startDateFormat: String? = null
    @SerializedName("EndDate") var endDate: String? = null
    @SerializedName("EndDateFormat") var endDateFormat: String? = null
    @SerializedName("CourseName") var courseName: String? = null
    @SerializedName("CertificateImg") var certificateImg: String? = null

    /**
     * Reads back the eight strings in the order writeToParcel wrote them. Changing the order in
     * one method without the other misassigns every following field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        expertId = parcel.readString()
        startDate = parcel.readString()
        startDateFormat = parcel.readString()
        endDate = parcel.readString()
        endDateFormat = parcel.readString()
        courseName = parcel.readString()
        certificateImg = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(expertId)
        parcel.writeString(startDate)
        parcel.writeString(startDateFormat)
        parcel.writeString(endDate)
        parcel.writeString(endDateFormat)
        parcel.writeString(courseName)
        parcel.writeString(certificateImg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a parcel.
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
