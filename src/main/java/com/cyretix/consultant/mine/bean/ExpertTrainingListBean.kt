/*
 * Holds one training course from JSON, its name plus start and end dates each as a raw and a
 * formatted string, and carries it through a Parcel or Java serialization.
 */
package com.cyretix.consultant.mine.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * @des 课程
 */
class ExpertTrainingListBean() : Parcelable, Serializable {
    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("StartDateFormat") var startDateFormat: String? = null
    @SerializedName("EndDate") var endDate: String? = null
    @SerializedName("EndDateFormat") var endDateFormat: String? = null
    @SerializedName("CourseName") var courseName: String? = null

    /**
     * Reads the five strings in the order writeToParcel writes them; the four date fields share
     * one type, so a swap would still compile and mix up dates unnoticed.
     */
    constructor(parcel: Parcel) : this() {
        startDate = parcel.readString()
        startDateFormat = parcel.readString()
        endDate = parcel.readString()
        endDateFormat = parcel.readString()
        courseName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startDate)
        parcel.writeString(startDateFormat)
        parcel.writeString(endDate)
        parcel.writeString(endDateFormat)
        parcel.writeString(courseName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through the static CREATOR field when it rebuilds the bean.
     */
    companion object CREATOR : Parcelable.Creator<ExpertTrainingListBean> {
        override fun createFromParcel(parcel: Parcel): ExpertTrainingListBean {
            return ExpertTrainingListBean(parcel)
        }

        override fun newArray(size: Int): Array<ExpertTrainingListBean?> {
            return arrayOfNulls(size)
        }
    }
}
