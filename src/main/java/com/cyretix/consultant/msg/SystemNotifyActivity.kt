/*
 * Shows a pull-to-refresh, paged list of withdrawal notices, each rendered as a cash record with
 * amount, payee, bank details, date and a status label. The presenter loads pages on start,
 * refresh and load-more, and hands them back through cashRecordResult, which replaces or appends
 * the adapter's items. Tapping an item marks it read on the presenter at most once per screen
 * instance and opens the record detail with the item's content.
 */
package com.cyretix.consultant.msg

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.SystemNotifyBean
import com.cyretix.consultant.common.utils.DateUtil
import com.cyretix.consultant.common.view.ToolBarLayout
import com.cyretix.consultant.mine.CashRecordDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SystemNotifyActivity : BaseActivity<SystemNotifyPresenter>(), OnRefreshLoadMoreListener {

    /**
     * Backing list handed to the adapter at construction; later changes go through the adapter's
     * setNewData, addData and clearData.
     */
    private val data: ArrayList<SystemNotifyBean> = arrayListOf()
    private var mAdapter: BaseAdapter<SystemNotifyBean>? = null
    /**
     * Ids already reported as read during this screen's lifetime; the item's own is_read value is
     * not changed here, so without this list a second tap would report it again.
     */
    private val readIds = arrayListOf<Long?>()

    override fun layoutId(): Int = R.layout.activity_system_notify

    override fun setPresenter(): SystemNotifyPresenter? = SystemNotifyPresenter()

    override fun initStatusBar() {
        ImmersionBar.with(this@SystemNotifyActivity)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init()
    }

    override fun initView() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this@SystemNotifyActivity)
        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshLoadMoreListener(this@SystemNotifyActivity)

        this.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)

        this.mAdapter = object : BaseAdapter<SystemNotifyBean>(R.layout.item_cash_notify, data, findViewById(R.id.recyclerView)) {
            override fun bind(holder: ViewHolder, item: SystemNotifyBean) {
                holder.setText(R.id.tvCharge, "¥${item.content?.amount}")
                        .setText(R.id.tvName, item.content?.name)
                        .setText(R.id.tvInputNo, item.content?.bankNo)
                        .setText(R.id.tvBankName, item.content?.bank)
                        .setText(R.id.tvPhone, item.content?.phone)
                        .setText(R.id.tvTime, DateUtil.getDateTime("yyyy-MM-dd", item.content?.createdDate!!))

                // Only status "2" gets the failure label; any other value, including null content,
                // gets the completed label.
                if (item.content?.status == "2") {
                    holder.setText(R.id.tvStatus, "提现失败")
                } else {
                    holder.setText(R.id.tvStatus, "提现完成")
                }
            }
        }
        // Report an unread notice once, then open its cash record detail
        this.mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SystemNotifyBean?
            if (item?.is_read == 0L && !readIds.contains(item?.id)) {
                mPresenter?.setRead(item?.id)
                readIds.add(item?.id)
            }
            CashRecordDetailActivity.start(this@SystemNotifyActivity, item?.content)
        }
    }

    override fun initData() {
        mPresenter?.cashRecordRequest(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The spinner is stopped before the request, so it does not wait for the page to arrive.
        refreshLayout.finishLoadMore()
        mPresenter?.cashRecordRequest(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        mPresenter?.cashRecordRequest(true)
    }

    override fun clearAdapter() {
        mAdapter?.clearData()
    }

    /**
     * With refresh true, for example after pull-to-refresh, the list is replaced; with false, the
     * page is appended after the rows already shown.
     */
    fun cashRecordResult(refresh: Boolean, datas: List<SystemNotifyBean>) {
        if (refresh) {
            mAdapter?.setNewData(datas)
        } else {
            mAdapter?.addData(datas)
        }
    }

}
