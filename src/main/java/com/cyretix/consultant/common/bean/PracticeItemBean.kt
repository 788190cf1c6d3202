/*
 * Model of one practice certificate that Gson fills from JSON and that Android can pass between
 * components as a Parcelable, writing and reading its six strings in a fixed order.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class PracticeItemBean() : Parcelable {
    @SerializedName("Id") var id: String? = null //执业证id
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("PostCertType") var postCertType: String? = null
    @SerializedName("PostCertTypeName") var postCertTypeName: String? = null //执业类型名称
    @SerializedName("Name") var name: String? = null //证书编号
    @SerializedName("CertificateImg") var certificateImg: String? = null //证书图片

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering only one side
     * scrambles the values.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        expertId = parcel.readString()
        postCertType = parcel.readString()
        postCertTypeName = parcel.readString()
        name = parcel.readString()
        certificateImg = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(expertId)
        parcel.writeString(postCertType)
        parcel.writeString(postCertTypeName)
        parcel.writeString(name)
        parcel.writeString(certificateImg)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Kotlin emits the static CREATOR field the Android Parcelable mechanism
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<PracticeItemBean> {
        override fun createFromParcel(parcel: Parcel): PracticeItemBean {
            return PracticeItemBean(parcel)
        }

        override fun newArray(size: Int): Array<PracticeItemBean?> {
            return arrayOfNulls(size)
        }
    }


}
