/*
 * Holds one consultant's profile as returned by the server. Gson fills each nullable property from
 * the JSON key named in its @SerializedName. The same object can move between Android components
 * as a Parcelable or through Java serialization. writeToParcel emits the values in a fixed
 * sequence, and the Parcel constructor, reached through CREATOR.createFromParcel, reads them back
 * in that same sequence. That sequence is not the declaration order, so a new property must be
 * added to both methods at the same position.
 */
package com.cyretix.consultant.mine.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Every property starts as null, so a JSON response that lacks a key leaves that property null and
 * does not fail.
 */
class UserInfoBean : Parcelable, Serializable {
    @SerializedName("Id") var id: String? = null
    @SerializedName("UserId") var userId: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("HeadImageUrl") var headImageUrl: String? = null
    @SerializedName("SexTypeName") var sexTypeName: String? = null
    @SerializedName("Birthday") var birthday: String? = null
    @SerializedName("BirthdayFormat") var birthdayFormat: String? = null
    @SerializedName("CertificateName") var certificateName: String? = null
    @SerializedName("ProvinceCode") var provinceCode: String? = null
    @SerializedName("ProvinceCodeName") var provinceCodeName: String? = null
    @SerializedName("CityCode") var cityCode: String? = null
    @SerializedName("CityCodeName") var cityCodeName: String? = null
    @SerializedName("AreaCode") var areaCode: String? = null
    @SerializedName("AreaCodeName") var areaCodeName: String? = null
    @SerializedName("CertificateNumber") var certificateNumber: String? = null
    @SerializedName("SyntheticalScore") var syntheticalScore: String? = null//综合评分
    @SerializedName("CommentCount") var commentCount: String? = null
    @SerializedName("MinPrice") var minPrice: String? = null
    @SerializedName("VisitorCount") var visitorCount: String? = null
    @SerializedName("FavoriteCount") var favoriteCount: String? = null
    @SerializedName("ConsultCount") var consultCount: String? = null
    @SerializedName("ServiceLength") var serviceLength: String? = null
    @SerializedName("ExpertLevelName") var expertLevelName: String? = null
    @SerializedName("TopEducationTypeName") var topEducationTypeName: String? = null
    @SerializedName("Description") var description: String? = null
    @SerializedName("HoldCertificateYearLength") var holdCertificateYearLength: String? = null
    @SerializedName("PersonalMessage") var personalMessage: String? = null
    @SerializedName("ConsultStyle") var consultStyle: String? = null
    @SerializedName("PersonalCaseLength") var personalCaseLength: String? = null
    @SerializedName("PersonalCaseLengthDescription") var personalCaseLengthDescription: String? = null
    @SerializedName("IdentityReviewedState") var identityReviewedState: String? = null
    @SerializedName("IdentityReviewedStateName") var identityReviewedStateName: String? = null
    @SerializedName("CertificateReviewedState") var certificateReviewedState: String? = null
    @SerializedName("CertificateReviewedStateName") var certificateReviewedStateName: String? = null
    /**
     * Boxed Boolean, so an absent JSON value stays null instead of becoming false; it is parcelled
     * with writeValue/readValue for the same reason.
     */
    @SerializedName("IsEap") var isEap: Boolean? = null
    /**
     * The element types must be Parcelable, because the Parcel constructor rebuilds them through
     * their own CREATOR objects.
     */
    @SerializedName("ConsultCategoryList") var consultCategoryList: MutableList<ConsultCategoryListBean>? = null
    @SerializedName("ExpertTrainingList") var expertTrainingList: MutableList<ExpertTrainingListBean>? = null
    @SerializedName("ExpertProductList") var expertProductList: MutableList<ExpertProductListBean>? = null
    @SerializedName("GoodAtTherapyList") var goodAtTherapyList: MutableList<String>? = null
    @SerializedName("LanguageTypeList") var languageTypeList: MutableList<String>? = null
    @SerializedName("ExpertiseGroupList") var expertiseGroupList: MutableList<String>? = null
    @SerializedName("RongCloudToken") var rongCloudToken: String? = null

