/*
 * Shows an edit screen for one EAP consulting address and gathers company, consulting room type,
 * province, city and area codes and a detail line into a single UploadEapAddressData that the
 * presenter saves or deletes. initData asks for the company list and, when an address id was
 * passed in, for that address. The presenter answers through onEAPCompany and
 * onExpertEapAddressListByExpertId, which fill the views and the upload object. The pickers, the
 * company dialog and the area screen result write straight into uploadEapAddressData, which is
 * created at the end of initView, so initView must run before initData or any callback touches it.
 */
package com.cyretix.consultant.eap.address

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.utils.ToastUtils
import com.cyretix.consultant.common.view.ToolBarLayout
import com.cyretix.consultant.eap.company.EAPCompanyData
import com.cyretix.consultant.eap.report.close.ReportDialogCallback
import com.cyretix.consultant.mine.AreaListActivity
import com.cyretix.consultant.mine.bean.AddressResultInfo

class EapUpdateAddressAct:BaseActivity<EapUpdateAddressPresenter>(),ReportDialogCallback {

    companion object {

        /**
         * A null context starts nothing; addressId travels as the "eap_address_id" extra that
         * initView reads back.
         */
        fun start(context: Context?,addressId:String){
            context?.startActivity(Intent(context,EapUpdateAddressAct::class.java)
                .putExtra("eap_address_id",addressId))
        }
    }
    private var addressId:String?=null
    private var mCityInfo: AddressResultInfo? = null

    private lateinit var uploadEapAddressData:UploadEapAddressData
    private lateinit var chooseCompanyDialog:EapChooseCompanyDialog
    private var mTypeList: ArrayList<CommonTypeItemBean>? = null
    /**
     * Filled by onEAPCompany; onEventClicked indexes it by the dialog's checked position, so its
     * order must match the list handed to the dialog.
     */
    private var companyList:ArrayList<EAPCompanyData> = ArrayList()
    private var currentCompany:EAPCompanyData ?= EAPCompanyData()

    override fun layoutId(): Int {
        return R.layout.activity_eap_address_update
    }

    override fun setPresenter(): EapUpdateAddressPresenter {
        return EapUpdateAddressPresenter()
    }

    // Returns the upload data and whether all required fields are filled in
    private fun assembleAddressData():Pair<UploadEapAddressData,Boolean> {
        // Fields are checked in this order and the first empty one returns false; the detail
        // address itself is never required and may be empty.
        if (uploadEapAddressData.companyId.isEmpty()){
            return Pair(uploadEapAddressData,false)
        }
        if (uploadEapAddressData.consultRoomType.isEmpty()){
            return Pair(uploadEapAddressData,false)
        }
        if (uploadEapAddressData.provinceCode.isEmpty()){
            return Pair(uploadEapAddressData,false)
        }
        if (uploadEapAddressData.cityCode.isEmpty()){
            return Pair(uploadEapAddressData,false)
        }
        if (uploadEapAddressData.areaCode.isEmpty()){
            return Pair(uploadEapAddressData,false)
        }
        // The typed detail text is copied into the upload object only here, so edits reach it only
        // when saving.
        uploadEapAddressData.address = findViewById<EditText>(R.id.eap_address_detail_value).text.toString()

        return Pair(uploadEapAddressData,true)
    }

    private fun showDeleteDialog(id:String){
        AlertDialog.Builder(this).setTitle("提示")
            .setMessage("确定删除么？")
            .setPositiveButton("确认"
            ) { dialog, _ ->
                mPresenter?.deleteExpertEapAddress(DeleteExpertEapAddressBody(id))
                dialog.dismiss()
            }.setNegativeButton("取消"
            ) { dialog, _ -> dialog.dismiss() }.show()
    }

    override fun initView() {
        addressId = intent.getStringExtra("eap_address_id")
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f).init()

        findViewById<ToolBarLayout>(R.id.eap_address_update_bar).setLeftButtonOnClickListener {
            super.onBackPressed()
        }

        findViewById<ToolBarLayout>(R.id.eap_address_update_bar).setRightButtonOnClickListener {
            // Only an existing address can be deleted; without the id extra this button does
            // nothing.
            addressId?.let { id -> showDeleteDialog(id) }
        }

        findViewById<FrameLayout>(R.id.choose_company_layout).setOnClickListener {
            // The dialog is made when the company list arrives; until then there is nothing to pick.
            if (!::chooseCompanyDialog.isInitialized) return@setOnClickListener
            // A loaded address sets only the id on the placeholder, so this swaps in the matching
            // instance from companyList; with id "7" and a list entry of id "7", that entry
            // becomes checked, and with no match the placeholder stays.
            if (currentCompany!!.id.isNotEmpty()){
                for (data in companyList){
                    if (data.id == currentCompany!!.id){
                        currentCompany = data
                    }
                }
                currentCompany?.let { company -> chooseCompanyDialog.setDefaultCheckedItem(company) }
            }else{
                chooseCompanyDialog.clearCheckedItem()
            }

            chooseCompanyDialog.show()
        }

