/*
 * Shows the user's articles in a list that can be refreshed and paged, with edit and delete
 * actions on each row and a button to publish a new one. ArticlePresenter does the loading and
 * deleting and reports back through onDataSuccess and onDeleteSuccess. A refresh flag chooses
 * whether the results replace the list or extend it. The list is reloaded from the start on every
 * onResume, so changes made in ArticlePublishActivity show on return.
 */
package com.cyretix.consultant.mine

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.ArticleItemBean
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.utils.ImageLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_article.*

class ArticleActivity : BaseActivity<ArticlePresenter>(), OnRefreshLoadMoreListener,BaseQuickAdapter.OnItemClickListener {


    private var mAdapter: BaseAdapter<ArticleItemBean>? = null

    override fun setPresenter(): ArticlePresenter {
        return ArticlePresenter()
    }

    // Adds emptying this screen's rows to the base clearing step.
    override fun clearAdapter() {
        super.clearAdapter()
        mAdapter?.clearData()
    }

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
        smartRefresh.setOnRefreshLoadMoreListener(this)
        btn_submit.setOnClickListener(this)
        // init recyclerView
        recyclerView.addItemDecoration(LinearDecoration())
        mAdapter = object : BaseAdapter<ArticleItemBean>(R.layout.item_artivle, null, recyclerView) {
            override fun bind(holder: ViewHolder, item: ArticleItemBean) {
                val img1 = holder.getView<ImageView>(R.id.item_img2)
                val img2 = holder.getView<ImageView>(R.id.item_img3)
                val img3 = holder.getView<ImageView>(R.id.item_img4)
                val img11 = holder.getView<ImageView>(R.id.iv_img11)
                // More than one file sets the flag for the three-picture row, while block_view and
                // the single picture iv_img11 get the opposite flag. Edit and delete are
                // registered as child clicks, which are handled below.
                holder.setText(R.id.item_content,item.name)
                        .setText(R.id.item_author,item.createdByName)
                        .setText(R.id.item_reading_count,"${item.readCount}阅")
                        .setGone(R.id.is_hot_view,item.isHot)
                        .setGone(R.id.is_top_view,item.isTop)
                        .setGone(R.id.linearLayout_img,if ((item.fileList?.size?:0) >1) true else false)
                        .setGone(R.id.block_view,if ((item.fileList?.size?:0) >1) false else true)
                        .setGone(R.id.iv_img11,if ((item.fileList?.size?:0) >1) false else true)
                        .addOnClickListener(R.id.item_edit)
                        .addOnClickListener(R.id.item_delete)
                // A reused row first drops the pictures of the article it showed before.
                listOf(img11, img1, img2, img3).forEach { Glide.with(this@ArticleActivity).clear(it) }
                // Files map by position: 0 goes to the single picture and 1 to 3 go to the row's
                // three pictures; any further files are not shown. With three files, for example,
                // img3 stays empty after the clear above.
                item.fileList?.let {
                    for ((index) in it.withIndex()) {
                        if (index == 0) { // 单图
                            ImageLoader.displayImage(this@ArticleActivity,it[index].toString(),img11)
                        }
                        if (index == 1) { // 三图
                            ImageLoader.displayImage(this@ArticleActivity,it[index].toString(),img1)
                        }
                        if (index == 2) { // 三图
                            ImageLoader.displayImage(this@ArticleActivity,it[index].toString(),img2)
                        }
                        if (index == 3) { // 三图
                            ImageLoader.displayImage(this@ArticleActivity,it[index].toString(),img3)
                        }
                    }

                }

            }

        }
        mAdapter?.run {
            setOnItemClickListener(this@ArticleActivity)
            // The position comes from the adapter, and delete passes that same position to the
            // presenter, which later hands it to onDeleteSuccess.
            setOnItemChildClickListener { adapter, view, position ->
                var item = adapter.getItem(position) as ArticleItemBean?
                when(view.id){
                    // Editing passes the article id; the list reloads in onResume on return.
                    R.id.item_edit -> item?.let { ArticlePublishActivity.start(this@ArticleActivity,it.id) }
                    R.id.item_delete -> item?.let { mPresenter?.deleteArticle(it.id,position) }
                }

            }
        }

    }

    override fun onResume() {
        super.onResume()
        // true restarts from the first page and replaces the rows.
        mPresenter?.getArticleListByToken(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The loading animation is stopped before the request is made, not when the data arrives.
        refreshLayout.finishLoadMore()
        mPresenter?.getArticleListByToken(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        mPresenter?.getArticleListByToken(true)
    }

    fun onDataSuccess(refresh: Boolean, items: List<ArticleItemBean>) {
        if (refresh) {
            // A refresh replaces all rows; a later page is appended after the existing ones.
            mAdapter?.setNewData(items)
        } else {
            mAdapter?.addData(items)
        }
    }

    override fun initData() {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id ==  R.id.btn_submit){
            // Opens the publish screen with no article id, unlike the edit action.
            ArticlePublishActivity.start(this@ArticleActivity)
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_article
    }
    fun onDeleteSuccess( position: Int) {
        // Removes the row at the position captured when delete was tapped.
        mAdapter?.remove(position)
    }

}
