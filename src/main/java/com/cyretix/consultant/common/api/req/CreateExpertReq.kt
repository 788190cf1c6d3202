/*
 * Expert registration data that Gson sends as a request body and that Android passes between
 * components as a Parcelable. The secondary constructor and writeToParcel must handle the same
 * fields in the same order, because the parcel holds only values without keys. CREATOR rebuilds an
 * instance through that constructor.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class CreateExpertReq : Parcelable {


    /**
     * No-arg constructor for building the request by hand or through Gson; every field keeps its
     * default.
     */
    constructor()

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added in one method
     * must go in the same position in the other, or every later value is read into the wrong
     * field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        headImageUrl = parcel.readString()
        sexType = parcel.readInt()
        birthday = parcel.readString()
        phoneNumber = parcel.readString()
        provinceCode = parcel.readString()
        cityCode = parcel.readString()
        areaCode = parcel.readString()
        description = parcel.readString()
        consultStyle = parcel.readString()
        personalMessage = parcel.readString()
        filePathA = parcel.readString()
        filePathB = parcel.readString()
        certificateNumber = parcel.readString()
        idCardType = parcel.readString()
        startDate = parcel.readString()
        endDate = parcel.readString()
        countryCode = parcel.readString()
        // The Boolean travels as one byte: 1 for true, 0 for false, and any nonzero byte reads
        // back as true.
        isLong = parcel.readByte() != 0.toByte()
        personalCaseLength = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(headImageUrl)
        parcel.writeInt(sexType)
        parcel.writeString(birthday)
        parcel.writeString(phoneNumber)
        parcel.writeString(provinceCode)
        parcel.writeString(cityCode)
        parcel.writeString(areaCode)
        parcel.writeString(description)
        parcel.writeString(consultStyle)
        parcel.writeString(personalMessage)
        parcel.writeString(filePathA)
        parcel.writeString(filePathB)
        parcel.writeString(certificateNumber)
        parcel.writeString(idCardType)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(countryCode)
        parcel.writeByte(if (isLong) 1 else 0)
        parcel.writeInt(personalCaseLength)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    @SerializedName("Id") var id: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("HeadImageUrl") var headImageUrl: String? = null
    @SerializedName("SexType") var sexType: Int = 0
    @SerializedName("Birthday") var birthday: String? = null
    @SerializedName("PhoneNumber") var phoneNumber: String? = null
    @SerializedName("ProvinceCode") var provinceCode: String? = null
    @SerializedName("CityCode") var cityCode: String? = null
    @SerializedName("AreaCode") var areaCode: String? = null
    @SerializedName("Description") var description: String? = null
    @SerializedName("ConsultStyle") var consultStyle: String? = null
    @SerializedName("PersonalMessage") var personalMessage: String? = null
    var filePathA: String? = null
    var filePathB: String? = null
    @SerializedName("CertificateNumber") var certificateNumber: String? = null
    @SerializedName("IDCardType") var idCardType: String? = null
    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("EndDate") var endDate: String? = null
    @SerializedName("CountryCode") var countryCode: String? = null
    @SerializedName("IsLong") var isLong: Boolean = false
    @SerializedName("PersonalCaseLength") var personalCaseLength: Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to unparcel it.
     */
    companion object CREATOR : Parcelable.Creator<CreateExpertReq> {
        override fun createFromParcel(parcel: Parcel): CreateExpertReq {
            return CreateExpertReq(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CreateExpertReq?> {
            return arrayOfNulls(size)
        }
    }

}
