/*
 * Shows a RongCloud IM conversation screen. The activity is paired with ConversationPresenter
 * through BaseActivity. When initView runs, it places a ConversationFragment into the rong_content
 * container, or reuses one that the fragment manager already holds under the same class-name tag.
 */
package com.cyretix.consultant.msg

import android.os.Bundle
import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity
import io.rong.imkit.conversation.ConversationFragment

class ConversationActivity : BaseActivity<ConversationPresenter>() {

    /**
     * Holds the fragment currently shown, and stays null until initConversationFragment has run.
     */
    private var fragment: ConversationFragment? = null

    override fun layoutId(): Int = R.layout.activity_conversation

    override fun setPresenter() = ConversationPresenter()

    override fun initView() {
        initConversationFragment()
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation)
    }

    private fun initConversationFragment() {
        val fragmentManager = supportFragmentManager
        // Reuse an already attached conversation fragment if there is one, otherwise add a new one
        val fragment = fragmentManager.findFragmentByTag(ConversationFragment::class.java.canonicalName)
        if (fragment != null) {
            this.fragment = fragment as ConversationFragment
            val transaction = fragmentManager.beginTransaction()
            // A fragment found again may have been hidden, so it is shown rather than added a
            // second time.
            transaction.show(this.fragment!!)
            // Allows the commit even after state has been saved, though the change may be lost on
            // restore.
            transaction.commitAllowingStateLoss()
        } else {
            this.fragment = ConversationFragment()
            val transaction = fragmentManager.beginTransaction()
            // Uses the same tag as the lookup, so a later call finds this instance instead of
            // stacking another.
            transaction.add(R.id.rong_content, this.fragment!!, ConversationFragment::class.java.canonicalName)
            transaction.commitAllowingStateLoss()
        }
    }

}
