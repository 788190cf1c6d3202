/*
 * Shows a list of closing reports. initData asks the presenter for the list, and the presenter
 * hands the result back through closeData, which replaces the adapter's contents. The toolbar's
 * right button and each row's edit control open EditCloseReportAct and set mModifyOrder, so the
 * next onResume reloads the list once. closeData only works after initView has built mAdapter,
 * since it is lateinit and throws if read first.
 */
package com.cyretix.consultant.eap.report.close

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import kotlinx.android.synthetic.main.activity_case_resolution_report.*

/**
 * 描述:结案报告列表
 */
class CloseReportAct(): BaseActivity<CloseReportPresenter>() {

    // Set just before leaving for the edit screen, so that returning reloads the list instead of
    // showing stale rows.
    private var mModifyOrder = false

    private lateinit var mAdapter: BaseAdapter<CloseReportData>

    override fun setPresenter(): CloseReportPresenter {
        return CloseReportPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_case_resolution_report
    }

    override fun initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,0.2f)
                .init()


        close_toolBar.setLeftButtonOnClickListener(this)
        close_toolBar.setRightButtonOnClickListener {
            mModifyOrder = true
            startActivity(Intent(this,EditCloseReportAct::class.java))
        }
        eap_close_recycle_view.addItemDecoration(LinearDecoration(DimensionUtil.dpToPx(8),0))

        // Starts with null data, so the list is empty until closeData supplies rows.
        mAdapter = object : BaseAdapter<CloseReportData>(R.layout.recycle_view_report, null, eap_close_recycle_view){
            override fun bind(holder: ViewHolder, item: CloseReportData) {
                holder.setText(R.id.eap_close_report_title,item.companyName)
                        .setText(R.id.eap_close_report_user,item.reportTitle)
                        .setText(R.id.eap_close_report_data,item.reportDate)
                        .setImageResource(R.id.eap_close_report_image, R.mipmap.icon_close_report)
                        .addOnClickListener(R.id.eap_report_edit)

            }
        }

        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter holds only CloseReportData, so the cast matches whatever setNewData
                // last received.
                val item = adapter.getItem(position) as CloseReportData

                when(view.id) {
                    R.id.eap_report_edit -> {
                        mModifyOrder = true
                        EditCloseReportAct.start(this@CloseReportAct,item.id)
                    }
                }
            }

        })
    }



    override fun onResume() {
        super.onResume()
        if(mModifyOrder){
            mPresenter?.getEapClosingReportList()
        }
        // Cleared every time, so a resume after any other screen does not reload.
        mModifyOrder = false
    }

    override fun initData() {
        // Initial load; later reloads come only through onResume.
        mPresenter?.getEapClosingReportList()
    }

    fun closeData(data: List<CloseReportData>){
        mAdapter.setNewData(data)
    }
}
