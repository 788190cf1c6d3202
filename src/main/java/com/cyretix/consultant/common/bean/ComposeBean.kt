/*
 * Carries a type and two path strings between Android components as a Parcelable, where the Parcel
 * constructor reads the fields back in the exact order writeToParcel writes them.
 */
package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable

class ComposeBean() : Parcelable {

    var composeType: String? = null
    var composeFilePath: String? = null
    var composePath: String? = null


    /**
     * Reordering this or writeToParcel would silently swap values, since a Parcel keeps no field
     * names.
     */
    constructor(parcel: Parcel) : this() {
        composeType = parcel.readString()
        composeFilePath = parcel.readString()
        composePath = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(composeType)
        parcel.writeString(composeFilePath)
        parcel.writeString(composePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComposeBean> {
        override fun createFromParcel(parcel: Parcel): ComposeBean {
            return ComposeBean(parcel)
        }

        override fun newArray(size: Int): Array<ComposeBean?> {
            return arrayOfNulls(size)
        }
    }
}
