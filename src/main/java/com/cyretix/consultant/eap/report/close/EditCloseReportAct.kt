/*
 * Edits a case closing report: the screen loads the company list and, when opened with a report
 * id, also the saved report, then lets the user pick a company and a help-seeker, fill four
 * required texts and an optional note, and save or delete through the presenter. Presenter results
 * come back through the public on… methods, which fill the views and the shared upload bean. The
 * bean is filled piecemeal: companyId from the company choice or loaded report, orderId from the
 * user pick or loaded report, and the texts only at save time. The bean is lateinit and created in
 * initData, so every path that writes it assumes initData has run.
 */
package com.cyretix.consultant.eap.report.close

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.utils.ToastUtils
import com.cyretix.consultant.common.view.ToolBarLayout
import com.cyretix.consultant.eap.TitleEditView
import com.cyretix.consultant.eap.address.EapChooseCompanyDialog
import com.cyretix.consultant.eap.company.EAPCompanyData
import com.cyretix.consultant.eap.report.DialogButtonClickListener
import com.cyretix.consultant.eap.report.ReportUserInfo
import com.cyretix.consultant.eap.report.SaveReportSuccessDialog

/**
 * Implements ReportDialogCallback; onEventClicked and onDismissEventClicked receive events from
 * the company dialog, which registers this activity as its callback in onEAPCompany.
 */
class EditCloseReportAct : BaseActivity<EditCloseReportPresenter>(),ReportDialogCallback {
    private lateinit var chooseCompanyDialog: EapChooseCompanyDialog
    /**
     * Set either by a dialog choice or by a loaded report; the loaded one carries only id and name
     * until a click on the company row swaps in the matching companyList entry.
     */
    private var currentCompany: EAPCompanyData? = null

    private val existOrNotList = arrayListOf(
        "有",
        "无"
    )
    /**
     * Assigned only in onEapCloseReportById, so reading it before a report has loaded would throw.
     */
    private lateinit var caseReportInfo: CloseReportInfo
    private lateinit var uploadCloseReportBean : UploadCloseReportBean
    /**
     * Null means a new report: nothing is loaded, the delete button does nothing and no id goes
     * into the bean.
     */
    private var reportId: String? = null
    private var companyList = ArrayList<EAPCompanyData>()
    /**
     * userPickList holds the distinct consult names shown in the picker, and userList holds the
     * records used to map a picked name back to an orderId; only userPickList is cleared on a
     * company change.
     */
    val userPickList = ArrayList<String>()
    val userList = ArrayList<ReportUserInfo>()

    override fun setPresenter(): EditCloseReportPresenter {
        return EditCloseReportPresenter()
    }

    override fun layoutId() = R.layout.activity_case_resolution_report_edit

    companion object {
        /**
         * A null context does nothing; the id travels under the "close_report_id" extra that
         * initView reads back.
         */
        fun start(context: Context?, reportId: String) {
            context?.startActivity(
                    Intent(context, EditCloseReportAct::class.java)
                            .putExtra("close_report_id", reportId)
            )

        }
    }

