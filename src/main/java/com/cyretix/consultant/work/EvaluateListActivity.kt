/*
 * Shows a paged list of reviews under a header that holds a rating summary, two filter toggles
 * (all or replied only) and a sort toggle, and lets the user reply to a review that has no reply
 * yet. The checked states of the three header CheckedTextViews are the only record of the current
 * query, so header clicks, pull-to-refresh and load-more all rebuild the sort and reviewType
 * values from them before asking the presenter for data. onDataSuccess applies a fetched page,
 * onSubmitEvaluateLike updates one row's like state, and onReviewReplySuccess finishes the reply
 * flow that starts with the reply button and showReviewReplyDialog. Those three result methods
 * patch adapter items in place and then rebind every row.
 */
package com.cyretix.consultant.work

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.api.PageResponse2
import com.cyretix.consultant.common.api.req.EvaluateLikeReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.EvaluateItemBean
import com.cyretix.consultant.common.bean.ReviewLikeResult
import com.cyretix.consultant.common.bean.ReviewReplyReq
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.dialog.ReviewReplyDialog
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.SingleClickUtils
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.CircleImageView
import com.cyretix.consultant.common.view.ToolBarLayout
import com.cyretix.consultant.common.view.flowlayout.FlowLayout
import com.cyretix.consultant.common.view.flowlayout.TagAdapter
import com.cyretix.consultant.common.view.flowlayout.TagFlowLayout
import com.cyretix.consultant.common.view.ratingbar.BaseRatingBar
import com.cyretix.consultant.mine.UserInfoActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * @description 评价列表
 * @fileName EvaluateListActivity
 */
class EvaluateListActivity : BaseActivity<EvaluateListPresenter>(), OnRefreshListener, OnLoadMoreListener {


    companion object {
        /**
         * A null context is ignored and nothing is started.
         */
        fun start(context: Context?) {
            context?.let {
                context.startActivity(Intent(context, EvaluateListActivity::class.java))
            }
        }
    }

    /**
     * The header is inflated once in initView and added to the adapter only when the first refresh
     * result arrives in onDataSuccess.
     */
    private var headerView: View? = null
    private var headerTvAllData: CheckedTextView? = null
    private var headerRepliedData: CheckedTextView? = null
    private var headerTvSort: CheckedTextView? = null

    /**
     * Holds only the most recently built dialog, and onReviewReplySuccess dismisses that one.
     */
    private var mReviewReplyDialog: ReviewReplyDialog? = null
    private var mAdapter: BaseAdapter<EvaluateItemBean>? = null

    private var mLikeReqBody = EvaluateLikeReq()
    /**
     * Reused for every reply sent: reviewId and replyContent are overwritten before each request.
     */
    private var mReviewReplyReqBody = ReviewReplyReq()

    override fun layoutId(): Int {
        return R.layout.activity_evaluate_list
    }

    override fun setPresenter(): EvaluateListPresenter? {
        return EvaluateListPresenter()
    }

    override fun initView() {
        headerView = layoutInflater.inflate(R.layout.header_evaluate, null)
        headerTvAllData = headerView?.findViewById(R.id.header_tv_all_data)
        headerRepliedData = headerView?.findViewById(R.id.header_replied_data)
        headerTvSort = headerView?.findViewById(R.id.header_tv_sort)
        // Adds 8dp of spacing through the decoration; the second argument is passed as 0.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(LinearDecoration(DimensionUtil.dpToPx(8), 0))

        mAdapter = object : BaseAdapter<EvaluateItemBean>(R.layout.item_evaluate_2, null,
                findViewById<RecyclerView>(R.id.recyclerView), false) {
            override fun bind(holder: ViewHolder, item: EvaluateItemBean) {

                //用户头像
                ImageLoader.displayImage(this@EvaluateListActivity, item.userHeadImageUrl.toString(),
                        holder.getView<CircleImageView>(R.id.item_avator_iv))
                //评分
                holder.getView<BaseRatingBar>(R.id.item_scale).setRating(item.score?.toFloat() ?: 5.0f)
                //评论标签
                val tags = item.labels
                val flowLayout = holder.getView<TagFlowLayout>(R.id.tag_flow_layout)

                // A new TagAdapter is built on every bind, and it inflates one item_tag TextView
                // for each label.
                flowLayout.adapter = object : TagAdapter<String?>(tags) {
                    override fun getView(parent: FlowLayout, position: Int, t: String?): View? {
                        val tv = LayoutInflater.from(mContext).inflate(R.layout.item_tag, null) as TextView
                        tv.text = t
                        return tv
                    }
                }
                // The second argument of setGone is the visibility. The
                // reply button shows only when isReply is exactly false, so null hides it. Tags
                // show only when the list is non-empty, and the reply block only when a reply text
                // exists.
                holder.setText(R.id.item_name_tv, item.userName)
                        .setText(R.id.item_content_tv, item.content) //评价内容
                        //评价内容时间
                        .setText(R.id.item_date_tv, item.reviewDate)

                        .setGone(R.id.item_reply_btn, item.isReply == false) //未回复显示回复按钮
                        .setGone(R.id.tag_flow_layout, !(tags.isNullOrEmpty()))
                        .setGone(R.id.item_reply_layout, !TextUtils.isEmpty(item.replyContent)) //是否已回复
                        .setText(R.id.item_reply_tv, "回复：" + item.replyContent) //回复内容
                        .addOnClickListener(R.id.item_reply_btn)
            }
        }

        // Header toggles and the toolbar's left button all go to onClick, which calls
        // super.onClick before it checks the view id.
        headerTvAllData?.setOnClickListener(this)
        headerRepliedData?.setOnClickListener(this)
        headerTvSort?.setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnLoadMoreListener(this)
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)


