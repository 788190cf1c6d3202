/*
 * Conversation list with an extra header row for system notifications. The presenter is created
 * and attached in onCreateView, asked for the unread state once the view exists, and detached in
 * onDestroy. Its answer comes back through unReadCallback, which restyles the header row built by
 * updateSystemNotify.
 */
package com.cyretix.consultant.msg

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BaseView

import io.rong.imkit.conversationlist.ConversationListFragment

class MyConversationListFragment : ConversationListFragment(), BaseView {
    var mPresenter: MyConversationListPresenter? = null
    var systemNotifyView: View? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter must exist before initData runs in onViewCreated. The host activity must
        // be a BaseActivity, or the cast throws.
        mPresenter = setPresenter()
        mPresenter?.attachView(this)
        mPresenter?.setContext(activity as BaseActivity<*>)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached and released here, which matches the attach in onCreateView.
        mPresenter?.detachView()
        mPresenter = null
    }

    fun setPresenter(): MyConversationListPresenter {
        return MyConversationListPresenter()
    }

    fun initView() {
        // Builds the header in its no-news state; the server reply may later switch it to unread.
        updateSystemNotify(false)
    }

    fun initData() {
        mPresenter?.getUnread()
    }

    fun unReadCallback(isUnread: Boolean) {
        // A false result changes nothing, so the no-news state set by initView stays in place.
        if (isUnread) {
            updateSystemNotify(isUnread)
        }
    }


    fun updateSystemNotify(unread: Boolean){
        // The header is inflated from the list item layout and added only once; later calls
        // restyle the same view.
        if(systemNotifyView == null){
            systemNotifyView = View.inflate(activity, R.layout.rc_conversationlist_item, null)
            addHeaderView(systemNotifyView)
        }

        systemNotifyView?.setOnClickListener {
            startActivity(Intent(activity, SystemNotifyActivity::class.java))
        }
        //设置头像
        (systemNotifyView?.findViewById<ImageView>(R.id.rc_conversation_portrait))!!.setImageResource(R.mipmap.ic_system_notify)
        //设置标题
        (systemNotifyView?.findViewById<TextView>(R.id.rc_conversation_title))!!.text="系统通知"
        //设置内容
        val contentView = systemNotifyView?.findViewById<TextView>(R.id.rc_conversation_content)!!
        if(unread){
            contentView.text="提现申请更新了"
            //设置未读或有新消息
            systemNotifyView?.findViewById<RelativeLayout>(R.id.rc_conversation_unread)?.visibility = View.VISIBLE
            (systemNotifyView?.findViewById<TextView>(R.id.rc_conversation_unread_count))!!.text =""
        } else {
            contentView.text="没有新通知~"
            //设置未读或有新消息
            systemNotifyView?.findViewById<RelativeLayout>(R.id.rc_conversation_unread)?.visibility = View.GONE
        }
        //隐藏全部免打扰按钮
        systemNotifyView?.findViewById<View>(R.id.rc_conversation_no_disturb)?.visibility=View.GONE
        //隐藏日期
        systemNotifyView?.findViewById<View>(R.id.rc_conversation_date)?.visibility=View.GONE
    }


}
