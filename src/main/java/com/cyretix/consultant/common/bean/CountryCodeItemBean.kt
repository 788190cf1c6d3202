package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable

class CountryCodeItemBean(telCode: String? = null) : Comparable<CountryCodeItemBean>,Parcelable {

    var ChineseName: String? = null
    var ChineseInitial: String = ""//首字母
    var EnglishName: String? = null
    var ISOCode: String? = null
    var TelCode: String? = telCode//区号
    var IsHot: Boolean = false// 是否热门区号
    var isTitle: Boolean = false// 是否title
    var OrderNum: Int = -1// 排序专用
    /**
     * Orders by initial, ignoring case, then by OrderNum. For example, initials "b" and "B" with
     * OrderNum 2 and 5 give 2 - 5 = -3, so the first sorts earlier.
     */
    override fun compareTo(another: CountryCodeItemBean): Int {
        val strRet = ChineseInitial.compareTo(another.ChineseInitial, true)
        if (strRet == 0) {
            return OrderNum - another.OrderNum
        }

        return strRet
    }


    /**
     * OrderNum is not parceled and returns to -1 after unparceling. The booleans travel as single
     * bytes.
     */
    constructor(parcel: Parcel) : this() {
        ChineseName = parcel.readString()
        // ChineseInitial is non-null, so a null read is replaced before compareTo uses it.
        ChineseInitial = parcel.readString()?:""
        EnglishName = parcel.readString()
        ISOCode = parcel.readString()
        TelCode = parcel.readString()
        IsHot = parcel.readByte() != 0.toByte()
        isTitle = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ChineseName)
        parcel.writeString(ChineseInitial)
        parcel.writeString(EnglishName)
        parcel.writeString(ISOCode)
        parcel.writeString(TelCode)
        parcel.writeByte(if (IsHot) 1 else 0)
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
