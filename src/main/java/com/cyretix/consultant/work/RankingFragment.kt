/*
 * One ranking page. newInstence stores the page index in the fragment's arguments. initView
 * registers the fragment as both the refresh and the load-more listener, shows MyApplication.name
 * in the rate text, and attaches an adapter for item_goods rows to recyclerView. Both refresh
 * callbacks only end their indicator, and initData does nothing, so the adapter keeps the empty
 * data it starts with.
 */
package com.cyretix.consultant.work

import android.os.Bundle
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_ranking.*

class RankingFragment : BaseFragment<RankingFgPresenter>(),
    OnLoadMoreListener, OnRefreshListener {

    private var mAdapter: BaseAdapter<Any>? = null

    companion object {
        /**
         * Arguments are used because Android keeps them when it recreates the fragment, so the
         * index survives.
         */
        fun newInstence(index: Int): BaseFragment<*> {
            val fragment = RankingFragment()
            val bundel = Bundle()
            bundel.putInt(Contacts.INTENT_INDEX, index)
            fragment.arguments = bundel
            return fragment
        }
    }

    override fun setPresenter(): RankingFgPresenter = RankingFgPresenter()

    override fun initView() {
        smartRefresh.setOnRefreshListener(this)
        smartRefresh.setOnLoadMoreListener(this)

        setText(tv_ranking_rate, MyApplication.name)

        recyclerView.also {
            // The adapter starts with null data. Each bound row clears its four text fields and
            // registers item_edit so that its clicks reach the child click listener.
            mAdapter = object : BaseAdapter<Any>(R.layout.item_goods, null, it) {
                override fun bind(holder: ViewHolder, item: Any) {
                    holder.setText(R.id.item_title, "")
                        .setText(R.id.item_consult_type, "")
                        .setText(R.id.item_consult_price, "")
                        .setText(R.id.item_update_time, "")
                        .addOnClickListener(R.id.item_edit)
                }
            }
            mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // SmartRefresh keeps its loading state until it is finished, so this call stops the footer
        // animation.
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Ends the header's refresh animation right away.
        refreshLayout.finishRefresh()
    }

    override fun layoutId(): Int = R.layout.fragment_ranking

    override fun initData() {}
}
