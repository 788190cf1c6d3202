/*
 * Runs a form screen that either creates a continuation report or, when started with a report id,
 * loads, edits and deletes an existing one. Setup gives the fields their titles and hints, and
 * initData asks the presenter for the report (only when editing) and for the company list. The
 * public on... methods take loaded data and turn it into form contents, the company dialog or the
 * helper picker. Picking a company, picking a helper and loading a report each write companyId or
 * orderId straight into one shared upload bean, while the free-text fields are copied into it only
 * during save validation. The company dialog exists only after onEAPCompany runs, and the bean
 * only after initData, so the handlers depend on that order.
 */
package com.cyretix.consultant.eap.report.continuation

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color.BLACK
import android.graphics.Color.RED
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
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
import com.cyretix.consultant.eap.report.close.ReportDialogCallback

class EditContinuationReportAct :
    BaseActivity<EditContinuationReportPresenter>(), ReportDialogCallback {
    /**
     * Built in onEAPCompany from companyList; click handlers check isInitialized before using it.
     */
    private lateinit var chooseCompanyDialog: EapChooseCompanyDialog
    /**
     * Passed by reference to the dialog, so a checked position from the dialog indexes straight
     * into this list in onEventClicked.
     */
    private var companyList = ArrayList<EAPCompanyData>()
    /**
     * Either an entry of companyList or, after a report loads, a fresh object built from the
     * report's company id and name.
     */
    private var currentCompany: EAPCompanyData? = null
    /**
     * Helper names shown in the picker, kept free of duplicates; cleared when a different company
     * is chosen.
     */
    val userPickList = ArrayList<String>()
    /**
     * Full helper records, used to find the orderId behind a picked name.
     */
    val userList = ArrayList<ReportUserInfo>()
    /**
     * Null means a new report: delete does nothing and no report is fetched.
     */
    private var reportId: String? = null
    private lateinit var initContinuationReportInfo: ContinuationReportInfo
    /**
     * Created in initData and sent on save; company and order ids reach it from several handlers
     * before validation runs.
     */
    private lateinit var uploadContinuationReportBean: UploadContinuationReportBean

    override fun layoutId(): Int {
        return R.layout.activity_edit_extension_report
    }

    override fun initView() {
        // The key must match the one written in start.
        reportId = intent.getStringExtra("continuation_report_id")
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .init()

        findViewById<ToolBarLayout>(R.id.continuation_toolBar).apply {
            setLeftButtonOnClickListener(this@EditContinuationReportAct)
            // Delete is offered only when editing; with no id the click is ignored.
            setRightButtonOnClickListener { _ ->
                reportId?.run { showDeleteDialog(this) }
            }
        }

        setProfileItemTitle(
            findViewById<TextView>(R.id.continuation_report_company_title),
            "*请选择企业"
        )

        setProfileItemTitle(
            findViewById<TextView>(R.id.continuation_report_user_title),
            "*请选择求助人信息"
        )

        findViewById<TitleEditView>(R.id.continuation_report_status).init(
            true,
            "*当前咨询状态总结:",
            "此处内容举例：当前咨询进度，已完成的咨询目标，达到的咨询效果"
        )

        findViewById<TitleEditView>(R.id.continuation_report_reason).init(
                true,
                "*延续咨询原因:",
                "此处内容举例：咨询仍需延续的具体原因"
        )

        findViewById<TitleEditView>(R.id.continuation_report_plan).init(
            true,
            "*后续咨询计划:",
            "此处内容举例：预计还需要几次结案，暂定每周一次，采用的咨询方式"
        )

        findViewById<TitleEditView>(R.id.continuation_report_suggestion).init(
            true,
            "*陪护建议:",
            "此处内容举例：\n建议校方密切关注 \n建议室友陪护，减少独处\n建议导师多关注\n建议联系父母等"
        )

        findViewById<TitleEditView>(R.id.continuation_report_note).init(
            false,
            "备注",
            ""
        )

        // Before showing the dialog, syncs its checked row with the current company.
        findViewById<LinearLayout>(R.id.continuation_report_choose_company_layout).
            setOnClickListener { _ ->
                // The dialog is made when the company list arrives; until then there is nothing to pick.
                if (!::chooseCompanyDialog.isInitialized) return@setOnClickListener
                // When a report was loaded, currentCompany is a separate object, so it is swapped
                // for the companyList entry with the same id so the dialog can mark it; if no
                // entry matches, the checked row stays unchanged.
                if(currentCompany?.id != null && currentCompany?.id!!.isNotEmpty()){
                    companyList.forEach {company ->
                        if(company.id == currentCompany?.id){
                            currentCompany = company
                            chooseCompanyDialog.setDefaultCheckedItem(currentCompany!!)
                        }
                    }
                }else{
                    // No company yet, so no row should appear selected.
                    chooseCompanyDialog.clearCheckedItem()
                }

                chooseCompanyDialog.show()
            }

        findViewById<LinearLayout>(R.id.continuation_report_user_layout).
        setOnClickListener { _ ->
            if((::chooseCompanyDialog.isInitialized && chooseCompanyDialog.lastCheckedPosition > -1) || currentCompany != null){
                currentCompany?.run {
                    // Fetches the helpers belonging to the chosen company by its id.
                    mPresenter?.getExpertEapConsultList((this.id))
                }
            }
        }

        findViewById<Button>(R.id.continuation_report_save).
        setOnClickListener { _ ->
            val assemble = assembleContinuationReportInfo()
            if(assemble.second){
                mPresenter?.saveEapContinuationReport(assemble.first)
            }
        }

    }

    override fun setPresenter(): EditContinuationReportPresenter {
        return EditContinuationReportPresenter()
    }

    /**
     * Checks the form top to bottom and stops at the first empty field with a toast, returning
     * false with the bean only partly filled. Every field must be non-empty except the note.
     * When editing, the report's id is copied here.
     */
    private fun assembleContinuationReportInfo(): Pair<UploadContinuationReportBean,Boolean> {
        // Without this, an edit would be saved with no id.
        reportId?.run {
            uploadContinuationReportBean.id = this
        }

        // Company and helper are checked through the text shown on screen; their ids were already
        // stored in the bean when they were picked or loaded.
        if(findViewById<TextView>(R.id.continuation_report_company_value).text.isEmpty()){
            ToastUtils.shortToast(this,"请选择企业")
            return Pair(uploadContinuationReportBean,false)
        }

        if(findViewById<TextView>(R.id.continuation_report_user_value).text.isEmpty()){
            ToastUtils.shortToast(this,"请选择求助人信息")
            return Pair(uploadContinuationReportBean,false)
        }

        // Fields read up to the failing check stay in the bean, so a retry starts from partly
        // filled data.
        if(findViewById<TitleEditView>(R.id.continuation_report_status).getEditText().isNotEmpty()){
            uploadContinuationReportBean.currentConsultSummary = findViewById<TitleEditView>(R.id.continuation_report_status).getEditText()
        }else{
            ToastUtils.shortToast(this,"请输入当前咨询状态总结")
            return Pair(uploadContinuationReportBean,false)
        }

        if(findViewById<TitleEditView>(R.id.continuation_report_reason).getEditText().isNotEmpty()){
            uploadContinuationReportBean.continuationConsultReason =
                findViewById<TitleEditView>(R.id.continuation_report_reason).getEditText()
        }else{
            ToastUtils.shortToast(this,"请输入延续咨询原因")
            return Pair(uploadContinuationReportBean,false)
        }

        if(findViewById<TitleEditView>(R.id.continuation_report_plan).getEditText().isNotEmpty()){
            uploadContinuationReportBean.nextConsultPlan = findViewById<TitleEditView>(R.id.continuation_report_plan).getEditText()
        }else{
            ToastUtils.shortToast(this,"请输入后续咨询计划")
            return Pair(uploadContinuationReportBean,false)
        }

        if(findViewById<TitleEditView>(R.id.continuation_report_suggestion).getEditText().isNotEmpty()){
            uploadContinuationReportBean.escortAdvice =
                findViewById<TitleEditView>(R.id.continuation_report_suggestion).getEditText()
        }else{
            ToastUtils.shortToast(this,"请输入陪护建议")
            return Pair(uploadContinuationReportBean,false)
        }

        // The note may be empty and is always copied.
        uploadContinuationReportBean.note =
            findViewById<TitleEditView>(R.id.continuation_report_note).getEditText()
        return Pair(uploadContinuationReportBean,true)
    }

    /**
     * A null report leaves the form untouched.
     */
    fun onEapContinuationReportById(continuationReportInfo: ContinuationReportInfo?) {
        continuationReportInfo?.run {
            initContinuationReportInfo = this
            // Copies the ids into the bean, so saving an unchanged report needs no new picks.
            uploadContinuationReportBean.companyId = initContinuationReportInfo.companyId
            uploadContinuationReportBean.orderId = initContinuationReportInfo.orderId
            // The third constructor argument is left empty; the company click handler later
            // replaces this object with the matching list entry.
            currentCompany = EAPCompanyData(this.companyId,this.companyName,"")
            findViewById<TextView>(R.id.continuation_report_company_value).text = this.companyName
            findViewById<TextView>(R.id.continuation_report_user_value).text = this.consultName

            // Empty stored values are skipped so the field keeps its hint.
            if(this.currentConsultSummary.isNotEmpty()){
                findViewById<TitleEditView>(R.id.continuation_report_status).setETValue(this.currentConsultSummary)
            }

            if(this.continuationConsultReason.isNotEmpty()){
                findViewById<TitleEditView>(R.id.continuation_report_reason).setETValue(this.continuationConsultReason)
            }

            if(this.nextConsultPlan.isNotEmpty()){
                findViewById<TitleEditView>(R.id.continuation_report_plan).setETValue(this.nextConsultPlan)
            }

            if(this.escortAdvice.isNotEmpty()){
                findViewById<TitleEditView>(R.id.continuation_report_suggestion).setETValue(this.escortAdvice)
            }

            if(this.note.isNotEmpty()){
                findViewById<TitleEditView>(R.id.continuation_report_note).setETValue(this.note)
            }

            // The last-modified line stays hidden unless the report has a date.
            if(this.lastModifiedDate.isNotEmpty()){
                findViewById<TextView>(R.id.continuation_report_last_date).visibility = View.VISIBLE
                findViewById<TextView>(R.id.continuation_report_last_date).text =
                    "最后修改日期：${this.lastModifiedDate}"
            }
        }

    }

    private fun showDeleteDialog(id: String) {
        AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除么？")
            .setPositiveButton("确认") { dialog, _ ->
                mPresenter?.deleteEapContinuationReport(DeleteContinuationReportData(id))
                dialog.dismiss()
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    fun onDeleteEapContinuationReport() {
        ToastUtils.shortToast(this,"删除成功")
        // Closes the screen 1000 ms after the success toast is shown.
        Handler().postDelayed({
            finish()
        }, 1000)
    }

    /**
     * Merges the results into both lists and opens the picker. Names are de-duplicated by text and
     * records by equality, so two records named "A" with different orderIds give one picker entry
     * and two stored records.
     */
    fun onExpertEapConsultList(expertEapConsultList: List<ReportUserInfo>?) {
        expertEapConsultList?.forEach {
            if(!userPickList.contains(it.consultName)){
                userPickList.add(it.consultName)
            }

            if(!userList.contains(it)){
                userList.add(it)
            }
        }

        // Checks the whole accumulated list, not just this result, so an empty result still opens
        // the picker if earlier names remain.
        if(userPickList.isNotEmpty()){
            userSelect()
        }else{
            ToastUtils.shortToast(this,"未查询到求助人信息")
        }
    }

    /**
     * Same merge as onExpertEapConsultList, but it neither opens the picker nor shows a toast.
     */
    fun getExpertEapConsultList(info: List<ReportUserInfo>?) {
        info?.forEach {
            if(!userPickList.contains(it.consultName)){
                userPickList.add(it.consultName)
            }

            if(!userList.contains(it)){
                userList.add(it)
            }
        }
    }

    /**
     * Called by the company dialog; -1 means no row is checked, and then nothing changes.
     */
    override fun onEventClicked(mLastCheckedPosition: Int) {
        if (mLastCheckedPosition > -1) {
            // Companies are compared by name. Picking a different one clears the shown helper and
            // the name list so a helper from the old company can't stay selected.
            if(currentCompany?.name != companyList[mLastCheckedPosition].name){
                findViewById<TextView>(R.id.continuation_report_user_value).text = ""
                findViewById<TextView>(R.id.continuation_report_user_value).hint = "请选择求助人信息"
                userPickList.clear()
            }
            currentCompany = companyList[mLastCheckedPosition]
            findViewById<TextView>(R.id.continuation_report_company_value).text =
                currentCompany?.name
            chooseCompanyDialog.dismiss()
            currentCompany?.run {
                // Keeps the upload bean's company in step with the selection.
                uploadContinuationReportBean.companyId = this.id
            }
        }
    }

    /**
     * Dismisses only if the dialog is still showing.
     */
    override fun onDismissEventClicked() {
        if (chooseCompanyDialog.isShowing) {
            chooseCompanyDialog.dismiss()
        }
    }

    private fun userSelect(){
        // Builds a new picker on each call from the current userPickList.
        val picker = OptionPicker(this@EditContinuationReportAct)
        picker.setBodyWidth(240)
        picker.setData(userPickList)
        // Pre-selects the helper whose name matches the one already shown, if any.
        if(findViewById<TextView>(R.id.continuation_report_user_value).text.isNotEmpty()){
            userPickList.forEach { user ->
                if(user == findViewById<TextView>(R.id.continuation_report_user_value).text.toString()){
                    picker.setDefaultValue(user)
                }
            }
        }
        picker.setOnOptionPickedListener { _, item ->
            findViewById<TextView>(R.id.continuation_report_user_value).text = item.toString()
            // Every record is checked and no loop stops early, so with duplicate names the last
            // matching record's orderId wins.
            userList.forEach {
                if(it.consultName == item.toString()){
                    uploadContinuationReportBean.orderId = it.orderId
                }
            }
        }
        picker.show()
    }

    override fun initData() {

        // Must run before any save, load or pick, since all of those write to this lateinit bean.
        uploadContinuationReportBean = UploadContinuationReportBean()

        reportId?.run {
            mPresenter?.getEapContinuationReportById(this)
        }

        // The company list is requested in both create and edit modes.
        mPresenter?.getEapCompany()
    }

    fun onSaveEapContinuationReport() {
        val successDialog = SaveReportSuccessDialog(this)
        // The screen closes only when the user presses the success dialog's button.
        successDialog.setDialogButtonClickListener(object : DialogButtonClickListener{
            override fun onButtonClicked() {
                finish()
            }
        })
        successDialog.show()
    }

    fun onEAPCompany(companyDataList: List<EAPCompanyData>?) {
        // Appends to the list; a null result leaves it empty, and the dialog is still built.
        companyDataList?.forEach {
            companyList.add(it)
        }
        chooseCompanyDialog = EapChooseCompanyDialog(this, companyList)
        // Routes the dialog's choices and dismiss events back to onEventClicked and
        // onDismissEventClicked.
        chooseCompanyDialog.setCallback(this)
    }

    // Colors the leading asterisk red and the rest of the title black
    private fun setProfileItemTitle(profileTitle: TextView, textStr: String) {
        val spannerStr: SpannableString = SpannableString(textStr)
        // The text must be at least one character long, because a span from 0 to 1 is out of range
        // on an empty string. For "*请选择企业", index 0 is red and indices 1 to 6 are black.
        spannerStr.setSpan(
            ForegroundColorSpan(RED),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannerStr.setSpan(
            ForegroundColorSpan(BLACK),
            1,
            spannerStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        profileTitle.text = spannerStr
    }

    companion object {
        fun start(context: Context?, reportId: String) {
            // A null context makes this a no-op; the id is what switches the screen into edit
            // mode.
            context?.run {
                startActivity(
                    Intent(this, EditContinuationReportAct::class.java)
                        .putExtra("continuation_report_id", reportId)
                )
            }
        }
    }
}
