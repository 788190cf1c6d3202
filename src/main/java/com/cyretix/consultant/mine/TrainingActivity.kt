/*
 * Lists the expert's training records in a RecyclerView, with delete and edit on each row and a
 * button to add a new record. TrainingPresenter reloads the whole list on every onResume and
 * pull-to-refresh and replies through onDataSuccess, which replaces the adapter's data. Deletions
 * reply through onDeleteSuccess with the row position captured at tap time. Adding and editing
 * both happen in TrainingAddActivity, and the onResume reload is what brings their changes back
 * into the list.
 */
package com.cyretix.consultant.mine

import android.content.Intent
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.TrainingItemBean
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.view.ToolBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 培训经历
 */
class TrainingActivity : BaseActivity<TrainingPresenter>(), OnRefreshLoadMoreListener {

    private var mAdapter: BaseAdapter<TrainingItemBean>? = null

    override fun setPresenter(): TrainingPresenter {
        return TrainingPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_training
    }

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addItemDecoration(LinearDecoration())
        val layoutId = R.layout.item_training
        // The adapter starts with null data. bind shows the course name and a start-to-end range
        // joined by 至, and registers the delete and edit buttons as child click targets.
        mAdapter = object : BaseAdapter<TrainingItemBean>(layoutId, null, recyclerView) {
            override fun bind(holder: ViewHolder, item: TrainingItemBean) {
                holder.setText(R.id.item_content, item.courseName)
                    .setText(R.id.item_time, item.startDateFormat + " 至 " + item.endDateFormat)
                    .addOnClickListener(R.id.item_delete)
                    .addOnClickListener(R.id.item_edit)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as TrainingItemBean?
            when (view.id) {
                R.id.item_delete -> {
                    // The row index is passed along so that onDeleteSuccess can remove that row.
                    // item?.id is null if the adapter returns no item.
                    mPresenter?.deleteExpertTraining(item?.id, i)
                }
                R.id.item_edit -> {
                    // Editing opens the same add screen with the tapped item, while the submit
                    // button opens it empty.
                    TrainingAddActivity.start(this, item)
                }
            }
        }
    }

    override fun initData() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            startActivity(Intent(this, TrainingAddActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.getExpertTrainingListByExpertId(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Loading more only ends the indicator, and no further page is requested.
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh spinner is closed immediately, before the reload completes.
        refreshLayout.finishRefresh()
        mPresenter?.getExpertTrainingListByExpertId(true)
    }

    /**
     * The refresh flag is unused, so data always replaces the whole list.
     */
    fun onDataSuccess(refresh: Boolean, data: List<TrainingItemBean>) {
        mAdapter?.setNewData(data)
    }

    fun onDeleteSuccess(position: Int) {
        mAdapter?.remove(position)
    }

}
