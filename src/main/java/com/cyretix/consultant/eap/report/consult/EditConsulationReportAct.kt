/*
 * Lets a consultant edit and save the consultation report for one order. initData asks the
 * presenter for the report and the client profile, and the public methods onReport, onUserProfile
 * and onUpdateResult take the loaded report, the profile and the save outcome. onReport first
 * builds option lists and value-to-label maps from the form definition, then fills the widgets
 * from the saved report. On save, assembleReportData checks the required fields in a fixed order,
 * turns the chosen labels back into their values and writes them into one reused
 * UploadConsultReportBean, which reaches the presenter only when every check passes.
 */
package com.cyretix.consultant.eap.report.consult

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.UserProfileInfo
import com.cyretix.consultant.common.utils.ToastUtils
import com.cyretix.consultant.eap.report.DialogButtonClickListener
import com.cyretix.consultant.eap.report.SaveReportSuccessDialog
import com.cyretix.consultant.mine.UserProfileShowActivity
import kotlinx.android.synthetic.main.activity_edit_consulation_report.*

class EditConsulationReportAct : BaseActivity<EditConsulationReportPresenter>() {
    // Labels in the order the form definition lists them; the widget's selected index is read back
    // against this list, so it must match the list the widget was given in initForm.
    val psychologicalLevelList = ArrayList<String>()
    // Maps each option value to its label; saving scans the keys for the key whose label matches
    // the chosen text. The other list/map pairs below work the same way.
    val psychologicalLevelMap = HashMap<String, String>()
    // Fixed options for the medication question: index 0 is "有" (saved as "1") and index 1 is "无"
    // (saved as "0").
    private val existOrNotList = arrayListOf<String>("有", "无")
    val SuicideRiskLevelList = ArrayList<String>()
    val SuicideRiskLevelMap = HashMap<String, String>()
    // Status options feed the picker in showTypeDialog and not a list widget; the map turns the
    // shown label back into the consultState value.
    val mStatusValueList = ArrayList<String>()
    val mStatusValueMap = HashMap<String, String>()
    val psychologicalSymptomsList = ArrayList<String>()
    val psychologicalSymptomsMap = HashMap<String, String>()
    val psychologicalReasonList = ArrayList<String>()
    val psychologicalReasonMap = HashMap<String, String>()
    private lateinit var orderId: String
    // Set only in onReport when the response carries report info; assembleReportData checks
    // isInitialized before using it.
    lateinit var consultationReportInfo: ConsultationReportInfo
    // Created in initData and reused for every save attempt, so fields written during an earlier
    // attempt stay in it.
    private lateinit var uploadConsultReportBean: UploadConsultReportBean
    private lateinit var userProfileInfo: UserProfileInfo

    companion object {
        /**
         * A null context starts nothing; the order ID goes under Contacts.INTENT_ID, which
         * initView reads back.
         */
        fun start(context: Context?, orderID: String) {
            context?.startActivity(
                Intent(
                    context,
                    EditConsulationReportAct::class.java,
                ).putExtra(Contacts.INTENT_ID, orderID)
            )
        }
    }

    override fun setPresenter(): EditConsulationReportPresenter {
        return EditConsulationReportPresenter()
    }