    override fun initView() {
        // Read first, because initData and the delete button both depend on it.
        reportId = intent.getStringExtra("close_report_id")
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init()

        findViewById<ToolBarLayout>(R.id.edit_close_toolBar).setLeftButtonOnClickListener(this)
        // Delete is offered only for an existing report, so with a null reportId the click is
        // ignored.
        findViewById<ToolBarLayout>(R.id.edit_close_toolBar).setRightButtonOnClickListener {
            reportId?.let {
                showDeleteDialog(it)
            }
        }

        // setProfileItemTitle colours the leading asterisk of these labels.
        setProfileItemTitle(findViewById<TextView>(R.id.close_report_company_title), "*请选择企业")
        setProfileItemTitle(findViewById<TextView>(R.id.close_report_user_title), "*请选择求助人信息")
        findViewById<TitleEditView>(R.id.close_FirstConsultAsk).init(true, "*首次咨询主诉", "")

        findViewById<TitleEditView>(R.id.close_ExpertAssessment).init(true, "*咨询师的评估:", "")

        findViewById<TitleEditView>(R.id.close_ExpertSolution).init(true, "*咨询师的处理:", "")

        findViewById<TitleEditView>(R.id.close_ConsultAssessment).init(true, "*咨询效果评估:", "")

        findViewById<TitleEditView>(R.id.close_Note).init(false, "其他情况说明:", "")


        findViewById<LinearLayout>(R.id.close_report_choose_company_layout).setOnClickListener {
            // chooseCompanyDialog exists only after onEAPCompany has run, so this click does
            // nothing until the company list has arrived.
            if (!::chooseCompanyDialog.isInitialized) return@setOnClickListener
            // With a null currentCompany the safe call already yields null, so either null or an
            // empty id clears the dialog's selection.
            if (currentCompany?.id.isNullOrEmpty() || currentCompany == null) {
                chooseCompanyDialog.clearCheckedItem()
            } else {
                // preselect the company that is already chosen
                companyList.forEach { company ->
                    if (company.id == currentCompany?.id) {
                        // Replaces the partial company built from a loaded report with the full
                        // list entry; if no id matches, the dialog keeps whatever selection it
                        // had.
                        currentCompany = company
                        chooseCompanyDialog.setDefaultCheckedItem(currentCompany!!)
                    }
                }
            }
            chooseCompanyDialog.show()
        }
        findViewById<LinearLayout>(R.id.close_report_user_layout).setOnClickListener {
            // Only a non-null currentCompany triggers the request, and its answer reaches
            // onExpertEapConsultList, which opens the picker.
            if ((::chooseCompanyDialog.isInitialized && chooseCompanyDialog.lastCheckedPosition > -1) || currentCompany != null) {
                currentCompany?.let {
                    mPresenter?.getExpertEapConsultList(it.id)
                }

            }

        }

        // The bean is sent only when every required field passes; success comes back through
        // onSaveEapClosingReport.
        findViewById<Button>(R.id.case_save).setOnClickListener {
            if (assembleCloseReportInfo().second) {
                mPresenter?.saveEapClosingReport(uploadCloseReportBean)
            }
        }
    }

    /**
     * Checks run in on-screen order and stop at the first empty field with a toast and false. Each
     * text is copied into the bean only after it passes, so a failed check leaves earlier fields
     * written. When reportId is set, it is copied here as the id.
     */
    private fun assembleCloseReportInfo(): Pair<UploadCloseReportBean, Boolean> {
        reportId ?.let {
            uploadCloseReportBean.id = it
        }
        if (findViewById<TextView>(R.id.close_report_company_value).text.isEmpty()) {
            ToastUtils.shortToast(this, "请选择企业")
            return Pair(uploadCloseReportBean, false)
        }
        if (findViewById<TextView>(R.id.close_report_user_value).text.isEmpty()) {
            ToastUtils.shortToast(this, "请选择求助人信息")
            return Pair(uploadCloseReportBean, false)
        }

        if (findViewById<TitleEditView>(R.id.close_FirstConsultAsk).getEditText().isEmpty()) {
            ToastUtils.shortToast(this, "请填写首次咨询主诉")
            return Pair(uploadCloseReportBean, false)
        }
        uploadCloseReportBean.firstConsultAsk = findViewById<TitleEditView>(R.id.close_FirstConsultAsk).getEditText()
        if (findViewById<TitleEditView>(R.id.close_ExpertAssessment).getEditText().isEmpty()) {
            ToastUtils.shortToast(this, "请填写咨询师的评估")
            return Pair(uploadCloseReportBean, false)
        }
        uploadCloseReportBean.expertAssessment = findViewById<TitleEditView>(R.id.close_ExpertAssessment).getEditText()

        if (findViewById<TitleEditView>(R.id.close_ExpertSolution).getEditText().isEmpty()) {
            ToastUtils.shortToast(this, "请填写咨询师的处理")
            return Pair(uploadCloseReportBean, false)
        }
        uploadCloseReportBean.expertSolution = findViewById<TitleEditView>(R.id.close_ExpertSolution).getEditText()

        if (findViewById<TitleEditView>(R.id.close_ConsultAssessment).getEditText().isEmpty()) {
            ToastUtils.shortToast(this, "请填写咨询效果评估")
            return Pair(uploadCloseReportBean, false)
        }
        uploadCloseReportBean.consultAssessment = findViewById<TitleEditView>(R.id.close_ConsultAssessment).getEditText()

        // The note is optional and is copied even when empty.
        uploadCloseReportBean.note = findViewById<TitleEditView>(R.id.close_Note).getEditText()

        return Pair(uploadCloseReportBean, true)
    }