    /**
     * Gson can build instances through this no-argument constructor; the Parcel constructor also
     * delegates to it, so every property is null before it is overwritten.
     */
    constructor()

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        userId = parcel.readString()
        name = parcel.readString()
        headImageUrl = parcel.readString()
        sexTypeName = parcel.readString()
        birthday = parcel.readString()
        birthdayFormat = parcel.readString()
        certificateName = parcel.readString()
        provinceCode = parcel.readString()
        provinceCodeName = parcel.readString()
        // rongCloudToken is read between provinceCodeName and cityCodeName because writeToParcel
        // writes it there. Moving it on one side only would shift every later value into the wrong
        // property.
        rongCloudToken = parcel.readString()
        // cityCodeName comes before cityCode here, the reverse of the declaration order, to match
        // the write sequence.
        cityCodeName = parcel.readString()
        cityCode = parcel.readString()
        syntheticalScore = parcel.readString()
        commentCount = parcel.readString()
        minPrice = parcel.readString()
        visitorCount = parcel.readString()
        favoriteCount = parcel.readString()
        consultCount = parcel.readString()
        serviceLength = parcel.readString()
        expertLevelName = parcel.readString()
        topEducationTypeName = parcel.readString()
        holdCertificateYearLength = parcel.readString()
        description = parcel.readString()
        personalMessage = parcel.readString()
        consultStyle = parcel.readString()
        personalCaseLength = parcel.readString()
        personalCaseLengthDescription = parcel.readString()
        identityReviewedState = parcel.readString()
        identityReviewedStateName = parcel.readString()
        certificateReviewedState = parcel.readString()
        certificateReviewedStateName = parcel.readString()
        // A list written as null comes back null from createTypedArrayList and is replaced by an
        // empty ArrayList. A null list before parcelling is therefore an empty list afterwards.
        consultCategoryList = parcel.createTypedArrayList(ConsultCategoryListBean.CREATOR) ?: ArrayList()
        expertTrainingList = parcel.createTypedArrayList(ExpertTrainingListBean.CREATOR) ?: ArrayList()
        expertProductList = parcel.createTypedArrayList(ExpertProductListBean.CREATOR) ?: ArrayList()
        goodAtTherapyList = parcel.createStringArrayList() ?: ArrayList()
        languageTypeList = parcel.createStringArrayList() ?: ArrayList()
        expertiseGroupList = parcel.createStringArrayList() ?: ArrayList()
        // The area and certificate-number strings come after all six lists, matching their place
        // near the end of writeToParcel.
        areaCode = parcel.readString()
        areaCodeName = parcel.readString()
        certificateNumber = parcel.readString()
        // readValue returns the boxed Boolean or null exactly as writeValue stored it.
        isEap = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    }

    /**
     * Writes exactly the fields the Parcel constructor reads, in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(headImageUrl)
        parcel.writeString(sexTypeName)
        parcel.writeString(birthday)
        parcel.writeString(birthdayFormat)
        parcel.writeString(certificateName)
        parcel.writeString(provinceCode)
        parcel.writeString(provinceCodeName)
        parcel.writeString(rongCloudToken)
        parcel.writeString(cityCodeName)
        parcel.writeString(cityCode)
        parcel.writeString(syntheticalScore)
        parcel.writeString(commentCount)
        parcel.writeString(minPrice)
        parcel.writeString(visitorCount)
        parcel.writeString(favoriteCount)
        parcel.writeString(consultCount)
        parcel.writeString(serviceLength)
        parcel.writeString(expertLevelName)
        parcel.writeString(topEducationTypeName)
        parcel.writeString(holdCertificateYearLength)
        parcel.writeString(description)
        parcel.writeString(personalMessage)
        parcel.writeString(consultStyle)
        parcel.writeString(personalCaseLength)
        parcel.writeString(personalCaseLengthDescription)
        parcel.writeString(identityReviewedState)
        parcel.writeString(identityReviewedStateName)
        parcel.writeString(certificateReviewedState)
        parcel.writeString(certificateReviewedStateName)
        // writeTypedList calls each element's own writeToParcel; a null list is written as a
        // marker that the reader turns into an empty list.
        parcel.writeTypedList(consultCategoryList)
        parcel.writeTypedList(expertTrainingList)
        parcel.writeTypedList(expertProductList)
        parcel.writeStringList(goodAtTherapyList)
        parcel.writeStringList(languageTypeList)
        parcel.writeStringList(expertiseGroupList)
        parcel.writeString(areaCode)
        parcel.writeString(areaCodeName)
        parcel.writeString(certificateNumber)
        // writeValue tags the value with its type, which lets readValue restore either a Boolean
        // or null.
        parcel.writeValue(isEap)
    }

    /**
     * Zero means the parcelled data contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that the
     * Android framework looks up to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserInfoBean> {
        override fun createFromParcel(parcel: Parcel): UserInfoBean {
            return UserInfoBean(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<UserInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