    override fun initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f).init()
        // orderId is lateinit, so initData throws if the extra was missing or initView had not run
        // before it.
        intent.getStringExtra(Contacts.INTENT_ID)?.let { orderId = it }
        consulation_report_toolBar.setLeftButtonOnClickListener(this)
        // The toolbar's right button and the save button at the bottom do the same thing:
        // validate, then send only when the pair's second value is true.
        consulation_report_toolBar.setRightButtonOnClickListener(View.OnClickListener {
            val report = assembleReportData()
            if (report.second) {
                mPresenter?.updateConsultConsultationReport(report.first)
            }
        })
        consulation_reason.init(
            true, "*简述咨询原因（主诉）：", ""
        )
        reason_bxzz.init(
            "*咨询议题", true, true
        )
        psychological_assessment.init(
            "*心理问题评估", true, false
        )
        status_bxzz.init(
            "*表现状况【概括描述】",
            true, true
        )
        medication_status.init(
            "*是否服用过相关服药",
            true, false
        )
        consultation_main.init(
            true,
            "*咨询过程、本次评估、咨询师观察、咨询师建议:",
            "请概括本次咨询过程、本次评估、咨询师观察以及相关建议"
        )
        zsh_thinking_edit.init(
            true, "*咨询师思考", ""
        )
        zsh_target_edit.init(
            true, "*咨询师目标", ""
        )
        zsh_plan_edit.init(
            true, "*咨询计划", ""
        )
        kill_self_recycle.init(
            "*自我伤害风险评估",
            true, false
        )
        support_suggestion.init(
            false, "陪护建议:", "陪护建议举例：建议校方密切关注、建议室友陪护，减少独处、建议导师多关注、建议联系父母等"
        )
        setProfileItemTitle(consulation_report_status_title, "*咨询状态")
        consulation_note.init(false, "备注:", "")
        scan_personal_file.setOnClickListener {
            // userProfileInfo is set only by a non-null onUserProfile result; until then the tap
            // does nothing.
            if (!::userProfileInfo.isInitialized) return@setOnClickListener
            val intent = Intent(this, UserProfileShowActivity::class.java)
            intent.putExtra( Contacts.INTENT_SHOW_USER_PROFILE, userProfileInfo)
            startActivity(intent)
        }
        // Same save path as the toolbar button.
        consulation_save.setOnClickListener {
            val report = assembleReportData()
            if (report.second) {
                mPresenter?.updateConsultConsultationReport(report.first)
            }
        }
        // The picker opens only after initForm has filled the status options; before that the tap
        // does nothing.
        consulation_report_status_layout.setOnClickListener {
            if (mStatusValueList.isNotEmpty()) showTypeDialog()
        }
    }

    // Shows a single-column, non-cyclic picker of status labels and, on selection, writes the
    // label to the screen and its value into the upload bean.
    fun showTypeDialog() {
        val pvOptions = OptionsPickerView<String>(this)
        pvOptions.setPicker(mStatusValueList)
        pvOptions.setCyclic(false)
        // Preselects the row whose label equals the current text, so reopening the picker starts
        // on the current status.
        if (consulation_report_status_value.text.isNotEmpty()) {
            mStatusValueList.forEachIndexed { i, s ->
                if (s == consulation_report_status_value.text) {
                    pvOptions.setSelectOptions(i)
                }
            }
        }
        pvOptions.setOnoptionsSelectListener { options1, option2, options3 ->
            consulation_report_status_value.text = mStatusValueList[options1]
            // Reverse lookup from label to value; if two values share a label, the last one in the
            // map's iteration order wins.
            for (key in mStatusValueMap.keys) {
                if (consulation_report_status_value.text.toString() == mStatusValueMap[key]) {
                    uploadConsultReportBean.consultState = key
                }
            }
        }
        pvOptions.show()
    }

    // Marks the leading "*" red and the rest of the title black
    private fun setProfileItemTitle(profileTitle: TextView, text: String) {
        // Expects a non-empty text whose first character is "*"; for "*咨询状态" (length 5) index 0
        // gets red and indices 1 to 5 get black.
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            ForegroundColorSpan(Color.RED),
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLACK),
            1,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        profileTitle.text = spannableString
    }

    // A null profile leaves any earlier profile in place.
    fun onUserProfile(userProfileInfo: UserProfileInfo?) {
        userProfileInfo?.let {
            this.userProfileInfo=it
        }
    }

    // The bean must exist before any report arrives, because onReport may write consultState into
    // it.
    override fun initData() {
        uploadConsultReportBean = UploadConsultReportBean()
        mPresenter?.getConsultConsultationReport(orderId)
        mPresenter?.getUserProfileByOrderId(orderId)
    }

    // The form definition is applied first, because the checked-state updates below and the status
    // lookup need the label lists and maps that initForm fills.
    fun onReport(data: ConsultReport) {
        val reportForm = data.consultationReportForm
        if (reportForm != null) {
            initForm(reportForm)
        }
        val reportInfo = data.consultationReportInfo
        if (reportInfo != null) {
            consultationReportInfo = reportInfo
            username.text = consultationReportInfo.consultName + "个人档案"
            // Each field is copied only when the saved value is non-empty, so blank fields keep
            // whatever the widgets already show.
            if (consultationReportInfo.consultAsk.isNullOrEmpty().not()) {
                consulation_reason.setETValue(consultationReportInfo.consultAsk)
            }
            if (consultationReportInfo.psychologicalReasonDetails.isNullOrEmpty().not()) {
                reason_bxzz_edit.setText(consultationReportInfo.psychologicalReasonDetails)
            }
            // Checks the saved names against the labels, so initForm must have run with the same
            // labels.
            if (consultationReportInfo.psychologicalReasonNameList.isNullOrEmpty().not()) {
                reason_bxzz.updateCheckedListData(
                    psychologicalReasonList, consultationReportInfo.psychologicalReasonNameList
                )
            }
            if (consultationReportInfo.psychologicalLevelName.isNullOrEmpty().not()) {
                psychological_assessment.updateCheckedData(
                    psychologicalLevelList, consultationReportInfo.psychologicalLevelName
                )
            }
            if (consultationReportInfo.psychologicalSymptomsNameList.isNullOrEmpty().not()) {
                status_bxzz.updateCheckedListData(
                    psychologicalSymptomsList, consultationReportInfo.psychologicalSymptomsNameList
                )
            }
            if (consultationReportInfo.psychologicalSymptomsDetails.isNullOrEmpty().not()) {
                status_bxzz_edit.setText(consultationReportInfo.psychologicalSymptomsDetails)
            }
            // The server stores "1" or "0"; any other value leaves both options unchecked.
            if (consultationReportInfo.isDiagnosedMedicated.isNullOrEmpty().not()) {
                if (consultationReportInfo.isDiagnosedMedicated == "1") {
                    medication_status.updateCheckedData(existOrNotList, "有")
                } else if (consultationReportInfo.isDiagnosedMedicated == "0") {
                    medication_status.updateCheckedData(existOrNotList, "无")
                }
            }
            if (consultationReportInfo.suicideRiskLevelName.isNullOrEmpty().not()) {
                kill_self_recycle.updateCheckedData(
                    SuicideRiskLevelList, consultationReportInfo.suicideRiskLevelName
                )
            }
            if (consultationReportInfo.escortAdvice.isNullOrEmpty().not()) {
                support_suggestion.setETValue(consultationReportInfo.escortAdvice)
            }
            if (consultationReportInfo.escortAdvice.isNullOrEmpty().not()) {
                support_suggestion.setETValue(consultationReportInfo.escortAdvice)
            }
            if (consultationReportInfo.consultProcess.isNullOrEmpty().not()) {
                consultation_main.setETValue(consultationReportInfo.consultProcess)
            }
            if (consultationReportInfo.expertThinking.isNullOrEmpty().not()) {
                zsh_thinking_edit.setETValue(consultationReportInfo.expertThinking)
            }
            if (consultationReportInfo.consultGoals.isNullOrEmpty().not()) {
                zsh_target_edit.setETValue(consultationReportInfo.consultGoals)
            }
            if (consultationReportInfo.consultProgram.isNullOrEmpty().not()) {
                zsh_plan_edit.setETValue(consultationReportInfo.consultProgram)
            }
            // Besides showing the saved status, this seeds consultState so a save without opening
            // the picker still sends a value; for a label shown as X whose map entry is value V to
            // X, consultState becomes V.
            if (consultationReportInfo.consultStateName.isNullOrEmpty().not()) {
                consulation_report_status_value.text = consultationReportInfo.consultStateName
                for (key in mStatusValueMap.keys) {
                    if (consulation_report_status_value.text.toString() == mStatusValueMap[key]) {
                        uploadConsultReportBean.consultState = key
                    }
                }
            }
            if (consultationReportInfo.note.isNullOrEmpty().not()) {
                consulation_note.setETValue(consultationReportInfo.note)
            }
        }
    }

    // Each call appends to the lists and maps without clearing them, so it is meant to run once
    // per loaded form; the widgets get their option lists here, before onReport marks any as
    // checked.
    fun initForm(consultationReportForm: ConsultationReportForm?) {
        consultationReportForm?.let {
            // item.value is the key sent to the server and item.label is what the user sees.
            it.psychologicalLevel.forEach { item ->
                psychologicalLevelMap[item.value] = item.label
                psychologicalLevelList.add(item.label)
            }
            psychological_assessment.updateData(
                psychologicalLevelList
            )
            it.suicideRiskLevel.forEach { item ->
                SuicideRiskLevelMap[item.value] = item.label
                SuicideRiskLevelList.add(item.label)
            }
            kill_self_recycle.updateData(
                SuicideRiskLevelList
            )
            it.psychologicalSymptoms.forEach { item ->
                psychologicalSymptomsMap[item.value] = item.label
                psychologicalSymptomsList.add(item.label)
            }
            status_bxzz.updateData(
                psychologicalSymptomsList
            )
            it.psychologicalReason.forEach { item ->
                psychologicalReasonMap[item.value] = item.label
                psychologicalReasonList.add(item.label)
            }
            reason_bxzz.updateData(
                psychologicalReasonList
            )
            // Status options go only into the list and map; showTypeDialog uses them later.
            it.consultState.forEach { item ->
                mStatusValueMap[item.value] = item.label
                mStatusValueList.add(item.label)
            }
            // The medication widget gets the fixed two options rather than server data.
            medication_status.updateData(
                existOrNotList
            )
        }
    }

    // The dialog's button closes the screen, so the user leaves only after confirming the save.
    fun onUpdateResult() {
        val saveReportSuccessDialog = SaveReportSuccessDialog(this)
        // The listener is set before show so the first tap already finishes the activity.
        saveReportSuccessDialog.setDialogButtonClickListener(object : DialogButtonClickListener {
            override fun onButtonClicked() {
                finish()
            }
        })
        saveReportSuccessDialog.show()
    }

    // Returns the shared bean with true only when every required field passes; the first failing
    // check shows a toast and returns false, leaving earlier fields already written.
    private fun assembleReportData(): Pair<UploadConsultReportBean, Boolean> {
        // consultationReportInfo is lateinit and is set only in onReport, so nothing is saved
        // before the report has loaded.
        if (!::consultationReportInfo.isInitialized) return Pair(uploadConsultReportBean, false)
        // The order ID comes from the loaded report, not from the intent extra.
        uploadConsultReportBean.orderId = consultationReportInfo.orderId

        // Text fields count as filled when their length is above zero, so a string of spaces
        // passes.
        if (consulation_reason.editText.length > 0) {
            uploadConsultReportBean.consultAsk = consulation_reason.editText
        } else {
            ToastUtils.shortToast(this, "请输入简述咨询原因")
            return Pair(uploadConsultReportBean, false)
        }
        // Multi-select: each chosen label maps back to every value with that label, for example a
        // choice of X with the entry V to X gives the list [V].
        if (reason_bxzz.multipleSelected.isNotEmpty()) {
            val list = ArrayList<String>()
            reason_bxzz.multipleSelected.forEach { name ->
                psychologicalReasonMap.keys.forEach { value ->
                    if (psychologicalReasonMap[value] == name) {
                        list.add(value)
                    }
                }
            }
            uploadConsultReportBean.psychologicalReason = list
        } else {
            ToastUtils.shortToast(this, "请选择咨询议题")
            return Pair(uploadConsultReportBean, false)
        }
        uploadConsultReportBean.psychologicalReasonDetails =
            reason_bxzz_edit.text.toString()
        // An index of -1 counts as no selection; otherwise the label at that index is matched back
        // to its value.
        if (psychological_assessment.itemSelected > -1) {
            psychologicalLevelMap.keys.forEach { value ->
                if (psychologicalLevelList[psychological_assessment.itemSelected] == psychologicalLevelMap[value]) {
                    uploadConsultReportBean.psychologicalLevel = value
                }
            }
        } else {
            ToastUtils.shortToast(this, "请选择心理问题评估")
            return Pair(uploadConsultReportBean, false)
        }
        if (status_bxzz.multipleSelected.isNotEmpty()) {
            val list = ArrayList<String>()
            status_bxzz.multipleSelected.forEach { name ->
                psychologicalSymptomsMap.keys.forEach { value ->
                    if (psychologicalSymptomsMap[value] == name) {
                        list.add(value)
                    }
                }
            }
            uploadConsultReportBean.psychologicalSymptoms = list
        } else {
            ToastUtils.shortToast(this, "请选择表现状况")
            return Pair(uploadConsultReportBean, false)
        }
        // The details box under the symptoms is required, while the one under the consultation
        // topics above is copied as typed, even when empty.
        if (status_bxzz_edit.text.toString().length > 0) {
            uploadConsultReportBean.psychologicalSymptomsDetails =
                status_bxzz_edit.text.toString()
        } else {
            ToastUtils.shortToast(this, "请输入该咨客具体表现行为")
            return Pair(uploadConsultReportBean, false)
        }
        // Stored as "1" or "0", matching how onReport reads isDiagnosedMedicated.
        if (medication_status.itemSelected > -1) {
            uploadConsultReportBean.isDiagnosedMedicated =
                if (existOrNotList[medication_status.itemSelected] == "有") "1" else "0"
        } else {
            ToastUtils.shortToast(this, "请选择是否服用过相关药物")
            return Pair(uploadConsultReportBean, false)
        }
        // Same label-to-value lookup as the psychological level, applied to the risk options.
        if (kill_self_recycle.itemSelected > -1) {
            SuicideRiskLevelMap.keys.forEach { value ->
                if (SuicideRiskLevelMap[value] == SuicideRiskLevelList[kill_self_recycle.itemSelected]) {
                    uploadConsultReportBean.suicideRiskLevel = value
                }
            }
        } else {
            ToastUtils.shortToast(this, "请选择自我伤害风险评估")
            return Pair(uploadConsultReportBean, false)
        }
        if (consultation_main.editText.length > 0) {
            uploadConsultReportBean.consultProcess = consultation_main.editText
        } else {
            ToastUtils.shortToast(this, "请输入咨询过程、本次评估、咨询师观察、咨询师建议")
            return Pair(uploadConsultReportBean, false)
        }
        if (zsh_thinking_edit.editText.length > 0) {
            uploadConsultReportBean.expertThinking = zsh_thinking_edit.editText
        } else {
            ToastUtils.shortToast(this, "请输入咨询师思考")
            return Pair(uploadConsultReportBean, false)
        }
        if (zsh_target_edit.editText.length > 0) {
            uploadConsultReportBean.consultGoals = zsh_target_edit.editText
        } else {
            ToastUtils.shortToast(this, "请输入咨询目标")
            return Pair(uploadConsultReportBean, false)
        }
        if (zsh_plan_edit.editText.length > 0) {
            uploadConsultReportBean.consultProgram = zsh_plan_edit.editText
        } else {
            ToastUtils.shortToast(this, "请输入咨询计划")
            return Pair(uploadConsultReportBean, false)
        }
        // Reads the status from the shown text, so it covers both the value loaded in onReport and
        // one picked in showTypeDialog.
        if (consulation_report_status_value.text.isNotEmpty()) {
            for (key in mStatusValueMap.keys) {
                if (consulation_report_status_value.text.toString() == mStatusValueMap[key]) {
                    uploadConsultReportBean.consultState = key
                }
            }
        } else {
            ToastUtils.shortToast(this, "请选择咨询状态")
            return Pair(uploadConsultReportBean, false)
        }
        // Optional; when left empty the bean keeps its earlier escortAdvice instead of being
        // cleared.
        if (support_suggestion.editText.length > 0) {
            uploadConsultReportBean.escortAdvice = support_suggestion.editText
        }
        // Optional too, but always overwritten, so an empty note is sent as an empty string.
        uploadConsultReportBean.note = consulation_note.editText

        // Every required field passed, so the callers send this bean to the presenter.
        return Pair(uploadConsultReportBean, true)

    }

    override fun layoutId(): Int {
        return R.layout.activity_edit_consulation_report
    }

}
