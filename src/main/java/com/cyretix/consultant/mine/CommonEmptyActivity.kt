/*
 * Shows a screen with a toolbar title and a pull-to-refresh list, taking the title from the
 * launching intent. The list adapter is built with no data, and a refresh ends immediately without
 * loading anything.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.base.BaseView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_common_empty.*

class CommonEmptyActivity : BaseActivity<BasePresenter<BaseView>>() {

    companion object {
        /**
         * A null context makes this do nothing, and the title travels as the INTENT_CONTENT extra.
         */
        fun start(context: Context?, titleText: String) {
            context ?: return
            context.startActivity(Intent(context, CommonEmptyActivity::class.java)
                    .putExtra(Contacts.INTENT_CONTENT, titleText))

        }
    }

    override fun setPresenter(): BasePresenter<BaseView> = BasePresenter()

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
        // The adapter is constructed with a null data list and recyclerView, and the instance is
        // not kept in a field.
        object : BaseAdapter<String>(R.layout.item_order, null, recyclerView) {
            override fun bind(holder: ViewHolder, item: String) {

            }
        }
    }

    override fun initData() {
        // The title falls back to "界面" when the extra is missing.
        toolBar.setTitle(intent.getStringExtra(Contacts.INTENT_CONTENT) ?: "界面")
        // No data is reloaded. finishRefresh ends the refresh state right away, so the pull
        // indicator does not stay active.
        smartRefresh.setOnRefreshListener { refreshLayout: RefreshLayout ->
            refreshLayout.finishRefresh()
        }
    }

    override fun layoutId(): Int = R.layout.activity_common_empty
}
