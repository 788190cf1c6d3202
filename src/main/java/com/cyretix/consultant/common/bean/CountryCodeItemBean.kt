/*
 * Represents one dialing-code entry that is read from JSON, passed between screens as a Parcelable
 * and sorted through Comparable. Sorting compares chineseInitial ignoring case, then orderNum. The
 * parcel carries the names, codes and both flags but not orderNum, so an unparceled copy falls
 * back to -1 there.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class CountryCodeItemBean(telCode: String? = null) : Comparable<CountryCodeItemBean>,Parcelable {

    @SerializedName("ChineseName") var chineseName: String? = null
    @SerializedName("ChineseInitial") var chineseInitial: String = ""//首字母
    @SerializedName("EnglishName") var englishName: String? = null
    @SerializedName("ISOCode") var isoCode: String? = null
    @SerializedName("TelCode") var telCode: String? = telCode//区号
    @SerializedName("IsHot") var isHot: Boolean = false// 是否热门区号
    var isTitle: Boolean = false// 是否title
    @SerializedName("OrderNum") var orderNum: Int = -1// 排序专用
    /**
     * For example, initials "b" and "B" compare equal, so orderNum 3 against 5 gives 3 - 5 = -2
     * and the first item sorts ahead; differing initials decide the order on their own.
     */
    override fun compareTo(another: CountryCodeItemBean): Int {
        val strRet = chineseInitial.compareTo(another.chineseInitial, true)
        if (strRet == 0) {
            return orderNum - another.orderNum
        }

        return strRet
    }


    constructor(parcel: Parcel) : this() {
        chineseName = parcel.readString()
        // A null read here becomes an empty string, keeping chineseInitial non-null for compareTo.
        chineseInitial = parcel.readString()?:""
        englishName = parcel.readString()
        isoCode = parcel.readString()
        telCode = parcel.readString()
        isHot = parcel.readByte() != 0.toByte()
        isTitle = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chineseName)
        parcel.writeString(chineseInitial)
        parcel.writeString(englishName)
        parcel.writeString(isoCode)
        parcel.writeString(telCode)
        parcel.writeByte(if (isHot) 1 else 0)
        parcel.writeByte(if (isTitle) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryCodeItemBean> {
        override fun createFromParcel(parcel: Parcel): CountryCodeItemBean {
            return CountryCodeItemBean(parcel)
        }

        override fun newArray(size: Int): Array<CountryCodeItemBean?> {
            return arrayOfNulls(size)
        }
    }


}
