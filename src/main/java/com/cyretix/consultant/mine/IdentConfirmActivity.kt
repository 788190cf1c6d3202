/*
 * Shows the document images passed in through the intent and asks IdentConfirmPresenter to run OCR
 * on them. It then lets the user correct name, ID number, gender and validity dates, and on submit
 * hands a filled CreateExpertReq to RealnameInputActivity. initView reads the extras and sends one
 * recognise request per image, each tagged with a code. onOrcDataSuccess uses that code to choose
 * which fields to fill. The date fields are picked through showDatePicker, which keeps start and
 * end in order. The submit click validates what is on screen and copies it into bodyReq, which
 * also carries the birthday set earlier from OCR.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bigkoo.pickerview.TimePickerView
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.req.CreateExpertReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.ORCBean
import com.cyretix.consultant.common.utils.DateUtil
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout
import java.util.Date

class IdentConfirmActivity : BaseActivity<IdentConfirmPresenter>() {

    private var pageIndex = -1
    private var idCardType: String? = null  //证件类型
    private var expertId: String? = null  //专家ID
    /**
     * Built up across OCR callbacks (birthday, dates) and submit clicks; the same instance is
     * passed on at every submit.
     */
    private var bodyReq = CreateExpertReq()
    private var mTimePickerWindow: TimePickerView? = null

    private var filePathA: String? = null
    private var filePathB: String? = null
    private var telCode: String? = null

    /**
     * Dates chosen in the picker, in epoch milliseconds, where 0 means none chosen yet. Dates
     * filled by OCR do not set these, so the order checks only compare dates picked here.
     */
    private var mStartTime: Long = 0L
    private var mEndTime: Long = 0L
    /**
     * Tells the shared select listener which field the open picker edits.
     */
    private var mIsStart: Boolean = false


    override fun setPresenter(): IdentConfirmPresenter? {
        return IdentConfirmPresenter()
    }

    companion object {
        /**
         * Puts every value into an extra under the keys initView reads back; a null context starts
         * nothing.
         */
        fun start(
            context: Context?,
            idCardType: String?,
            filePathA: String?,
            filePathB: String?,
            pageIndex: Int,
            expertId: String?,
            telCode: String?
        ) {
            if (context != null) {
                context.startActivity(
                    Intent(
                        context,
                        IdentConfirmActivity::class.java
                    )
                        .putExtra(Contacts.INTENT_TYPE, idCardType)
                        .putExtra(Contacts.INTENT_A, filePathA)
                        .putExtra(Contacts.INTENT_B, filePathB)
                        .putExtra(Contacts.INTENT_UID, expertId)
                        .putExtra(Contacts.INTENT_INDEX, pageIndex)
                        .putExtra(Contacts.INTENT_TEL_CODE, telCode)
                )
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_ident_confirm
    }

    override fun initView() {
        pageIndex = intent.getIntExtra(Contacts.INTENT_INDEX, -1)
        idCardType = intent.getStringExtra(Contacts.INTENT_TYPE)
        filePathA = intent.getStringExtra(Contacts.INTENT_A)
        filePathB = intent.getStringExtra(Contacts.INTENT_B)
        expertId = intent.getStringExtra(Contacts.INTENT_UID)
        telCode = intent.getStringExtra(Contacts.INTENT_TEL_CODE)

        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener(this)

        ImageLoader.displayImage(this, filePathA.toString(), findViewById(R.id.iv_ident_front))
        ImageLoader.displayImage(this, filePathB.toString(), findViewById(R.id.iv_ident_back))

        // Chooses the OCR requests by page: the ID page sends the front image with code 0 and the
        // back with code 1; the Hong Kong page sends none; the passport page sends the front with
        // code 5. Each code returns with its result.
        when (pageIndex) {
            VerifyIdentActivity.IDENT_PAGE -> {
                mPresenter?.fileRecognizeByUrl(filePathA, 0)
                mPresenter?.fileRecognizeByUrl(filePathB, 1)
            }
            VerifyIdentActivity.HONG_KONG_PAGE -> {

            }
            VerifyIdentActivity.PASSPORT_PAGE -> {
                mPresenter?.fileRecognizeByUrl(filePathA, 5)
            }
        }
    }

    override fun initData() {
        setItemView(findViewById(R.id.layout_realname), "姓名", null, "请输入")
        setItemView(findViewById(R.id.layout_indent_num), "身份证号", null, "请输入")
        // Ticking long-term blanks the end-date text and shows "长期" as the hint. Unticking
        // restores bodyReq.endDate, which only OCR or an earlier submit sets.
        findViewById<CheckBox>(R.id.cb_isLong).setOnCheckedChangeListener { buttonView, isChecked ->
            setHint(findViewById<TextView>(R.id.tv_end_time), if (isChecked) "长期" else "截止日期")
            setText(findViewById<TextView>(R.id.tv_end_time),
                if (isChecked) "" else bodyReq.endDate)
        }
    }

    /**
     * Fills one included row. Every row reuses the same child ids, so lookups must go through the
     * row view, not the activity.
     */
    fun setItemView(itemView: View, key: String?, value: String?, hintText: String) {
        setText(itemView.findViewById<TextView>(R.id.layout_input_key), key)
        setText(itemView.findViewById<EditText>(R.id.layout_input_value), value)
        itemView.findViewById<EditText>(R.id.layout_input_value).setHint(hintText)
    }


    /**
     * 显示日期选择器
     */
    private fun showDatePicker(isStart: Boolean) {

        mIsStart = isStart
        // Year bounds passed here are 1900 to DateUtil.getCurrentYear() + 1 for the start date,
        // and that same year to 2200 for the end date.
        mTimePickerWindow = TimePickerView(
            this,
            TimePickerView.Type.YEAR_MONTH_DAY,
            false,
            if (isStart) 1900 else DateUtil.getCurrentYear() + 1,
            if (isStart) DateUtil.getCurrentYear() + 1 else 2200
        )
        // Both pickers open on the chosen start date if there is one; otherwise they open half an
        // hour from now (1800 * 1000 ms).
        if (mStartTime != 0L) {
            mTimePickerWindow?.time= Date(mStartTime)
        } else {
            mTimePickerWindow?.time= Date(System.currentTimeMillis()+(1800*1000))
        }
            mTimePickerWindow?.isCyclic=false
            mTimePickerWindow?.setOnTimeSelectListener { date, _ ->
                if (mStartTime != 0L) {
                    if (!mIsStart && date.time < mStartTime) {
                        ToastUtil.showShort("结束时间不能早于开始时间")
                        return@setOnTimeSelectListener
                    }
                }
                if (mEndTime != 0L) {
                    if (mIsStart && date.time > mEndTime) {
                        ToastUtil.showShort("开始时间不能晚于结束时间")
                        return@setOnTimeSelectListener
                    }
                }
                // Stores the accepted date for later order checks and shows it formatted with
                // PATTERN_E.
                if (mIsStart) {
                    mStartTime = date.time
                    setText(findViewById<TextView>(R.id.tv_start_time),
                        DateUtil.format(DateUtil.PATTERN_E, date))
                } else {
                    mEndTime = date.time
                    setText(findViewById<TextView>(R.id.tv_end_time),
                        DateUtil.format(DateUtil.PATTERN_E, date))

                }
            }

            mTimePickerWindow?.show()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_submit -> {
                var userInfoName =
                    findViewById<View>(R.id.layout_realname).findViewById<EditText>(R.id.layout_input_value).text.toString().trim()
                var userInfoCard =
                    findViewById<View>(R.id.layout_indent_num).findViewById<EditText>(R.id.layout_input_value).text.toString().trim()

                // RadioGroup reports -1 when no button in the group is checked.
                var sex = findViewById<RadioGroup>(R.id.rg_gender).checkedRadioButtonId
                var startTime = findViewById<TextView>(R.id.tv_start_time).text.toString().trim()
                var endTime = findViewById<TextView>(R.id.tv_end_time).text.toString().trim()
                val isLong = findViewById<CheckBox>(R.id.cb_isLong).isChecked
                if (TextUtils.isEmpty(userInfoName)) {
                    ToastUtil.showLong("姓名不能为空")
                    return
                }
                if (TextUtils.isEmpty(userInfoCard)) {
                    ToastUtil.showLong("身份证号不能为空")
                    return
                }
                if (sex == -1) {
                    ToastUtil.showLong("请选择性别")
                    return
                }
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtil.showLong("请补全有效期开始日期")
                    return
                }
                // The end date may be blank only when long-term is ticked.
                if (TextUtils.isEmpty(endTime) && !isLong) {
                    ToastUtil.showLong("请补全有效期截止日期")
                    return
                }

                //添加信息 去上传
                bodyReq.id = expertId
                bodyReq.name = userInfoName
                // Man maps to 2; any other checked choice maps to 1.
                bodyReq.sexType = if (findViewById<RadioButton>(R.id.rb_man).isChecked) 2 else 1
                bodyReq.phoneNumber = MyApplication.getMobile()
                bodyReq.headImageUrl = ""
                bodyReq.provinceCode = ""
                bodyReq.cityCode = ""
                bodyReq.areaCode = ""
                bodyReq.personalCaseLength = 0
                // Both dates come from the displayed text, so they replace any OCR values stored
                // earlier; with long-term ticked and the field blanked, endDate is an empty
                // string.
                bodyReq.startDate = startTime
                bodyReq.endDate = endTime
                bodyReq.filePathA = filePathA
                bodyReq.filePathB = filePathB
                bodyReq.certificateNumber = userInfoCard
                bodyReq.idCardType = idCardType
                bodyReq.isLong = isLong
                bodyReq.countryCode = telCode

                // Nothing is sent to the server here; bodyReq is handed to the next screen.
                RealnameInputActivity.start(this, bodyReq)
            }

            R.id.tv_start_time -> {
                showDatePicker(true)
            }

            R.id.tv_end_time -> {
                showDatePicker(false)
            }
        }
    }

    /**
     * code is the recognise type sent for this result in initView; codes other than 0 and 1 change
     * nothing.
     */
    fun onOrcDataSuccess(data: ORCBean?, code: Int) {
        when (code) {
            0 -> {
                setText(
                    findViewById<View>(R.id.layout_realname).findViewById<EditText>(R.id.layout_input_value),
                    data?.name
                )
                setText(
                    findViewById<View>(R.id.layout_indent_num).findViewById<EditText>(R.id.layout_input_value),
                    data?.idNumber
                )
                // Prefers the converted birth date and falls back to the raw one. It is kept only
                // in bodyReq and never shown.
                bodyReq.birthday = if (null != data?.birthDateConvert) {
                    data.birthDateConvert
                } else {
                    data?.birthDate
                }

                // Any value other than "男", including a null result, checks the woman button.
                if ("男".equals(data?.sex)) {
                    findViewById<RadioButton>(R.id.rb_man).isChecked = true
                } else {
                    findViewById<RadioButton>(R.id.rb_woman).isChecked = true

                }

            }
            1 -> {

                // Overwrites both dates in bodyReq and on screen, even with null values.
                bodyReq.startDate = data?.startDate
                bodyReq.endDate = data?.endDate

                setText(findViewById<TextView>(R.id.tv_start_time), data?.startDate)
                setText(findViewById<TextView>(R.id.tv_end_time), data?.endDate)
                if (null != data) {
                    if (data.endDate != null) {
                        // An end date containing 长 or 期 ticks long-term. If the box was unticked,
                        // its listener then blanks the end-date text.
                        if (data.endDate.contains("长") || data.endDate.contains("期")) {
                            findViewById<CheckBox>(R.id.cb_isLong).isChecked = true
                        }
                    }
                }
            }
        }
    }

}
