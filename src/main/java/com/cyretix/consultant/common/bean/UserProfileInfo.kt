/*
 * Holds a client's intake profile for an order. It is filled from JSON through the SerializedName
 * keys and can be written to a Parcel. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them: fifteen strings, one byte for isEap, then the category list.
 * Null strings read back become empty strings, so no String field is null after unparceling.
 */
package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The client's intake profile for an order. IsMentalIllness and IsSuicidalBehavior are "1"/"0",
 * empty when unanswered.
 */
class UserProfileInfo() : Parcelable {
    /**
     * Defaults are empty strings, so a profile missing a key still has non-null fields.
     */
    @SerializedName("ConsultName") var consultName: String = ""
    @SerializedName("ConsultSexName") var consultSexName: String = ""
    @SerializedName("ConsultPhone") var consultPhone: String = ""
    @SerializedName("BirthDate") var birthDate: String = ""
    @SerializedName("ContactAddress") var contactAddress: String = ""
    @SerializedName("Profession") var profession: String = ""
    @SerializedName("TopEducationName") var topEducationName: String = ""
    @SerializedName("EmergencyContactName") var emergencyContactName: String = ""
    @SerializedName("EmergencyContactPhone") var emergencyContactPhone: String = ""
    @SerializedName("EmergencyContactRelationName") var emergencyContactRelationName: String = ""
    @SerializedName("EmotionalStateName") var emotionalStateName: String = ""
    @SerializedName("IsMentalIllness") var isMentalIllness: String = ""
    @SerializedName("IsSuicidalBehavior") var isSuicidalBehavior: String = ""
    @SerializedName("ConsultHistoryName") var consultHistoryName: String = ""
    @SerializedName("ConsultAsk") var consultAsk: String = ""
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("IsEap") var isEap: Boolean = false
    @SerializedName("ConsultCategoryList") var consultCategoryList: List<String> = ArrayList()

    constructor(parcel: Parcel) : this() {
        consultName = parcel.readString() ?: ""
        consultSexName = parcel.readString() ?: ""
        consultPhone = parcel.readString() ?: ""
        birthDate = parcel.readString() ?: ""
        contactAddress = parcel.readString() ?: ""
        profession = parcel.readString() ?: ""
        topEducationName = parcel.readString() ?: ""
        emergencyContactName = parcel.readString() ?: ""
        emergencyContactPhone = parcel.readString() ?: ""
        emergencyContactRelationName = parcel.readString() ?: ""
        emotionalStateName = parcel.readString() ?: ""
        isMentalIllness = parcel.readString() ?: ""
        isSuicidalBehavior = parcel.readString() ?: ""
        consultHistoryName = parcel.readString() ?: ""
        consultAsk = parcel.readString() ?: ""
        // isEap travels as one byte: any nonzero byte reads back as true, matching the 1 or 0
        // written below.
        isEap = parcel.readByte() != 0.toByte()
        // createStringArrayList can return null; that case falls back to an empty list.
        consultCategoryList = parcel.createStringArrayList() ?: ArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order is the read order of the parcel constructor; a new field must go at the same
        // position in both.
        parcel.writeString(consultName)
        parcel.writeString(consultSexName)
        parcel.writeString(consultPhone)
        parcel.writeString(birthDate)
        parcel.writeString(contactAddress)
        parcel.writeString(profession)
        parcel.writeString(topEducationName)
        parcel.writeString(emergencyContactName)
        parcel.writeString(emergencyContactPhone)
        parcel.writeString(emergencyContactRelationName)
        parcel.writeString(emotionalStateName)
        parcel.writeString(isMentalIllness)
        parcel.writeString(isSuicidalBehavior)
        parcel.writeString(consultHistoryName)
        parcel.writeString(consultAsk)
        parcel.writeByte(if (isEap) 1 else 0)
        parcel.writeStringList(consultCategoryList)
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static CREATOR field to rebuild Parcelables.
     */
    companion object CREATOR : Parcelable.Creator<UserProfileInfo> {
        override fun createFromParcel(parcel: Parcel): UserProfileInfo {
            return UserProfileInfo(parcel)
        }

        /**
         * Used for arrays of profiles in a parcel; slots start as null.
         */
        override fun newArray(size: Int): Array<UserProfileInfo?> {
            return arrayOfNulls(size)
        }
    }
}
