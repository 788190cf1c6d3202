/*
 * Holds two money amounts, read from the JSON keys Amount and TodayAmount and written to a Parcel
 * as two doubles. The parcel constructor reads them in the same order writeToParcel writes them,
 * so the two sides must change together. Both default to 0.0.
 */
package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class WalletBean() : Parcelable {
    @SerializedName("Amount") var amount: Double = 0.0
    @SerializedName("TodayAmount") var todayAmount: Double = 0.0

    constructor(parcel: Parcel) : this() {
        amount = parcel.readDouble()
        todayAmount = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeDouble(todayAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletBean> {
        override fun createFromParcel(parcel: Parcel): WalletBean {
            return WalletBean(parcel)
        }

        override fun newArray(size: Int): Array<WalletBean?> {
            return arrayOfNulls(size)
        }
    }
}
