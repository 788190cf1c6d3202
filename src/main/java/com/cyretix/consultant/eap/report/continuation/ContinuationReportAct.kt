/*
 * Shows the list of continuation service reports and opens an editor to create or change one.
 * initData asks the presenter for the list, and the presenter passes the result back through
 * continuationListData, which swaps it into the adapter. Opening the editor sets a flag, so
 * onResume loads the list again when the user comes back. mAdapter is lateinit, so initView must
 * have run before continuationListData is called.
 */
package com.cyretix.consultant.eap.report.continuation

import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.view.ToolBarLayout

class ContinuationReportAct : BaseActivity<ContinuationReportPresenter>() {
    /**
     * Set to true each time the editor is opened. onResume reloads the list only while it is true,
     * so coming back from other screens does not send a request.
     */
    private var mModifyOrder = false

    private lateinit var mAdapter: BaseAdapter<ContinuationReportData>

    override fun setPresenter(): ContinuationReportPresenter = ContinuationReportPresenter()

    override fun initView() {
        //状态栏
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .init()

        // 头部标题按键设置
        findViewById<ToolBarLayout>(R.id.continuation_toolBar).setLeftButtonOnClickListener(this)
        // Opens the editor without a report id, while the row edit button passes one.
        findViewById<ToolBarLayout>(R.id.continuation_toolBar).setRightButtonOnClickListener { view ->
            mModifyOrder = true
            startActivity(Intent(this@ContinuationReportAct, EditContinuationReportAct::class.java))
        }

        // 列表分割线
        findViewById<RecyclerView>(R.id.eap_continuation_recycle_view).addItemDecoration(LinearDecoration(DimensionUtil.dpToPx(8), 0))

        // 报告列表适配器
        mAdapter = object : BaseAdapter<ContinuationReportData>(R.layout.recycle_view_report, null, findViewById<RecyclerView>(R.id.eap_continuation_recycle_view)) {

            // The company name goes into the title view and the report title into the user view.
            // consultName is not shown.
            override fun bind(holder: ViewHolder, item: ContinuationReportData) {
                holder.setText(R.id.eap_close_report_title, item.companyName)
                    .setText(R.id.eap_close_report_user, item.reportTitle)
                    .setText(R.id.eap_close_report_data, item.reportDate)
                    .setImageResource(R.id.eap_close_report_image, R.mipmap.icon_continue_report)
                    .addOnClickListener(R.id.eap_report_edit)
            }
        }

        // This fires only for child views registered with addOnClickListener in bind, which here
        // is only the edit button.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data: ContinuationReportData = adapter.getItem(position) as ContinuationReportData
            when (view.id) {
                R.id.eap_report_edit -> {
                    mModifyOrder = true
                    // Passes the clicked row's id so the editor works on that report.
                    EditContinuationReportAct.start(this@ContinuationReportAct, data.id)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 修改了订单需要 刷新订单列表
        if (mModifyOrder) {
            // 刷新报告列表
            mPresenter?.getEapContinuationReportList()
        }
        // Cleared on every resume, so one trip to the editor causes one reload.
        mModifyOrder = false
    }

    override fun initData() {

        // 获取报告列表
        mPresenter?.getEapContinuationReportList()
    }

    fun continuationListData(data: List<ContinuationReportData>) {
        // Replaces the whole list rather than adding to it.
        mAdapter.setNewData(data)
    }

    override fun layoutId(): Int = R.layout.activity_continuation_report
}