    /**
     * Confirming sends the delete request, and success is handled by
     * onDeleteEapClosingReportSuccess.
     */
    private fun showDeleteDialog(id: String) {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定删除么？")
                .setPositiveButton("确认"){ dialog, which ->
                    mPresenter?.deleteEapClosingReport(DeleteClosingReportData(id))
                    dialog.dismiss()
                }
                .setNegativeButton("取消"){ dialog, which ->
                    dialog.dismiss()
                }
                .show()
    }


    override fun initData() {
        // Created before any request goes out so that onEapCloseReportById and the pickers have a
        // bean to write into.
        uploadCloseReportBean = UploadCloseReportBean()
        mPresenter?.getEapCompany()
        reportId ?.let {
            mPresenter?.getExistEapReportClosing(it)
        }
    }
    /**
     * Merges the result into both lists, skipping names already present and records already
     * contained, then opens the picker, or shows a toast if no names exist at all.
     */
    fun onExpertEapConsultList(data: List<ReportUserInfo>?) {
        data?.let { datas ->
            datas.forEach {
                if (!userPickList.contains(it.consultName)) {
                    userPickList.add(it.consultName)
                }
                if (!userList.contains(it)) {
                    userList.add(it)
                }
            }
        }
        if (userPickList.isNotEmpty()) {
            userSelect()
        } else {
            ToastUtils.shortToast(this, "未查询到求助人信息")
        }
    }

    /**
     * Does the same merge as onExpertEapConsultList but opens no picker and shows no toast.
     */
    fun getExpertEapConsultList(data: List<ReportUserInfo>?) {
        data?.let { datas ->
            datas.forEach {
                if (!userPickList.contains(it.consultName)) {
                    userPickList.add(it.consultName)
                }
                if (!userList.contains(it)) {
                    userList.add(it)
                }
            }
        }
    }

    /**
     * A null report is ignored. Copying companyId and orderId here lets a save succeed without
     * picking the company or user again.
     */
    fun onEapCloseReportById(info : CloseReportInfo?){
        info?.let {data->
            caseReportInfo = data
            uploadCloseReportBean.companyId = caseReportInfo.companyId
            uploadCloseReportBean.orderId = caseReportInfo.orderId
            // Only id and name are known here, so the third field is left empty.
            currentCompany = EAPCompanyData(caseReportInfo.companyId,caseReportInfo.companyName,"")
            findViewById<TextView>(R.id.close_report_user_value).text = caseReportInfo.consultName
            findViewById<TextView>(R.id.close_report_company_value).text = caseReportInfo.companyName
            findViewById<TitleEditView>(R.id.close_FirstConsultAsk).setETValue(caseReportInfo.firstConsultAsk)
            findViewById<TitleEditView>(R.id.close_ExpertAssessment).setETValue(caseReportInfo.expertAssessment)
            findViewById<TitleEditView>(R.id.close_ExpertSolution).setETValue(caseReportInfo.expertSolution)
            findViewById<TitleEditView>(R.id.close_ConsultAssessment).setETValue(caseReportInfo.consultAssessment)
            findViewById<TitleEditView>(R.id.close_Note).setETValue(caseReportInfo.note)
            // The last modified date row stays in its layout state unless the report has a
            // non-empty date.
            if (caseReportInfo.lastModifiedDate.isNotEmpty()){
                findViewById<TextView>(R.id.close_report_last_date).visibility = View.VISIBLE
                findViewById<TextView>(R.id.close_report_last_date).text = "最后修改日期："+caseReportInfo.lastModifiedDate
            }
        }

    }

