/*
 * Shows a read-only client profile that arrives in the launching Intent as a parcelable
 * UserProfileInfo. initView sets up the status bar and back button, reads the profile and fills
 * each labelled view; initData does nothing. When isEap is false, several question titles are
 * replaced with other wording. Every optional field follows one pattern: a non-empty value is
 * shown, while an empty one shows a placeholder in the #d3d3d3 color. Main problems appear as a
 * three-column grid through UserProfileShowAdapter, or as one placeholder text view when the list
 * is empty.
 */
package com.cyretix.consultant.mine

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.UserProfileInfo

import kotlinx.android.synthetic.main.activity_user_profile_show.*

class UserProfileShowActivity : BaseActivity<OrderDetailPresenter?>() {
    // Assigned once in initView from the Intent extra and stays null if that extra is absent.
    private var userProfileInfo: UserProfileInfo? = null
    override fun setPresenter(): OrderDetailPresenter {
        return OrderDetailPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_profile_show
    }

    override fun initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init()
        // The toolbar's left button calls the superclass onBackPressed directly.
        toolBar!!.setLeftButtonOnClickListener { v: View? -> super.onBackPressed() }
        // If the Intent has no profile extra, initView returns here. The status bar and back
        // button are already set up, and every value view keeps its layout defaults.
        userProfileInfo = intent.getParcelableExtra(Contacts.INTENT_SHOW_USER_PROFILE) ?: return
        // Name, sex and phone are copied without an emptiness check, so an empty string simply
        // shows as blank text.
        user_profile_name_value!!.text = userProfileInfo!!.consultName
        user_profile_sex!!.text = userProfileInfo!!.consultSexName
        user_profile_phone_value!!.text = userProfileInfo!!.consultPhone
        // Titles are only overwritten for non-EAP profiles; EAP profiles keep the titles defined
        // in the layout.
        if (!userProfileInfo!!.isEap) {
            user_profile_birthday_title!!.text = "出生时间"
            emergency_contact_name_title!!.text = "联系方式"
            emergency_contact_phone_title!!.text = "紧急联系人电话"
            emergency_contact_relation_title!!.text = "紧急联系人关系为？"
            emotional_state_title!!.text = "情感状态（单选）"
            disease_treatment_title!!.text = "是否有过相关心理咨询评估记录"
            suicidal_behavior_title!!.text = "近一个月是否有过极端行为或者相关计划"
            psychological_counseling_title!!.text = "是否有心理咨询的经历"
            main_problem_title!!.text = "主要困扰（可多选）"
            reason_title!!.text = "简述咨询原因"
        }
        // Free-text fields from here on share one rule: a non-empty value is shown as is, and an
        // empty one is recolored and replaced by the "无" placeholder.
        if (userProfileInfo!!.birthDate.isNotEmpty()) {
            user_profile_birthday_value!!.text = userProfileInfo!!.birthDate
        } else {
            user_profile_birthday_value!!.setTextColor(Color.parseColor("#d3d3d3"))
            user_profile_birthday_value!!.text = "无"
        }
        if (userProfileInfo!!.contactAddress.isNotEmpty()) {
            user_profile_address_value!!.text = userProfileInfo!!.contactAddress
        } else {
            user_profile_address_value!!.setTextColor(Color.parseColor("#d3d3d3"))
            user_profile_address_value!!.text = "无"
        }
        if (userProfileInfo!!.profession.isNotEmpty()) {
            user_profile_profession_value!!.text = userProfileInfo!!.profession
        } else {
            user_profile_profession_value!!.setTextColor(Color.parseColor("#d3d3d3"))
            user_profile_profession_value!!.text = "无"
        }
        if (userProfileInfo!!.topEducationName.isNotEmpty()) {
            user_profile_education_value!!.text = userProfileInfo!!.topEducationName
        } else {
            user_profile_education_value!!.setTextColor(Color.parseColor("#d3d3d3"))
            user_profile_education_value!!.text = "无"
        }
        if (userProfileInfo!!.emergencyContactName.isNotEmpty()) {
            emergency_contact_name_value!!.text = userProfileInfo!!.emergencyContactName
        } else {
            emergency_contact_name_value!!.setTextColor(Color.parseColor("#d3d3d3"))
            emergency_contact_name_value!!.text = "无"
        }
        if (userProfileInfo!!.emergencyContactPhone.isNotEmpty()) {
            emergency_contact_phone_value!!.text = userProfileInfo!!.emergencyContactPhone
        } else {
            emergency_contact_phone_value!!.setTextColor(Color.parseColor("#d3d3d3"))
            emergency_contact_phone_value!!.text = "无"
        }
        // Choice fields differ from the text fields above. A value also gets the
        // shape_user_profile_show background, while an empty one gets the "未选择" placeholder and no
        // background.
        if (userProfileInfo!!.emergencyContactRelationName.isNotEmpty()) {
            emergency_contact_relation_type!!.background = getDrawable(R.drawable.shape_user_profile_show)
            emergency_contact_relation_type!!.text = userProfileInfo!!.emergencyContactRelationName
        } else {
            emergency_contact_relation_type!!.setTextColor(Color.parseColor("#d3d3d3"))
            emergency_contact_relation_type!!.text = "未选择"
        }
        if (userProfileInfo!!.emotionalStateName.isNotEmpty()) {
            emotional_state_type!!.background = getDrawable(R.drawable.shape_user_profile_show)
            emotional_state_type!!.text = userProfileInfo!!.emotionalStateName
        } else {
            emotional_state_type!!.setTextColor(Color.parseColor("#d3d3d3"))
            emotional_state_type!!.text = "未选择"
        }
        // isMentalIllness is a string flag: "1" shows "有" and "0" shows "没有". Any other non-empty
        // value, for example "2", matches neither branch and leaves the view exactly as the layout
        // defines it.
        if (userProfileInfo!!.isMentalIllness.isNotEmpty()) {
            if (userProfileInfo!!.isMentalIllness == "1") {
                disease_treatment_type!!.background = getDrawable(R.drawable.shape_user_profile_show)
                disease_treatment_type!!.text = "有"
            } else if (userProfileInfo!!.isMentalIllness == "0") {
                disease_treatment_type!!.background = getDrawable(R.drawable.shape_user_profile_show)
                disease_treatment_type!!.text = "没有"
            }
        } else {
            disease_treatment_type!!.setTextColor(Color.parseColor("#d3d3d3"))
            disease_treatment_type!!.text = "未选择"
        }
        // Uses the same "1"/"0" mapping and fallthrough as isMentalIllness above.
        if (userProfileInfo!!.isSuicidalBehavior.isNotEmpty()) {
            if (userProfileInfo!!.isSuicidalBehavior == "1") {
                suicidal_behavior_type!!.background = getDrawable(R.drawable.shape_user_profile_show)
                suicidal_behavior_type!!.text = "有"
            } else if (userProfileInfo!!.isSuicidalBehavior == "0") {
                suicidal_behavior_type!!.background = getDrawable(R.drawable.shape_user_profile_show)
                suicidal_behavior_type!!.text = "没有"
            }
        } else {
            suicidal_behavior_type!!.text = "未选择"
            suicidal_behavior_type!!.setTextColor(Color.parseColor("#d3d3d3"))
        }
        if (userProfileInfo!!.consultHistoryName.isNotEmpty()) {
            psychological_counseling_type!!.background = getDrawable(R.drawable.shape_user_profile_show)
            psychological_counseling_type!!.text = userProfileInfo!!.consultHistoryName
        } else {
            psychological_counseling_type!!.text = "未选择"
            psychological_counseling_type!!.setTextColor(Color.parseColor("#d3d3d3"))
        }
        // With 3 spans per row, 7 categories lay out as rows of 3, 3 and 1. The placeholder text
        // view is made visible only in the empty branch.
        if (userProfileInfo!!.consultCategoryList.isNotEmpty()) {
            main_problem_recyclerView!!.layoutManager = GridLayoutManager(this, 3)
            main_problem_recyclerView!!.itemAnimator = DefaultItemAnimator()
            main_problem_recyclerView!!.adapter = UserProfileShowAdapter(this, userProfileInfo!!.consultCategoryList)
        } else {
            main_problem_recyclerView!!.visibility = View.GONE
            main_problem_text_view!!.visibility = View.VISIBLE
            main_problem_text_view!!.text = "未选择"
            main_problem_text_view!!.setTextColor(Color.parseColor("#d3d3d3"))
        }
        if (userProfileInfo!!.consultAsk.isNotEmpty()) {
            reason_value!!.text = userProfileInfo!!.consultAsk
        } else {
            // An empty reason only changes the text color; unlike the other fields, no placeholder
            // text is set.
            reason_value!!.setTextColor(Color.parseColor("#d3d3d3"))
        }
    }

    // There is no separate load step, because all content comes from the Intent inside initView.
    override fun initData() {}
}
