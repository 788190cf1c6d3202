/*
 * Message tab fragment whose only work is to host the conversation list: initView places a new
 * MyConversationListFragment into its container through the child fragment manager.
 */
package com.cyretix.consultant.msg

import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseFragment

class MsgFragment : BaseFragment<MsgPresenter>() {

    override fun setPresenter(): MsgPresenter {
        return MsgPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_msg
    }

    override fun initView() {
        val conversationList = MyConversationListFragment()
        childFragmentManager.beginTransaction().replace(R.id.container, conversationList).commit()
    }

    override fun initData() {
    }


}
