package com.cyretix.consultant.common.api.req

import android.os.Parcel
import android.os.Parcelable

class CreateExpertReq : Parcelable {


    constructor()

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Adding, removing or
     * moving a field means changing both places at the same position, or every later value is
     * misread.
     */
    constructor(parcel: Parcel) : this() {
        Id = parcel.readString()
        Name = parcel.readString()
        HeadImageUrl = parcel.readString()
        SexType = parcel.readInt()
        Birthday = parcel.readString()
        PhoneNumber = parcel.readString()
        ProvinceCode = parcel.readString()
        CityCode = parcel.readString()
        AreaCode = parcel.readString()
        Description = parcel.readString()
        ConsultStyle = parcel.readString()
        PersonalMessage = parcel.readString()
        filePathA = parcel.readString()
        filePathB = parcel.readString()
        CertificateNumber = parcel.readString()
        IDCardType = parcel.readString()
        StartDate = parcel.readString()
        EndDate = parcel.readString()
        CountryCode = parcel.readString()
        IsLong = parcel.readByte() != 0.toByte()
        PersonalCaseLength = parcel.readInt()
    }

    /**
     * Nullable strings are written with writeString, which also carries null. SexType and
     * PersonalCaseLength go as ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(Name)
        parcel.writeString(HeadImageUrl)
        parcel.writeInt(SexType)
        parcel.writeString(Birthday)
        parcel.writeString(PhoneNumber)
        parcel.writeString(ProvinceCode)
        parcel.writeString(CityCode)
        parcel.writeString(AreaCode)
        parcel.writeString(Description)
        parcel.writeString(ConsultStyle)
        parcel.writeString(PersonalMessage)
        parcel.writeString(filePathA)
        parcel.writeString(filePathB)
        parcel.writeString(CertificateNumber)
        parcel.writeString(IDCardType)
        parcel.writeString(StartDate)
        parcel.writeString(EndDate)
        parcel.writeString(CountryCode)
        // The Boolean is written as one byte, 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(if (IsLong) 1 else 0)
        parcel.writeInt(PersonalCaseLength)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    var Id: String? = null
    var Name: String? = null
    var HeadImageUrl: String? = null
    var SexType: Int = 0
    var Birthday: String? = null
    var PhoneNumber: String? = null
    var ProvinceCode: String? = null
    var CityCode: String? = null
    var AreaCode: String? = null
    var Description: String? = null
    var ConsultStyle: String? = null
    var PersonalMessage: String? = null
    var filePathA: String? = null
    var filePathB: String? = null
    var CertificateNumber: String? = null
    var IDCardType: String? = null
    var StartDate: String? = null
    var EndDate: String? = null
    var CountryCode: String? = null
    var IsLong: Boolean = false
    var PersonalCaseLength: Int = 0

    /**
     * Android looks up a static field named CREATOR. Naming the companion CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<CreateExpertReq> {
        override fun createFromParcel(parcel: Parcel): CreateExpertReq {
            return CreateExpertReq(parcel)
        }

        override fun newArray(size: Int): Array<CreateExpertReq?> {
            return arrayOfNulls(size)
        }
    }

}