    fun closeFormData(formData: CloseReportForm){
        initForm(formData)
    }



    /**
     * The activity closes only when the success dialog's button is clicked.
     */
    fun onSaveEapClosingReport() {
        SaveReportSuccessDialog(this).apply {
            setDialogButtonClickListener(object : DialogButtonClickListener {
                override fun onButtonClicked() {
                    finish()
                }
            })
        }.show()
    }

    fun onDeleteEapClosingReportSuccess() {
        ToastUtils.shortToast(this, "删除成功")
        // Handler() binds to the calling thread's looper; the activity finishes 1000 ms after the
        // toast.
        Handler().postDelayed({
            finish()
        },1000)
    }

    /**
     * Appends to companyList, so a repeated call adds entries again and builds a new dialog over
     * the same list. A null result still creates a dialog, possibly over an empty list.
     */
    fun onEAPCompany(data: List<EAPCompanyData>?) {
        data?.forEach {
            companyList.add(it)
        }
        chooseCompanyDialog = EapChooseCompanyDialog(this, companyList)
        chooseCompanyDialog.setCallback(this)
    }

    /**
     * Preselects the entry equal to the currently shown user name; picking writes the name and the
     * matching orderId into the bean.
     */
    private fun userSelect() {
        val picker = OptionPicker(this)
        picker.setBodyWidth(240)
        picker.setData(userPickList)
        if (findViewById<TextView>(R.id.close_report_user_value).text.isNotEmpty()){
            for (s in userPickList) {
                if (s ==  findViewById<TextView>(R.id.close_report_user_value).text.toString() ) {
                    picker.setDefaultValue(s)
                }
            }
        }
        picker.setOnOptionPickedListener { position, item ->
            findViewById<TextView>(R.id.close_report_user_value).text = item.toString()
            // Every match overwrites orderId, so the last one wins: if userList holds two records
            // named "Li" with orders 5 and 9, picking "Li" leaves orderId 9.
            userList.forEach {
                if (it.consultName == item.toString()){
                    uploadCloseReportBean.orderId = it.orderId
                }
            }
        }
        picker.show()
    }
    /**
     * The position indexes companyList, the same list handed to the dialog; -1 means nothing is
     * checked and the event is ignored.
     */
    override fun onEventClicked(mLastCheckedPosition: Int) {
        if (mLastCheckedPosition > -1) {
            // a different company invalidates the chosen user
            if (currentCompany?.name != companyList[mLastCheckedPosition].name) {
                findViewById<TextView>(R.id.close_report_user_value).text = ""
                findViewById<TextView>(R.id.close_report_user_value).hint = "请选择求助人信息"
                userPickList.clear()
            }
            // The dialog closes and companyId is updated only after the choice is applied.
            currentCompany = companyList[mLastCheckedPosition]
            findViewById<TextView>(R.id.close_report_company_value).text = currentCompany?.name
            chooseCompanyDialog.dismiss()
            currentCompany?.let {
                uploadCloseReportBean.companyId = it.id
            }

        }
    }

    fun initForm(data: CloseReportForm) {
    }
    /**
     * The text needs at least one character, because the first span covers index 0 to 1 and
     * setSpan throws when that range exceeds the length.
     */
    private fun setProfileItemTitle(profileTitle: TextView, text: String) {
        val spannableString = SpannableString(text)
        // first character (the asterisk) red, rest black
        spannableString.setSpan(
                ForegroundColorSpan(
                        Color.RED
                ),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
                ForegroundColorSpan(
                        Color.BLACK
                ),
                1,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        profileTitle.text = spannableString
    }

    /**
     * Only the dialog calls this, so chooseCompanyDialog is already initialized by then.
     */
    override fun onDismissEventClicked() {
        if (chooseCompanyDialog.isShowing) {
            chooseCompanyDialog.dismiss()
        }
    }
}
