package com.cyretix.consultant.mine.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Travels either as a Parcel or through Java serialization, and only the Parcel path leaves some
 * fields out (see writeToParcel).
 */
class UserInfoBean : Parcelable, Serializable {
    var Id: String? = null
    var UserId: String? = null
    var Name: String? = null
    var HeadImageUrl: String? = null
    var SexTypeName: String? = null
    var Birthday: String? = null
    var BirthdayFormat: String? = null
    var CertificateName: String? = null
    var ProvinceCode: String? = null
    var ProvinceCodeName: String? = null
    var CityCode: String? = null
    var CityCodeName: String? = null
    var AreaCode: String? = null
    var AreaCodeName: String? = null
    var CertificateNumber: String? = null
    var SyntheticalScore: String? = null//综合评分
    var CommentCount: String? = null
    var MinPrice: String? = null
    var VisitorCount: String? = null
    var FavoriteCount: String? = null
    var ConsultCount: String? = null
    var ServiceLength: String? = null
    var ExpertLevelName: String? = null
    var TopEducationTypeName: String? = null
    var Description: String? = null
    var HoldCertificateYearLength: String? = null
    var PersonalMessage: String? = null
    var ConsultStyle: String? = null
    var PersonalCaseLength: String? = null
    var PersonalCaseLengthDescription: String? = null
    var IdentityReviewedState: String? = null
    var IdentityReviewedStateName: String? = null
    var CertificateReviewedState: String? = null
    var CertificateReviewedStateName: String? = null
    var IsEap: Boolean? = null
    var ConsultCategoryList: MutableList<ConsultCategoryListBean>? = null
    var ExpertTrainingList: MutableList<ExpertTrainingListBean>? = null
    var ExpertProductList: MutableList<ExpertProductListBean>? = null
    var GoodAtTherapyList: MutableList<String>? = null
    var LanguageTypeList: MutableList<String>? = null
    var ExpertiseGroupList: MutableList<String>? = null
    var RongCloudToken: String? = null

    constructor()

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel stores no field names.
     * Swapping two reads shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        Id = parcel.readString()
        UserId = parcel.readString()
        Name = parcel.readString()
        HeadImageUrl = parcel.readString()
        SexTypeName = parcel.readString()
        Birthday = parcel.readString()
        BirthdayFormat = parcel.readString()
        CertificateName = parcel.readString()
        ProvinceCode = parcel.readString()
        ProvinceCodeName = parcel.readString()
        // RongCloudToken sits here, out of declaration order, and CityCodeName comes before
        // CityCode. The write side must keep the same positions.
        RongCloudToken = parcel.readString()
        CityCodeName = parcel.readString()
        CityCode = parcel.readString()
        SyntheticalScore = parcel.readString()
        CommentCount = parcel.readString()
        MinPrice = parcel.readString()
        VisitorCount = parcel.readString()
        FavoriteCount = parcel.readString()
        ConsultCount = parcel.readString()
        ServiceLength = parcel.readString()
        ExpertLevelName = parcel.readString()
        TopEducationTypeName = parcel.readString()
        HoldCertificateYearLength = parcel.readString()
        Description = parcel.readString()
        PersonalMessage = parcel.readString()
        ConsultStyle = parcel.readString()
        PersonalCaseLength = parcel.readString()
        PersonalCaseLengthDescription = parcel.readString()
        IdentityReviewedState = parcel.readString()
        IdentityReviewedStateName = parcel.readString()
        CertificateReviewedState = parcel.readString()
        CertificateReviewedStateName = parcel.readString()
        // A list written as null is read back as an empty list, so after a round trip these six
        // lists are never null.
        ConsultCategoryList = parcel.createTypedArrayList(ConsultCategoryListBean.CREATOR) ?: ArrayList()
        ExpertTrainingList = parcel.createTypedArrayList(ExpertTrainingListBean.CREATOR) ?: ArrayList()
        ExpertProductList = parcel.createTypedArrayList(ExpertProductListBean.CREATOR) ?: ArrayList()
        GoodAtTherapyList = parcel.createStringArrayList() ?: ArrayList()
        LanguageTypeList = parcel.createStringArrayList() ?: ArrayList()
        ExpertiseGroupList = parcel.createStringArrayList() ?: ArrayList()
    }

    /**
     * Writes exactly the fields the Parcel constructor reads, in the same order. AreaCode,
     * AreaCodeName, CertificateNumber and IsEap are not written, so a copy rebuilt from the Parcel
     * has them as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(UserId)
        parcel.writeString(Name)
        parcel.writeString(HeadImageUrl)
        parcel.writeString(SexTypeName)
        parcel.writeString(Birthday)
        parcel.writeString(BirthdayFormat)
        parcel.writeString(CertificateName)
        parcel.writeString(ProvinceCode)
        parcel.writeString(ProvinceCodeName)
        parcel.writeString(RongCloudToken)
        parcel.writeString(CityCodeName)
        parcel.writeString(CityCode)
        parcel.writeString(SyntheticalScore)
        parcel.writeString(CommentCount)
        parcel.writeString(MinPrice)
        parcel.writeString(VisitorCount)
        parcel.writeString(FavoriteCount)
        parcel.writeString(ConsultCount)
        parcel.writeString(ServiceLength)
        parcel.writeString(ExpertLevelName)
        parcel.writeString(TopEducationTypeName)
        parcel.writeString(HoldCertificateYearLength)
        parcel.writeString(Description)
        parcel.writeString(PersonalMessage)
        parcel.writeString(ConsultStyle)
        parcel.writeString(PersonalCaseLength)
        parcel.writeString(PersonalCaseLengthDescription)
        parcel.writeString(IdentityReviewedState)
        parcel.writeString(IdentityReviewedStateName)
        parcel.writeString(CertificateReviewedState)
        parcel.writeString(CertificateReviewedStateName)
        parcel.writeTypedList(ConsultCategoryList)
        parcel.writeTypedList(ExpertTrainingList)
        parcel.writeTypedList(ExpertProductList)
        parcel.writeStringList(GoodAtTherapyList)
        parcel.writeStringList(LanguageTypeList)
        parcel.writeStringList(ExpertiseGroupList)
    }

    /**
     * 0 means no file descriptors are among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR, because Android looks up a static field of that name to rebuild the
     * object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserInfoBean> {
        override fun createFromParcel(parcel: Parcel): UserInfoBean {
            return UserInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<UserInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
