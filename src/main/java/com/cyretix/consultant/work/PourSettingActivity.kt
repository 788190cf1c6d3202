/*
 * Shows a form for one expert product of type 10, with consult types, price, description and a
 * publish switch. initData asks the presenter for the saved product, which comes back through
 * onSingleExpertProductSuccess to fill the form. The save button checks the fields, copies them
 * into the shared reqBody and hands it to the presenter. The strings "Telephone" and "Voice" are
 * used both when saving and when ticking the boxes from loaded data, so both places must use the
 * same values.
 */
package com.cyretix.consultant.work

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.req.SingleExperProductReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.SingleExpertProductBean
import com.cyretix.consultant.common.utils.MoneyValueFilter
import com.cyretix.consultant.common.utils.SimpleTextWatcher
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.utils.ToastUtils
import com.cyretix.consultant.common.view.ToolBarLayout

class PourSettingActivity : BaseActivity<PourSettingPresenter>() {

    override fun setPresenter(): PourSettingPresenter {
        return PourSettingPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_pour_setting
    }

    override fun initView() {
        // The toolbar's left button and the save button are both handled by onClick below.
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<Button>(R.id.btn_save).setOnClickListener(this)
        // Assigning the array replaces any filters already on the price field with
        // MoneyValueFilter alone.
        findViewById<EditText>(R.id.et_price).filters = arrayOf<InputFilter>(MoneyValueFilter())
        findViewById<EditText>(R.id.et_desc).addTextChangedListener(object  : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Shows the description length over 100, such as "37/100" after 37 characters.
                // This only displays the count.
                setText(findViewById<TextView>(R.id.tv_desc_input_count), "${s.toString().length}/100")
            }
        })
    }

    override fun initData() {
        // Loads the expert's saved product of type 10, the same type that save sends, so the form
        // shows what was saved last.
        mPresenter?.getSingleExpertProduct(MyApplication.expertId,10)
    }

    /**
     * A single request object is reused for every save, and each save overwrites the six fields it
     * sets.
     */
    val reqBody = SingleExperProductReq()

    override fun onClick(v: View) {
        // The base class receives every click first; only btn_save is handled here.
        super.onClick(v)
        when (v.id) {
            R.id.btn_save -> {
                val consultTypeList = arrayListOf<String>()
                if (findViewById<CheckBox>(R.id.cb_phone).isChecked) {
                    consultTypeList.add("Telephone")
                }
                if (findViewById<CheckBox>(R.id.cb_voice).isChecked) {
                    consultTypeList.add("Voice")
                }
                // At least one consult type is required, and it is checked before the price.
                // Either failure shows a toast and sends no request.
                if (consultTypeList.isEmpty()) {
                    ToastUtil.showShort("请选择咨询类型")
                    return
                }
                val price = findViewById<EditText>(R.id.et_price).text.toString().trim()
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.showToast(this, "请输入价格", Gravity.CENTER)
                    return
                }
                reqBody.price = price
                // The description may be empty; only the consult type and price are required.
                reqBody.description = findViewById<EditText>(R.id.et_desc).text.toString().trim()
                reqBody.expertId = MyApplication.expertId
                // PourSettingPresenter uses this flag to choose its success message.
                reqBody.isPublish = findViewById<CheckBox>(R.id.go_up_switch).isChecked
                reqBody.consultTypeList = consultTypeList
                reqBody.productType = 10
                mPresenter?.saveSingleExpertProduct(reqBody)
            }
        }
    }

    fun onSingleExpertProductSuccess(data: SingleExpertProductBean?) {
        // Empty responses and responses that arrive after the activity is destroyed change
        // nothing.
        if (data == null || isDestroyed) return
        findViewById<EditText>(R.id.et_price).setText(data.price)
        findViewById<EditText>(R.id.et_desc).setText(data.description)
        // A null list or a missing entry leaves the box unchecked.
        findViewById<CheckBox>(R.id.cb_phone).isChecked = data.consultTypeList?.find { it == "Telephone" } != null
        findViewById<CheckBox>(R.id.cb_voice).isChecked = data.consultTypeList?.find { it == "Voice" } != null
        // A null isPublish counts as false.
        findViewById<CheckBox>(R.id.go_up_switch).isChecked = data.isPublish == true
    }

    companion object {
        /**
         * Nothing is started when the context is null.
         */
        fun start(context: Context?) {
            context?.startActivity(
                    Intent(context, PourSettingActivity::class.java))
        }
    }
}
