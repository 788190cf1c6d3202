/*
 * Shows visitor entries in a RecyclerView inside a SmartRefreshLayout and responds to
 * pull-to-refresh and load-more gestures. initData builds the adapter for the list, and initView
 * wires the toolbar back button and the refresh listener.
 */
package com.cyretix.consultant.work

import androidx.recyclerview.widget.RecyclerView
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.VisitorItemBean
import com.cyretix.consultant.common.view.ToolBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class VisitorListActivity : BaseActivity<VisitorListPresenter>(), OnRefreshLoadMoreListener {

    override fun setPresenter(): VisitorListPresenter {
        return VisitorListPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_visitor_list
    }

    override fun initData() {
        mAdapter = object : BaseAdapter<VisitorItemBean>(R.layout.item_visitor, null, findViewById<RecyclerView>(R.id.recyclerView)) {
            override fun bind(holder: ViewHolder, item: VisitorItemBean) {
                holder.setText(R.id.item_time, "")
                        .setText(R.id.item_name, "")
                        .setText(R.id.item_content, "")
                        .setText(R.id.item_time, "")
            }
        }
    }

    private var mAdapter: BaseAdapter<VisitorItemBean>? = null
    override fun initView() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)

        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshLoadMoreListener(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Ends the load-more animation at once without requesting more entries.
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Ends the refresh animation at once, so the header does not keep spinning.
        refreshLayout.finishRefresh()
    }
}
