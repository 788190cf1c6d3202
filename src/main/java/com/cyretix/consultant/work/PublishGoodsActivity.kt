/*
 * Runs the form for creating or editing an expert's product: category, title, description, price,
 * consult types and, in EAP mode, a company. start() passes an optional ProductItemBean and the
 * isEap flag; initView fills the form and reqBody when editing, and initData builds a 4-column
 * grid of checkable consult types and asks the presenter for the data. The presenter answers
 * through onEAPCompany and onConsultTypeDataSuccess. reqBody gathers ids from the edited item, the
 * category picker result and the company dialog, and submit fills in the rest before calling
 * create or update.
 */
package com.cyretix.consultant.work

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckedTextView
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.api.req.ExpertProductAddReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.bean.ConsultCategoryBean
import com.cyretix.consultant.common.bean.ConsultCategoryListBean
import com.cyretix.consultant.common.bean.ProductItemBean
import com.cyretix.consultant.common.decoration.DividerGridItemDecoration
import com.cyretix.consultant.common.utils.CacheUtil
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.MoneyValueFilter
import com.cyretix.consultant.common.utils.SimpleTextWatcher
import com.cyretix.consultant.common.utils.ToastUtils
import com.cyretix.consultant.eap.address.EapChooseCompanyDialog
import com.cyretix.consultant.eap.company.EAPCompanyData
import com.cyretix.consultant.eap.report.close.ReportDialogCallback
import kotlinx.android.synthetic.main.activity_publish_goods.*

class PublishGoodsActivity : BaseActivity<PublishGoodsPresenter>(), ReportDialogCallback {
    override fun setPresenter(): PublishGoodsPresenter {
        return PublishGoodsPresenter()
    }

