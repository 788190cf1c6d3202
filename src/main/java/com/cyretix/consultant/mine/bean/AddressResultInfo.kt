/*
 * Carries a chosen province, city and area as a code plus a display name each, and lets Android
 * pass it between components as a Parcel.
 */
package com.cyretix.consultant.mine.bean

import android.os.Parcel
import android.os.Parcelable

class AddressResultInfo() : Parcelable {
    var provinceCode: String? = null
    var cityCode: String? = null
    var areaCode: String? = null
    var provinceName: String? = null
    var cityName: String? = null
    var areaName: String? = null

    /**
     * Reads the six strings in exactly the order writeToParcel wrote them, so swapping two lines
     * would quietly put, say, a city code into provinceCode.
     */
    constructor(parcel: Parcel) : this() {
        provinceCode = parcel.readString()
        cityCode = parcel.readString()
        areaCode = parcel.readString()
        provinceName = parcel.readString()
        cityName = parcel.readString()
        areaName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(provinceCode)
        parcel.writeString(cityCode)
        parcel.writeString(areaCode)
        parcel.writeString(provinceName)
        parcel.writeString(cityName)
        parcel.writeString(areaName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android reaches this companion through the static CREATOR field to rebuild single instances
     * and arrays.
     */
    companion object CREATOR : Parcelable.Creator<AddressResultInfo> {
        override fun createFromParcel(parcel: Parcel): AddressResultInfo {
            return AddressResultInfo(parcel)
        }

        override fun newArray(size: Int): Array<AddressResultInfo?> {
            return arrayOfNulls(size)
        }
    }

}
