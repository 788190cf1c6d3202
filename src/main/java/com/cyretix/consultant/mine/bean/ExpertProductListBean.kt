/*
 * Holds one expert product, with ids, name, price, description, publish state and consult types,
 * as Gson reads it from JSON. It can be sent through a Parcel, where the Parcel constructor must
 * read the ten values in the same order writeToParcel writes them, or through Java serialization.
 */
package com.cyretix.consultant.mine.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * @des 产品
 */
class ExpertProductListBean() : Parcelable, Serializable {
    @SerializedName("Id") var id: String? = null
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("ConsultCategoryId") var consultCategoryId: String? = null
    @SerializedName("ConsultSubCategoryId") var consultSubCategoryId: String? = null
    @SerializedName("Price") var price: String? = null
    @SerializedName("Description") var description: String? = null
    /**
     * Stays false when the JSON has no IsPublish key, since Gson builds the object through the
     * no-arg constructor.
     */
    @SerializedName("IsPublish") var isPublish = false
    @SerializedName("IsPublishName") var isPublishName: String? = null
    @SerializedName("ConsultTypeList") var consultTypeList: List<String>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        expertId = parcel.readString()
        name = parcel.readString()
        consultCategoryId = parcel.readString()
        consultSubCategoryId = parcel.readString()
        price = parcel.readString()
        description = parcel.readString()
        // Booleans travel as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        isPublish = parcel.readByte().toInt() != 0
        isPublishName = parcel.readString()
        // A null consultTypeList becomes an empty ArrayList here, so null and empty can no longer
        // be told apart after unparcelling.
        consultTypeList = parcel.createStringArrayList() ?: ArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(expertId)
        parcel.writeString(name)
        parcel.writeString(consultCategoryId)
        parcel.writeString(consultSubCategoryId)
        parcel.writeString(price)
        parcel.writeString(description)
        parcel.writeByte((if (isPublish) 1 else 0).toByte())
        parcel.writeString(isPublishName)
        parcel.writeStringList(consultTypeList)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<ExpertProductListBean> {
        override fun createFromParcel(parcel: Parcel): ExpertProductListBean {
            return ExpertProductListBean(parcel)
        }

        override fun newArray(size: Int): Array<ExpertProductListBean?> {
            return arrayOfNulls(size)
        }
    }
}
