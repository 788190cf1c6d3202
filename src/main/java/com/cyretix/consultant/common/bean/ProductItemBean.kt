/*
 * Holds one consulting product decoded from JSON and passes it between Android components as a
 * Parcelable. Gson fills the properties by the SerializedName keys and builds the object through
 * the no-argument constructor, so any key the JSON leaves out keeps the default shown. A Parcel
 * stores values by position, with no names. The parcel constructor must therefore read fields in
 * the same order writeToParcel writes them. CREATOR is what the platform calls to rebuild
 * instances.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class ProductItemBean() : Parcelable {
    @SerializedName("Id") var id: String? = null

    @SerializedName("ExpertId") var expertId: String? = null

    @SerializedName("Name") var name: String? = null
    @SerializedName("CompanyId") var companyId: String? = null
    @SerializedName("CompanyName") var companyName: String? = null
    @SerializedName("ConsultCategoryName") var consultCategoryName: String? = null
    @SerializedName("ConsultSubCategoryName") var consultSubCategoryName: String? = null
    @SerializedName("ConsultCategoryId") var consultCategoryId: String? = null

    @SerializedName("ConsultSubCategoryId") var consultSubCategoryId: String? = null

    @SerializedName("ConsultTypeList") var consultTypeList: List<String>? = null
    @SerializedName("ConsultTypeNameList") var consultTypeNameList: List<String>? = null
    @SerializedName("Price") var price: String? = null
    @SerializedName("Description") var description: String? = null
    /**
     * Non-null with a false default, so a response without IsPublish still yields false.
     */
    @SerializedName("IsPublish") var isPublish: Boolean = false
    @SerializedName("IsPublishName") var isPublishName: String? = null

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or moving a property in
     * one method without the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        expertId = parcel.readString()
        name = parcel.readString()
        companyId = parcel.readString()
        companyName = parcel.readString()
        consultCategoryName = parcel.readString()
        consultSubCategoryName = parcel.readString()
        consultCategoryId = parcel.readString()
        consultSubCategoryId = parcel.readString()
        // A list written as null comes back as null, and any other list comes back as a new
        // ArrayList.
        consultTypeList = parcel.createStringArrayList()
        consultTypeNameList = parcel.createStringArrayList()
        price = parcel.readString()
        description = parcel.readString()
        // The flag travels as one byte, and any nonzero byte reads back as true, matching the 1 or
        // 0 written below.
        isPublish = parcel.readByte() != 0.toByte()
        isPublishName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(expertId)
        parcel.writeString(name)
        parcel.writeString(companyId)
        parcel.writeString(companyName)
        parcel.writeString(consultCategoryName)
        parcel.writeString(consultSubCategoryName)
        parcel.writeString(consultCategoryId)
        parcel.writeString(consultSubCategoryId)
        parcel.writeStringList(consultTypeList)
        parcel.writeStringList(consultTypeNameList)
        parcel.writeString(price)
        parcel.writeString(description)
        parcel.writeByte(if (isPublish) 1 else 0)
        parcel.writeString(isPublishName)
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR, since that is the static field Android looks up on a Parcelable
     * class.
     */
    companion object CREATOR : Parcelable.Creator<ProductItemBean> {
        override fun createFromParcel(parcel: Parcel): ProductItemBean {
            return ProductItemBean(parcel)
        }

        /**
         * Only allocates the typed array of nulls; the caller fills the slots.
         */
        override fun newArray(size: Int): Array<ProductItemBean?> {
            return arrayOfNulls(size)
        }
    }

}