        findViewById<FrameLayout>(R.id.eap_address_type).setOnClickListener {
            // The first tap only fetches the types; onTypeDataSuccess opens the picker when its
            // showDialog flag is set.
            if (mTypeList.isNullOrEmpty()) {
                mPresenter?.getDataItemDetailListByItemValue()
            } else showTypeDialog()
        }

        findViewById<FrameLayout>(R.id.address_detail_layout).setOnClickListener {
            startActivityForResult(Intent(this, AreaListActivity::class.java),
                Contacts.RESULT_CODE_AREA_ADDRESS)
        }

        findViewById<Button>(R.id.eap_address_update_save).setOnClickListener {
            // If a required field is empty, nothing is sent and no message is shown.
            if (assembleAddressData().second){
                mPresenter?.saveExpertEapAddress(assembleAddressData().first)
            }
        }
        uploadEapAddressData = UploadEapAddressData()

    }

    fun onSaveExpertEapAddress(){
        ToastUtils.shortToast(this,"保存成功")
        finish()
    }

    fun showTypeDialog() {
        val pvOptions = OptionsPickerView<CommonTypeItemBean>(this)
        pvOptions.setPicker(mTypeList)
        pvOptions.setCyclic(false)
        // option1 is an index into mTypeList; only the first column is used, and a null itemValue
        // keeps the earlier room type.
        pvOptions.setOnoptionsSelectListener { option1, _, _ ->
            val item = mTypeList?.get(option1)
            item?.let {
                findViewById<TextView>(R.id.eap_address_type_text).text = item.itemName
                item.itemValue?.let {
                    uploadEapAddressData.consultRoomType = it
                }
            }
        }
        pvOptions.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned data carrying Contacts.INTENT_OBJ is used, whatever the request or result
        // code.
        mCityInfo = data?.getParcelableExtra(Contacts.INTENT_OBJ)
        mCityInfo?.let {
            setText(findViewById(R.id.address_detail_choose),
                "${it.provinceName}${it.cityName}${it.areaName}")
            // Codes that are null keep their earlier values, so a partial result can mix old and
            // new codes.
            it.provinceCode?.let { code ->  uploadEapAddressData.provinceCode = code }
            it.cityCode?.let { code ->  uploadEapAddressData.cityCode = code }
            it.areaCode?.let { code ->  uploadEapAddressData.areaCode = code }
        }
    }

    fun onDeleteExpertEapAddress(){
        ToastUtils.shortToast(this,"删除成功")
        finish()
    }

    fun onTypeDataSuccess(data: ArrayList<CommonTypeItemBean>, showDialog: Boolean) {
        mTypeList = data
        if (showDialog) {
            showTypeDialog()
        }
    }

    fun onEAPCompany(data: List<EAPCompanyData>?){
        data?.let {
            // Entries are appended, so a second call would list companies twice; the dialog is
            // rebuilt on each call, even with null data.
            for (company in data){
                companyList.add(company)
            }

        }
        chooseCompanyDialog = EapChooseCompanyDialog(this,companyList)
        chooseCompanyDialog.setCallback(this)
    }

    fun onExpertEapAddressListByExpertId(data:EAPAddressDetailData?){
        data?.let {
            findViewById<TextView>(R.id.choose_company_right).text = it.companyName
            findViewById<TextView>(R.id.eap_address_type_text).text = it.consultRoomTypeName
            findViewById<TextView>(R.id.address_detail_choose).text = "${it.provinceCodeName}${it.cityCodeName}${it.areaCodeName}"
            findViewById<EditText>(R.id.eap_address_detail_value).setText(it.address)

            // Only the id is stored here; the click handler on choose_company_layout resolves it
            // against companyList.
            currentCompany!!.id = it.companyId

            uploadEapAddressData.companyId = it.companyId
            uploadEapAddressData.consultRoomType = it.consultRoomType
            uploadEapAddressData.provinceCode = it.provinceCode
            uploadEapAddressData.cityCode = it.cityCode
            uploadEapAddressData.areaCode = it.areaCode
            uploadEapAddressData.address = it.address
        }
    }
    override fun initData() {
        mPresenter?.getEapCompany()

        addressId?.let {
            uploadEapAddressData.id = it
            mPresenter?.getExpertEapAddressListByExpertId(it)
        }


    }

    override fun onEventClicked(mLastCheckedPosition: Int) {
        // -1 means no row is checked, and the click then leaves the dialog open with nothing
        // changed.
        if (mLastCheckedPosition > -1){
            currentCompany = companyList[mLastCheckedPosition]
            findViewById<TextView>(R.id.choose_company_right).text = currentCompany?.name
            chooseCompanyDialog.dismiss()

            currentCompany?.let { uploadEapAddressData.companyId = it.id }
        }
    }

    override fun onDismissEventClicked() {
        // Dismisses only when the dialog is showing.
        if (chooseCompanyDialog.isShowing)
            chooseCompanyDialog.dismiss()
    }
}
