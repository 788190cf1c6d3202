/*
 * Shows a searchable, paged list of fans, each row offering a private message and a remove action.
 * Typing in the search box is debounced through mHandler before FunsListPresenter is asked for the
 * first page. The presenter returns results through showResult and clearAdapter. Tapping a row or
 * its message button stores the user id in messageUserId and requests the audio, camera and
 * storage permissions. Only when these are granted does onPermissionRequestSuccess open a private
 * conversation with that id.
 */
package com.cyretix.consultant.mine

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.FansItemBean
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.EditChangeUtil
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.SingleClickUtils
import com.cyretix.consultant.common.view.ToolBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation

class FunsListActivity : BaseActivity<FunsListPresenter>(), OnRefreshLoadMoreListener, SelectPhotoPermissionListener2 {
    /**
     * Backing list handed to the adapter at creation.
     */
    private val data = ArrayList<FansItemBean.FansItem>()
    /**
     * The callback returns true, so plain messages are consumed; posted runnables still run, since
     * they bypass the callback.
     */
    private val mHandler = Handler(Handler.Callback { true })
    /**
     * Set just before a permission request and read once it is granted.
     */
    var messageUserId: String? = null

    override fun initStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init()
    }

    override fun layoutId(): Int {
        return R.layout.activity_funs_list
    }

    override fun setPresenter(): FunsListPresenter {
        return FunsListPresenter()
    }

    override fun initView() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshLoadMoreListener(this)
        // 输入停止后延迟搜索
        EditChangeUtil.onChange(findViewById(R.id.et_search)) {
            // Each change cancels the pending search, so typing "a" then "ab" within 1200 ms sends
            // one request, for "ab", 1200 ms after the last change.
            mHandler.removeCallbacksAndMessages(null)
            mHandler?.postDelayed({
                mPresenter?.funsListRequest(true, it.toString())
            }, 1200)
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(LinearDecoration())
        mAdapter = object : BaseAdapter<FansItemBean.FansItem>(R.layout.item_funs, data, findViewById<RecyclerView>(R.id.recyclerView)) {
            override fun bind(holder: ViewHolder, item: FansItemBean.FansItem) {
                holder.setText(R.id.tv_name, item.displayName)
                    .setText(R.id.tv_remark, item.description)
                    .setVisible(R.id.ll_remove, false)
                    .addOnClickListener(R.id.tv_privacy)
                    .addOnClickListener(R.id.tv_more)
                    .addOnClickListener(R.id.ll_remove)
                ImageLoader.displayImage(this@FunsListActivity, item.headImageUrl, holder.getView(R.id.iv_avator))
            }
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as FansItemBean.FansItem? ?: return@setOnItemClickListener
            messageUserId = item.userId
            // Row taps skip the fast-double-click check that child taps use.
            initPermission()
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as FansItemBean.FansItem? ?: return@setOnItemChildClickListener
            if (SingleClickUtils.isFastDoubleClick().not()) {
                when (view.id) {
                    R.id.tv_privacy -> {//私信
                        messageUserId = item.userId
                        initPermission()
                    }
                    R.id.tv_more -> {//展开或收起移除按钮
                        // Toggles between VISIBLE and INVISIBLE; the view may be null when the row
                        // is not laid out, so both branches are null-tolerant.
                        val mMore = adapter.getViewByPosition(position, R.id.ll_remove)
                        if (mMore?.visibility == View.VISIBLE)
                            mMore.visibility = View.INVISIBLE
                        else
                            mMore?.visibility = View.VISIBLE

                    }
                    R.id.ll_remove -> {
                        // The current trimmed keyword is sent with the removal along with the user
                        // id.
                        mPresenter?.removeRequest(item.userId.toString(), findViewById<EditText>(R.id.et_search).text.toString().trim())
                    }
                }
            }
        }
    }

    override fun initData() {
        mPresenter?.funsListRequest(true, findViewById<EditText>(R.id.et_search).text.toString().trim())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending debounced search so none fires after the activity is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The indicator is closed at once rather than when the request finishes; false asks for
        // the next page with the current keyword.
        refreshLayout.finishLoadMore()
        mPresenter?.funsListRequest(false, findViewById<EditText>(R.id.et_search).text.toString().trim())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        // true restarts from the first page with the current keyword.
        mPresenter?.funsListRequest(true, findViewById<EditText>(R.id.et_search).text.toString().trim())
    }

    override fun clearAdapter() {
        mAdapter?.clearData()
    }

    /**
     * true replaces the list with datas, false appends datas to it.
     */
    fun showResult(refresh: Boolean, datas: List<FansItemBean.FansItem>) {
        if (refresh)
            mAdapter?.setNewData(datas)
        else
            mAdapter?.addData(datas)
    }

    private var mAdapter: BaseAdapter<FansItemBean.FansItem>? = null
    private fun initPermission() {
        // Uses request code 1 and the existing composite disposable, which must be non-null here.
        doRequestPermissions(
            mCompositeDisposable!!,
            this,
            1,
            PermissionTipsPop.PERMISSION_MESSAGE,
            "录音/相机/存储空间权限说明",
            "用于在线互动交流，主动发送消息，请设置为允许",
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * requestCode is not checked, so any granted request from this screen opens the conversation.
     */
    override fun onPermissionRequestSuccess(requestCode: Int) {
        // messageUserId is the value stored by the last row or 私信 tap before permissions were requested.
        RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.PRIVATE, messageUserId, Bundle())
    }
}
