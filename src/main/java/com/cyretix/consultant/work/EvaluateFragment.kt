/*
 * One page of the review list, created through newInstence with a filter index stored under
 * Contacts.INTENT_INDEX. initView wires the pull-to-refresh layout and a list adapter over
 * item_evaluate rows that have a reply button. The refresh and load-more callbacks end their
 * indicators at once without fetching anything.
 */
package com.cyretix.consultant.work

import android.os.Bundle

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_evaluate.*

class EvaluateFragment : BaseFragment<EvaluateFgPresenter>(), OnRefreshLoadMoreListener {

    companion object {
        /**
         * Returning BaseFragment<*> lets EvaluateActivity keep every page in one list.
         */
        fun newInstence(index: Int): BaseFragment<*> {
            val fragment = EvaluateFragment()
            val bundle = Bundle()
            bundle.putInt(Contacts.INTENT_INDEX, index)

            fragment.arguments = bundle
            return fragment

        }
    }

    private var mAdapter: BaseAdapter<Any>? = null

    override fun setPresenter(): EvaluateFgPresenter {
        return EvaluateFgPresenter()
    }


    override fun layoutId(): Int {
        return R.layout.fragment_evaluate

    }

    override fun initView() {
        smartRefresh.setOnRefreshLoadMoreListener(this)

        // The adapter starts with null data and is attached to recyclerView.
        mAdapter = object : BaseAdapter<Any>(R.layout.item_evaluate, null, recyclerView) {
            override fun bind(holder: ViewHolder, item: Any) {

                holder.setText(R.id.item_tv_user_name, "")
                        .setText(R.id.item_status, "")
                        .setText(R.id.item_tv_time, "")
                        .setText(R.id.item_content, "")
                        .addOnClickListener(R.id.item_reply)
            }
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->

            when (view.id){
                R.id.item_reply->{

                }


            }
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // Ends the load-more indicator so the layout can accept the next pull.
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Ends the refresh indicator straight away.
        refreshLayout.finishRefresh()

    }

    override fun initData() {
    }
}
