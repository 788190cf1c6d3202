/*
 * Shows the expert's studio address list and reloads it after the user returns from the address
 * edit screen. initData makes the first request through the presenter, and its success callback
 * onExpertEapAddressList hands the rows to the adapter. The toolbar's right button and each row's
 * edit button both set mModifyOrder before opening EapUpdateAddressAct. The toolbar opens it
 * without an id and the row passes its own id. onResume checks that flag to decide whether to
 * fetch the list again.
 */
package com.cyretix.consultant.eap.address

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import kotlinx.android.synthetic.main.activity_eap_address.*

class EapAddressAct : BaseActivity<EapAddressPresenter>() {

    /**地址列表*/
    private lateinit var mAdapter: BaseAdapter<EAPAddressData>

    /**是否修改了订单 主要用于是否刷新列表*/
    private var mModifyOrder: Boolean = false

    override fun setPresenter(): EapAddressPresenter = EapAddressPresenter()

    override fun layoutId(): Int = R.layout.activity_eap_address

    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .init()
        eap_address_toolBar.setLeftButtonOnClickListener { super.onBackPressed() }
        eap_address_toolBar.setRightButtonOnClickListener {
            mModifyOrder = true
            startActivity(Intent(this, EapUpdateAddressAct::class.java))
        }
        eap_address_recycle_view.layoutManager = LinearLayoutManager(this)
        eap_address_recycle_view.addItemDecoration(LinearDecoration(DimensionUtil.dpToPx(8), 0))
        // The adapter starts empty and only gets rows through onExpertEapAddressList. Each title
        // joins company name and room type name with a slash.
        mAdapter = object : BaseAdapter<EAPAddressData>(R.layout.recycle_view_eap_address, null, eap_address_recycle_view) {
            override fun bind(holder: ViewHolder, item: EAPAddressData) {
                holder.setText(R.id.eap_address_title, "${item.companyName}/${item.consultRoomTypeName}")
                    .setText(R.id.eap_address_value, item.fullAddress)
                    .addOnClickListener(R.id.eap_address_edit)
            }
        }
        // bind registers only the edit button as a clickable child, so no other view id reaches
        // this when.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val addressData = adapter.getItem(position) as EAPAddressData
            when (view.id) {
                R.id.eap_address_edit -> {
                    mModifyOrder = true
                    //修改工作室地址
                    EapUpdateAddressAct.start(this, addressData.id)
                }
            }
        }
    }

    override fun initData() {
        // 获取专家的工作室地址列表
        mPresenter?.getExpertEapAddressList()
    }

    override fun onResume() {
        super.onResume()
        // The list reloads only after this screen has opened the update screen. The flag is then
        // reset, so a later resume without an edit does not fetch again.
        if (mModifyOrder) {
            mPresenter?.getExpertEapAddressList()
        }
        mModifyOrder = false
    }

    /** 更新实时的地址列表*/
    fun onExpertEapAddressList(data: List<EAPAddressData>?) {
        // The presenter always passes a non-null list here.
        mAdapter.setNewData(data)
    }

}
