package com.cyretix.consultant.common.bean

import android.os.Parcel
import android.os.Parcelable

class ProductItemBean() : Parcelable {
    var Id: String? = null
        get() = field

    var ExpertId: String? = null
        get() = field

    var Name: String? = null
    var CompanyId: String? = null
    var CompanyName: String? = null
    var ConsultCategoryName: String? = null
    var ConsultSubCategoryName: String? = null
    var ConsultCategoryId: String? = null
        get() = field

    var ConsultSubCategoryId: String? = null
        get() = field

    var ConsultTypeList: List<String>? = null
    var ConsultTypeNameList: List<String>? = null
    var Price: String? = null
    var Description: String? = null
    var IsPublish: Boolean = false
    var IsPublishName: String? = null

    /**
     * Fields are read back in exactly the order writeToParcel writes them. Add, remove or reorder
     * a field on both sides together, or every later field is read from the wrong slot.
     */
    constructor(parcel: Parcel) : this() {
        Id = parcel.readString()
        ExpertId = parcel.readString()
        Name = parcel.readString()
        CompanyId = parcel.readString()
        CompanyName = parcel.readString()
        ConsultCategoryName = parcel.readString()
        ConsultSubCategoryName = parcel.readString()
        ConsultCategoryId = parcel.readString()
        ConsultSubCategoryId = parcel.readString()
        // A list written as null reads back as null, not as an empty list.
        ConsultTypeList = parcel.createStringArrayList()
        ConsultTypeNameList = parcel.createStringArrayList()
        Price = parcel.readString()
        Description = parcel.readString()
        // The Boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        IsPublish = parcel.readByte() != 0.toByte()
        IsPublishName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(ExpertId)
        parcel.writeString(Name)
        parcel.writeString(CompanyId)
        parcel.writeString(CompanyName)
        parcel.writeString(ConsultCategoryName)
        parcel.writeString(ConsultSubCategoryName)
        parcel.writeString(ConsultCategoryId)
        parcel.writeString(ConsultSubCategoryId)
        parcel.writeStringList(ConsultTypeList)
        parcel.writeStringList(ConsultTypeNameList)
        parcel.writeString(Price)
        parcel.writeString(Description)
        parcel.writeByte(if (IsPublish) 1 else 0)
        parcel.writeString(IsPublishName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so the Android framework finds it when rebuilding
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<ProductItemBean> {
        override fun createFromParcel(parcel: Parcel): ProductItemBean {
            return ProductItemBean(parcel)
        }

        override fun newArray(size: Int): Array<ProductItemBean?> {
            return arrayOfNulls(size)
        }
    }

}