        // The reply button is the only child view handled here; any other child click does
        // nothing.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as EvaluateItemBean?
            when (view.id) {
                R.id.item_reply_btn -> {
                    //回复
                    if (item == null) return@setOnItemChildClickListener
                    // Drops a second tap that comes too fast, so two dialogs cannot stack up for
                    // one review.
                    if (SingleClickUtils.isFastDoubleClick()) return@setOnItemChildClickListener
                    // Checks isReply again when the tap happens, so a null value opens no dialog.
                    if (item.isReply == false) {
                        showReviewReplyDialog(position, item.id)
                    }
                }
            }

        }


    }

    override fun initData() {
        // The first load uses the default sort and does not pass the reviewType argument that the
        // other calls supply.
        mPresenter?.getExpertEvaluateList(true, null)
    }

    /**
     * Builds a new dialog on every call. positon is handed to the presenter so the reply can later
     * be written back into the same row.
     */
    private fun showReviewReplyDialog(positon: Int, reviewId: String?) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_reply, null)
        mReviewReplyDialog = ReviewReplyDialog(this, view)

        // Tapping outside or pressing back does not close the dialog; it closes only through
        // cancel or a successful reply.
        mReviewReplyDialog?.setCancelable(false)
        //关闭
        view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { v: View? -> mReviewReplyDialog?.dismiss() }

        //发送
        view.findViewById<TextView>(R.id.dialog_send).setOnClickListener { v: View? ->
            val replyContent = view.findViewById<EditText>(R.id.dialog_reply_et).text.toString().trim()
            // Input is trimmed first, so text made only of spaces counts as empty and sends no
            // request.
            if (TextUtils.isEmpty(replyContent)) {
                ToastUtil.showShort("请输入回复内容")
                return@setOnClickListener
            }

            mReviewReplyReqBody.reviewId = reviewId
            mReviewReplyReqBody.replyContent = replyContent
            mPresenter?.reviewReplyReq(mReviewReplyReqBody, positon)
        }
        mReviewReplyDialog?.show()

    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {

            //用户详情
            R.id.header_tv_user_detail -> {
                startActivity(Intent(this, UserInfoActivity::class.java))
            }

            //全部
            R.id.header_tv_all_data -> {
                // Switches to the all filter but keeps the current sort. If the sort toggle is
                // checked the request uses "reviewDate", otherwise it uses null.
                headerRepliedData?.isChecked = false
                headerTvAllData?.isChecked = true
                val sort = if (headerTvSort?.isChecked != true) {
                    null
                } else {
                    "reviewDate"
                }
                mPresenter?.getExpertEvaluateList(true, sort)
            }

            //已回复
            R.id.header_replied_data -> {
                headerTvAllData?.isChecked = false
                headerRepliedData?.isChecked = true
                val sort = if (headerTvSort?.isChecked != true) {
                    null
                } else {
                    "reviewDate"
                }
                // reviewType 1 asks for replied reviews only.
                mPresenter?.getExpertEvaluateList(true, sort, 1)
            }

            //排序
            R.id.header_tv_sort -> {
                // Inverts the current sort: checked gives null and unchecked gives "reviewDate".
                // The toggle is not flipped here. onDataSuccess sets its checked state from the
                // sort it receives, so the label changes only once data arrives.
                val sort = if (headerTvSort?.isChecked == true) {
                    null
                } else {
                    "reviewDate"
                }

                // Keeps the active filter: 1 when the replied toggle is checked, otherwise 0.
                val reviewType = if (headerRepliedData?.isChecked == true) {
                    1
                } else {
                    0
                }
                mPresenter?.getExpertEvaluateList(true, sort, reviewType)
            }

        }
    }


    /**
     * Applies a fetched page. It first syncs the sort toggle with the sort the data was requested
     * with, then replaces or appends items depending on refresh.
     */
    fun onDataSuccess(refresh: Boolean, data: PageResponse2<List<EvaluateItemBean>>, sort: String?) {
        //设置排序
        headerTvSort?.let {
            // Only the exact string "reviewDate" counts as newest-first. Null or any other value
            // shows the default-sort label and leaves the toggle unchecked.
            val isOrderByReviewDate = "reviewDate" == sort
            if (isOrderByReviewDate) {
                it.text = "最新排序"
            } else {
                it.text = "默认排序"
            }
            it.isChecked = isOrderByReviewDate

        }

        if (refresh) {
            // The summary values are filled in only when the header is first attached, so later
            // refreshes, including filter changes, leave the score, praise rate and total count as
            // they were first shown.
            if (mAdapter?.headerLayout == null) {
                mAdapter?.setHeaderView(headerView)
                // A missing average score shows as 5.0, both in the star bar and in the text.
                headerView?.findViewById<BaseRatingBar>(R.id.header_tv_start_score)?.setRating(
                        data.expertInfo?.reviewAvgScore ?: 5.0f)

                setText(headerView?.findViewById(R.id.header_tv_praise_rate), data.expertInfo?.reviewGoodRate)
                setText(headerView?.findViewById(R.id.header_tv_score), data.expertInfo?.reviewAvgScore?.toString() ?: "5.0")
                val totalSize = data.totalItemCount
                // For example, totalItemCount 12 shows "全部(12)", and 0 or less shows plain "全部".
                setText(headerTvAllData, if (totalSize > 0) "全部($totalSize)" else "全部")

            }
            // A refresh replaces the whole list, while load-more appends. A null page list on
            // load-more adds nothing.
            mAdapter?.setNewData(data.items)
        } else {
            val list = data.items
            if (list != null){
                mAdapter?.addData(list)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator is finished right away instead of waiting for the request to
        // return.
        refreshLayout.finishRefresh()
        // Rebuilds the current query from the header toggles, in the same way as onClick, so a
        // refresh keeps both the filter and the sort.
        val sort = if (headerTvSort?.isChecked != true) {
            null
        } else {
            "reviewDate"
        }

        val reviewType = if (headerRepliedData?.isChecked == true) {
            1
        } else {
            0
        }
        mPresenter?.getExpertEvaluateList(true, sort, reviewType)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The load-more indicator is finished right away instead of waiting for the request to
        // return.
        refreshLayout.finishLoadMore()
        val sort = if (headerTvSort?.isChecked != true) {
            null
        } else {
            "reviewDate"
        }

        val reviewType = if (headerRepliedData?.isChecked == true) {
            1
        } else {
            0
        }
        // false tells the presenter this is a next-page request, and onDataSuccess then appends
        // the results.
        mPresenter?.getExpertEvaluateList(false, sort, reviewType)
    }

    //评价点赞
    fun onSubmitEvaluateLike(isLike: Boolean?, position: Int, data: ReviewLikeResult?) {

        // If there is no item at position, the update is skipped. A missing likeCount in the
        // result sets the count to 0.
        mAdapter?.getItem(position)?.let {
            it.isLiked = isLike
            it.likedCount = data?.likeCount ?: 0
        }

        // Rebinds every row, not only the one that changed.
        mAdapter?.notifyDataSetChanged()
    }


    //回复成功
    fun onReviewReplySuccess(replyContent: String?, position: Int) {
        // Closes the open dialog, then marks the item as replied, using the reply text and the
        // name stored in MyApplication. On rebind, isReply true hides the reply button, and the
        // reply block appears when replyContent is not empty.
        mReviewReplyDialog?.dismiss()
        mAdapter?.getItem(position)?.let {
            it.replyContent = replyContent
            it.replyName = MyApplication.name
            it.isReply = true
        }

        mAdapter?.notifyDataSetChanged()
    }
}
