/*
 * Shows a paged, pull-to-refresh list of consultation report orders for the index passed in the
 * fragment arguments. initView reads that index, wires the refresh listener and builds the adapter
 * over the shared data list. Every load goes through the presenter's getList with a refresh flag
 * and the index, and the results come back through onDataSuccess. Tapping a row's report edit
 * button opens the edit screen and sets mModifyOrder, so that onResume reloads the first page on
 * return.
 */
package com.cyretix.consultant.eap.report.consult

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseFragment
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.SingleClickUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_consultation_report.*

/**
 * 功能描述：考询报告 <br></br>
 */
class ConsultationReportFragment : BaseFragment<ConsultationReportFgPresenter>(),OnRefreshLoadMoreListener {

    companion object {

        /**
         * Stores the index under Contacts.INTENT_INDEX. initView reads it back and falls back to 0
         * when there are no arguments.
         */
        fun newInstence(index: Int): ConsultationReportFragment {
            val fragment = ConsultationReportFragment()
            val bundle = Bundle()
            bundle.putInt(Contacts.INTENT_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }

    }

    // initView overwrites this default with the argument value before any load.
    private var mIndex: Int = 1
    private var mAdapter:BaseAdapter<ConsultationReportBean> ?= null
    // Set when the edit screen opens. onResume reloads at most once per return and then clears it.
    private var mModifyOrder = false
    // Backing list handed to the adapter when it is built.
    private var data = arrayListOf<ConsultationReportBean>()

    override fun setPresenter(): ConsultationReportFgPresenter {
        return ConsultationReportFgPresenter()
    }

    override fun initView() {
        mIndex = arguments?.getInt(Contacts.INTENT_INDEX)?:0
        smartRefresh.setOnRefreshLoadMoreListener(this)
        recyclerView.addItemDecoration(LinearDecoration(DimensionUtil.dpToPx(8),0))
        mAdapter = object : BaseAdapter<ConsultationReportBean>(R.layout.item_consultation_report,data,recyclerView){
            override fun bind(holder: ViewHolder, item: ConsultationReportBean) {
                holder.setText(R.id.item_name,item.userName)
                    .setText(R.id.item_status,when(item.orderState){
                        5 -> "待付款"
                        7 -> "待确认"
                        10 -> "待咨询"
                        15 -> "已完成"
                        20 -> "待评价"
                        25 -> "已取消"
                        30 -> "有偿取消"
                        else -> ""
                    })
                    .setText(R.id.item_sale_name,item.productName)
                    .setText(R.id.item_company_name,item.companyName)
                    .setText(R.id.item_date_time,"咨询日期: ${item.appointmentDate}")
                    .setText(R.id.item_shiduan_time,"咨询时段: ${item.firstStartDate}-${item.firstEndDate}")
                    .setText(R.id.item_price,"${item.totalAmount}元 | ${item.buyCount}次")
                    .addOnClickListener(R.id.item_report_edit)

                ImageLoader.displayImage(activity,item.userHeadImageUrl,holder.getView(R.id.item_avator))

                val tvEdit = holder.getView<TextView>(R.id.item_report_edit)
                // A submitted report gets the outlined background with blue text; otherwise the
                // button is filled and the text is white.
                if (item.isSubmittedReport){
                    //已经提交
                    tvEdit.setBackgroundResource(R.drawable.shape_frame_blue_rc)
                    tvEdit.setTextColor(ContextCompat.getColor(requireActivity(),R.color.color_298EFD))
                }else{
                    tvEdit.setBackgroundResource(R.drawable.shape_rectangle_blue_r21)
                    tvEdit.setTextColor(Color.WHITE)
                }
            }
        }

        mAdapter!!.setOnItemChildClickListener{ adapter,view,position ->
            val item = adapter.getItem(position) as ConsultationReportBean? ?: return@setOnItemChildClickListener
            // Repeated fast taps are dropped, and only taps on the edit button act.
            if (!SingleClickUtils.isFastDoubleClick() && view.id == R.id.item_report_edit)
            {
                EditConsulationReportAct.start(activity,item.id)
                mModifyOrder = true
            }
        }
    }

    override fun initData() {
        mPresenter?.getList(true,mIndex)
    }

    override fun onResume() {
        super.onResume()
        //从编辑考询报告页面返回，修改了订单
        if (mModifyOrder){
            mPresenter?.getList(true,mIndex)
        }
        // Cleared even when no reload ran.
        mModifyOrder = false
    }

    // A refresh (true) replaces all rows; false appends the page after the current rows.
    fun onDataSuccess(refresh:Boolean,items : List<ConsultationReportBean>){
        if (refresh)
         mAdapter?.setNewData(items)
        else
         mAdapter?.addData(items)
    }

    override fun clearAdapter() {
        mAdapter?.setNewData(null)
    }

    override fun layoutId() = R.layout.fragment_consultation_report

    // The indicator is finished before the request is sent; rows arrive later through
    // onDataSuccess.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        mPresenter?.getList(false,mIndex)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        mPresenter?.getList(true,mIndex)
    }

    override fun upDateFragment(isUpdate: Boolean): Boolean {
        // Reloads when told to, or when the adapter holds zero rows. For example, showing an empty
        // tab reloads even with isUpdate false. With a null adapter, the comparison is null == 0,
        // which is false, so no load happens.
        if (isUpdate || mAdapter?.data?.size == 0){
            mPresenter?.getList(true,mIndex)
        }
        return super.upDateFragment(isUpdate)
    }

    fun onFinishOrderSuccess(position: Int){
        // Drops the row at the given adapter position.
        mAdapter?.remove(position)
    }
}
