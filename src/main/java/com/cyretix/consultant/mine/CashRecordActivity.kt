/*
 * Shows a paged list of cash records with pull-to-refresh and load-more, and opens a detail screen
 * when a row is tapped. Refresh and load-more both call CashRecordPresenter.cashRecordRequest,
 * which keeps track of the page. Results come back through cashRecordResult, which replaces the
 * rows on refresh and appends them on load-more. When a refresh returns nothing, clearAdapter
 * empties the list instead.
 */
package com.cyretix.consultant.mine

import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CashRecordBean
import com.cyretix.consultant.common.utils.DateUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_cash_record.*

class CashRecordActivity : BaseActivity<CashRecordPresenter>(), OnRefreshLoadMoreListener {

    // This list is passed to the adapter in initView; rows are changed through the mAdapter calls
    // below.
    private val data = ArrayList<CashRecordBean>()

    private var mAdapter: BaseAdapter<CashRecordBean>? = null

    override fun layoutId() = R.layout.activity_cash_record

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init()
    }

    override fun setPresenter() = CashRecordPresenter()

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
        smartRefresh.setOnRefreshLoadMoreListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Each row shows the amount with a ¥ prefix, the status text and the creation date;
        // createdDate must be non-null or the !! throws while binding.
        mAdapter = object : BaseAdapter<CashRecordBean>(R.layout.item_cash_record, data, recyclerView) {
            override fun bind(holder: ViewHolder, item: CashRecordBean) {
                holder.setText(R.id.tv_amount, "¥${item.amount}")
                        .setText(R.id.tv_status, item.statusText)
                        .setText(R.id.tv_date, DateUtil.getDateTime("yyyy-MM-dd", item.createdDate!!))

                // Statuses "0", "1" and "2" get fixed colours; any other value, null included,
                // falls back to gray_color.
                when (item.status) {
                    "0" -> holder.setTextColor(R.id.tv_status, resources.getColor(R.color.color_orange))
                    "1" -> holder.setTextColor(R.id.tv_status, resources.getColor(R.color.color_298EFD))
                    "2" -> holder.setTextColor(R.id.tv_status, resources.getColor(R.color.color_666666))
                    else -> holder.setTextColor(R.id.tv_status, resources.getColor(R.color.gray_color))
                }
            }
        }
        // The clicked bean, which may be null, goes to the detail screen through its intent.
        mAdapter?.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i) as CashRecordBean?
            CashRecordDetailActivity.start(this, item)
        }
    }

    override fun initData() {
        mPresenter?.cashRecordRequest(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The spinner closes at once, without waiting for the request to return.
        refreshLayout.finishLoadMore()
        mPresenter?.cashRecordRequest(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        mPresenter?.cashRecordRequest(true)
    }

    /**
     * 清空Adapter
     */
    override fun clearAdapter() {
        mAdapter?.clearData()
    }

    /**
     * 返回提现记录
     */
    fun cashRecordResult(refresh: Boolean, datas: List<CashRecordBean>) {
        if (refresh) {
            // true replaces every row with the first page; false appends the next page.
            mAdapter?.setNewData(datas)
        } else {
            mAdapter?.addData(datas)
        }
    }
}
