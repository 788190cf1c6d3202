package com.cyretix.consultant.mine.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * @des 课程
 */
class ExpertTrainingListBean() : Parcelable, Serializable {
    var StartDate: String? = null
    var StartDateFormat: String? = null
    var EndDate: String? = null
    var EndDateFormat: String? = null
    var CourseName: String? = null

    /**
     * All five fields are strings read in the order writeToParcel writes them. Swapping two writes
     * would put, for example, EndDate's value into StartDateFormat with no error.
     */
    constructor(parcel: Parcel) : this() {
        StartDate = parcel.readString()
        StartDateFormat = parcel.readString()
        EndDate = parcel.readString()
        EndDateFormat = parcel.readString()
        CourseName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(StartDate)
        parcel.writeString(StartDateFormat)
        parcel.writeString(EndDate)
        parcel.writeString(EndDateFormat)
        parcel.writeString(CourseName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the framework can find it. newArray returns an array whose slots are all
     * null until filled.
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