    override fun initStatusBar() {
        ImmersionBar
            .with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.color_298EFD)
            .keyboardEnable(true)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun initView() {
        // A non-null itemBean puts the screen in edit mode: the title changes and the fields are
        // prefilled from it.
        itemBean = intent.getParcelableExtra(Contacts.INTENT_OBJ)
        isEap = intent.getBooleanExtra("PublishGoodsActivity.isEap", false)
        itemBean?.apply {
            toolBar.setTitle("编辑商品")
            initView(this)
        }
        toolBar.setLeftButtonOnClickListener(this)
        fl_type_switch.setOnClickListener(this)
        if (isEap) {
            fl_choose_company.setOnClickListener(this)
        } else {
            fl_choose_company.visibility = View.GONE
        }
        btn_save.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        et_title.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // The counter shows the current length against 20, so seven characters read
                // "7/20".
                setText(tv_title_input_count, "${s.toString().length}/20")
            }
        })
        et_desc.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                setText(tv_desc_input_count, "${s.toString().length}/100")
            }
        })
        // Assigning the array replaces any filters already on the price field with a single
        // MoneyValueFilter.
        tv_price.filters = arrayOf<InputFilter>(MoneyValueFilter())
    }

    override fun initData() {
        consultTypeRecycleview.layoutManager = GridLayoutManager(this, 4)
        consultTypeRecycleview.addItemDecoration(
            DividerGridItemDecoration().setPaintWidth(
                px = DimensionUtil.dpToPx(8)
            )
        )
        // The adapter starts with no data; onConsultTypeDataSuccess supplies the list later
        // through setNewData.
        mAdapter = object : BaseAdapter<CommonTypeItemBean>(
            R.layout.item_checked, null, consultTypeRecycleview
        ) {
            override fun bind(holder: ViewHolder, item: CommonTypeItemBean) {
                holder.setText(R.id.item_cb, item.itemName)
                    .setChecked(R.id.item_cb, item.isChecked)
            }

        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CommonTypeItemBean
            bean.let {
                // The checked state flips only when the clicked view is a CheckedTextView. The
                // item is rebound either way, so bind always shows the bean's isChecked.
                if (view is CheckedTextView) {
                    it.isChecked = !it.isChecked
                }
                adapter.notifyItemChanged(position)
            }
        }
        if (isEap) {
            // The company list is only requested in EAP mode, so chooseCompanyDialog stays
            // uninitialized otherwise.
            mPresenter?.getEapCompany()
        }
        mPresenter?.getDataItemDetailListByItemValue()
    }

    // Entries are appended to companyList, whose positions onEventClicked later indexes into. A
    // null list still builds a dialog over whatever entries are already held.
    fun onEAPCompany(data: List<EAPCompanyData>?) {
        if (data != null) {
            data.forEach {
                companyList.add(it)
            }
        }
        chooseCompanyDialog = EapChooseCompanyDialog(this, companyList)
        chooseCompanyDialog.setCallback(this)
    }

    var itemBean: ProductItemBean? = null
    fun initView(item: ProductItemBean) {
        setText(tv_category, item.consultCategoryName + "-" + item.consultSubCategoryName)
        setText(et_title, item.name)
        setText(et_desc, item.description)
        setText(tv_price, item.price)
        setText(fl_choose_company_value, item.companyName)
        reqBody.companyId = item.companyId
        reqBody.consultCategoryId = item.consultCategoryId
        reqBody.consultSubCategoryId = item.consultSubCategoryId
        reqBody.price = item.price
        reqBody.id = item.id
        // The map holds the saved consult type values as keys, e.g. ["1","3"] becomes
        // {"1":"value1","3":"value3"}. Only key presence is checked later, so it must be set
        // before the consult type data arrives for saved types to show as checked.
        consultTypeMap = item.consultTypeList?.associate { it to "value$it" }
        reqBody.consultTypeList = item.consultTypeList
        if (item.companyId.isNullOrEmpty().not()) {
            // This placeholder carries only the id; opening the company dialog swaps it for the
            // matching full entry from companyList.
            currentCompany = EAPCompanyData()
            currentCompany?.id = item.companyId!!
        }
    }

    // Shared request body: ids come from initView, onActivityResult and onEventClicked, and submit
    // adds the text fields, price and flags.
    private val reqBody = ExpertProductAddReq()
    var mCacheUtil: CacheUtil = CacheUtil.get(MyApplication.application)
    // The key joins the class name with the expert id, so each expert gets a separate cache entry.
    var cacheKey: String = "PublishGoodsActivity" + MyApplication.getExpertId()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned intent holding a ConsultCategoryBean updates the category, whatever the
        // request or result code. categoryTypeId becomes the parent category id and id becomes the
        // sub-category id.
        data?.getParcelableExtra<ConsultCategoryBean>(Contacts.INTENT_OBJ)?.apply {
            setText(tv_category, this.shortName + "-" + this.name)
            reqBody.consultCategoryId = this.categoryTypeId
            reqBody.consultSubCategoryId = this.id
        }
    }

    fun onCategoryDataSuccess(data: List<ConsultCategoryListBean>) {

    }

    override fun layoutId(): Int {
        return R.layout.activity_publish_goods
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.fl_type_switch -> {
                startActivityForResult(
                    Intent(
                        this, CategorySingleCheckedActivity::class.java
                    ), Contacts.RESULT_CODE_TYPE
                )
            }
            R.id.fl_choose_company -> {
                // The dialog is made when the company list arrives; until then there is nothing to pick.
                if (!::chooseCompanyDialog.isInitialized) return
                // When a company id is known, each entry with that id replaces currentCompany and
                // is pre-checked in the dialog. With no id, the dialog's selection is cleared
                // instead.
                if (currentCompany?.id.isNullOrEmpty().not()) {
                    companyList.forEach {
                        if (it.id == currentCompany?.id) {
                            currentCompany = it
                            chooseCompanyDialog.setDefaultCheckedItem(it)
                        }
                    }
                } else {
                    chooseCompanyDialog.clearCheckedItem()
                }
                chooseCompanyDialog.show()
            }
            R.id.btn_save -> {
                submit()
            }
            R.id.btn_submit -> {
                submit(true)
            }
        }
    }

    // Checks run in this order: company (EAP only), category, title, description, price, then at
    // least one consult type. The first failure shows a toast and stops. isPublish is false for
    // save and true for submit.
    private fun submit(isPublish: Boolean = false) {
        val title = et_title.text.toString().trim()
        val des = et_desc.text.toString().trim()
        val price = tv_price.text.toString().trim()
        // The result is null when the adapter is absent, which the isNullOrEmpty check below also
        // rejects.
        val list = mAdapter?.getData()?.filter { it.isChecked }
        if (isEap) {
            if (reqBody.companyId.isNullOrEmpty()) {
                ToastUtils.showToast(this, "请选择企业", Gravity.CENTER)
                return
            }
        }

        if (reqBody.consultCategoryId.isNullOrEmpty()) {
            ToastUtils.showToast(this, "请选择分类", Gravity.CENTER)
            return
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "请输入标题", Gravity.CENTER)
            return
        }
        if (TextUtils.isEmpty(des)) {
            ToastUtils.showToast(this, "请输入描述", Gravity.CENTER)
            return
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showToast(this, "请输入50分钟价格", Gravity.CENTER)
            return
        }
        if (list.isNullOrEmpty()) {
            ToastUtils.showToast(this, "请至少选择一种咨询方式", Gravity.CENTER)
            return
        }

        reqBody.apply {
            this.price = price
            // A checked type with a null itemValue is sent as an empty string.
            this.consultTypeList = list.map {
                it.itemValue ?: ""
            }
            this.name = title
            this.description = des
            expertId = MyApplication.getExpertId()
            this.isPublish = isPublish
            this.isEap = this@PublishGoodsActivity.isEap
        }
        // An empty id means a new product and is created. An id copied from the edited item leads
        // to an update.
        if (TextUtils.isEmpty(reqBody.id)) {
            mPresenter?.createExpertProduct(reqBody)
        } else {
            mPresenter?.updateExpertProduct(reqBody)
        }
    }

    private var mAdapter: BaseAdapter<CommonTypeItemBean>? = null
    private var isEap: Boolean = false

    //咨询方式的
    fun onConsultTypeDataSuccess(data: ArrayList<CommonTypeItemBean>) {
        data.forEach {
            // Types whose itemValue was in the edited product's saved list start checked. When
            // creating a product the map is null, so none are checked.
            if (consultTypeMap?.get(it.itemValue) != null) {
                it.isChecked = true
            }
        }
        mAdapter?.setNewData(data)
    }

    private lateinit var chooseCompanyDialog: EapChooseCompanyDialog
    private val companyList: ArrayList<EAPCompanyData> = ArrayList<EAPCompanyData>()
    private var consultTypeMap: Map<String, String>? = null
    private var currentCompany: EAPCompanyData? = null

    override fun onEventClicked(mLastCheckedPosition: Int) {
        // A position of -1 means nothing was picked. Any other position indexes companyList, so it
        // relies on the dialog showing companies in the same order.
        if (mLastCheckedPosition > -1) {
            currentCompany = companyList[mLastCheckedPosition]
            fl_choose_company_value.setText(currentCompany?.name)
            chooseCompanyDialog.dismiss()
            reqBody.companyId = currentCompany?.id
        }
    }

    override fun onDismissEventClicked() {
        // Dismissing only while showing keeps a second close request from acting on a hidden
        // dialog.
        if (chooseCompanyDialog.isShowing) {
            chooseCompanyDialog.dismiss()
        }
    }

    companion object {
        /**
         * A null obj opens the screen in create mode. The isEap extra key must match the one read
         * in initView.
         */
        fun start(
            context: Context?,
            obj: ProductItemBean? = null,
            isEap: Boolean,
        ) {
            context?.let {
                it.startActivity(
                    Intent(
                        context, PublishGoodsActivity::class.java
                    ).putExtra(Contacts.INTENT_OBJ, obj)
                        .putExtra("PublishGoodsActivity.isEap", isEap)
                )
            }
        }
    }
}
