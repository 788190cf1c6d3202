/*
 * Screen where an expert edits a single-consultation offer: consultation channels, price,
 * description and a publish switch. initData asks the presenter to load the stored product for
 * MyApplication.expertId with product type 15. The presenter hands the result back through
 * onSingleExpertProductSuccess, which fills the form. Tapping save validates the form, copies it
 * into reqBody and passes that to the presenter to upload. Loading and saving both use type 15, so
 * changing one without the other would read and write different products.
 */
package com.cyretix.consultant.work

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.req.SingleExperProductReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.SingleExpertProductBean
import com.cyretix.consultant.common.utils.MoneyValueFilter
import com.cyretix.consultant.common.utils.SimpleTextWatcher
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_consulting_setting.*

/**
 * 专家  设置开放  单次咨询
 */
class ConsultingSettingActivity : BaseActivity<ConsultingSettingPresenter>() {

    companion object {

        /**
         * With a null context nothing is started.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, ConsultingSettingActivity::class.java))
        }

    }

    // This request object is reused across taps. Any save that reaches the presenter has just set
    // price, description, expertId, isPublish, consultTypeList and productType, so no stale values
    // are sent.
    val reqBody = SingleExperProductReq()

    override fun setPresenter(): ConsultingSettingPresenter = ConsultingSettingPresenter()

    override fun layoutId(): Int = R.layout.activity_consulting_setting

    override fun initView() {

        toolBar.setLeftButtonOnClickListener(this)
        btn_save.setOnClickListener(this)

        // Assigning the array replaces any other input filters on the price field with
        // MoneyValueFilter alone.
        et_price.filters = arrayOf(MoneyValueFilter())
        et_desc.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // The counter shows the current length against 100; for example, 37 characters
                // displays "37/100".
                setText(tv_desc_input_count, "${s.toString().length}/100")
            }
        })
    }

    override fun initData() {
        mPresenter?.getSingleExpertProduct(MyApplication.expertId, 15)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_save -> {

                // These channel codes are sent to the server and matched again when loading in
                // onSingleExpertProductSuccess, so both places must use the same strings.
                val list = arrayListOf<String>()
                if (cb_phone.isChecked) {
                    list.add("Telephone")
                }
                if (cb_voice.isChecked) {
                    list.add("Voice")
                }
                if (cb_video.isChecked) {
                    list.add("Video")
                }

                // At least one channel is required, and this check returns before reqBody is
                // touched.
                if (list.isEmpty()) {
                    ToastUtil.showShort("请选择咨询类型")
                    return
                }

                // The input is trimmed first, so whitespace-only input counts as empty.
                val price = et_price.text.toString().trim()
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.showToast(this, "请输入价格", Gravity.CENTER)
                    return
                } else {
                    reqBody.price = price
                }

                reqBody.description = et_desc.text.toString().trim()
                reqBody.expertId = MyApplication.expertId
                reqBody.isPublish = go_up_switch.isChecked
                reqBody.consultTypeList = list
                reqBody.productType = 15

                mPresenter?.saveSingleExpertProduct(reqBody)
            }
        }
    }

    fun onSingleExpertProductSuccess(data: SingleExpertProductBean?) {
        // Null results are ignored, as are responses that arrive after the activity is destroyed,
        // since those would write into dead views.
        if ((null == data) || isDestroyed) {
            return
        }

        et_price.setText(data.price)
        et_desc.setText(data.description)
        // Each box is checked only if its code appears in the list, so a null list unchecks all
        // three.
        cb_phone.isChecked = data.consultTypeList?.firstOrNull { it == "Telephone" } != null
        cb_voice.isChecked = data.consultTypeList?.firstOrNull { it == "Voice" } != null
        cb_video.isChecked = data.consultTypeList?.firstOrNull { it == "Video" } != null
        // A null isPublish leaves the switch off.
        go_up_switch.isChecked = data.isPublish == true

    }


}
