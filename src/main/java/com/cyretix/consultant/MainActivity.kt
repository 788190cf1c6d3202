/*
 * Hosts the four main tabs in one container. Tab clicks, the start intent and any later intent all
 * go through showTab, which hides the other tab fragments, adds the target fragment the first time
 * and shows it after that, then marks the matching tab view selected. currentIndex holds the shown
 * tab so repeated selections do nothing, and its start value of -1 makes the first call always
 * run. The foreground core service is started when the views are set up.
 */
package com.cyretix.consultant

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.base.BaseView
import com.cyretix.consultant.common.service.ForegroundCoreService
import com.cyretix.consultant.home.HomeFragment
import com.cyretix.consultant.mine.MineFragment
import com.cyretix.consultant.msg.MsgFragment
import com.cyretix.consultant.work.WorkFragment

/**
 * The four main tabs. Fragments are added once and then shown or hidden, so they keep their state
 * and get onHiddenChanged.
 */
class MainActivity : BaseActivity<BasePresenter<BaseView>>() {

    companion object {
        /**
         * Fragment tags are this prefix plus the tab index, so showTab finds existing fragments
         * with findFragmentByTag instead of keeping references.
         */
        private const val TAG_PREFIX = "main_tab_"

        /**
         * index 0..3 opens that tab; anything else (-1) opens the first.
         */
        fun start(context: Context, index: Int) {
            context.startActivity(Intent(context, MainActivity::class.java).putExtra(Contacts.INTENT_INDEX, index))
        }
    }

    private val tabIds = intArrayOf(R.id.main_tab_home, R.id.main_tab_work, R.id.main_tab_msg, R.id.main_tab_mine)
    private var currentIndex = -1

    override fun layoutId(): Int = R.layout.activity_main

    override fun setPresenter(): BasePresenter<BaseView>? = null

    override fun initView() {
        tabIds.forEachIndexed { i, id ->
            findViewById<View>(id)?.setOnClickListener { showTab(i) }
        }
        ContextCompat.startForegroundService(this, Intent(this, ForegroundCoreService::class.java))
    }

    override fun initData() {
        showTab(intent.getIntExtra(Contacts.INTENT_INDEX, -1))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showTab(intent.getIntExtra(Contacts.INTENT_INDEX, -1))
    }

    private fun showTab(index: Int) {
        // Out-of-range indexes fall back to the first tab: -1 or 7 both give 0.
        val target = if (index in tabIds.indices) index else 0
        if (target == currentIndex) return
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        for (i in tabIds.indices) {
            // Tabs never opened have no fragment yet and are skipped.
            val f = fm.findFragmentByTag(TAG_PREFIX + i) ?: continue
            if (i != target) ft.hide(f)
        }
        val shown = fm.findFragmentByTag(TAG_PREFIX + target)
        if (shown == null) {
            ft.add(R.id.main_container, newTab(target), TAG_PREFIX + target)
        } else {
            ft.show(shown)
        }
        // Allowing state loss keeps a tab switch from onNewIntent from throwing when the state is
        // already saved.
        ft.commitAllowingStateLoss()
        tabIds.forEachIndexed { i, id -> findViewById<View>(id)?.isSelected = i == target }
        currentIndex = target
    }

    /**
     * Any index past 2 builds MineFragment; showTab only passes 0 to 3.
     */
    private fun newTab(index: Int): Fragment = when (index) {
        0 -> HomeFragment()
        1 -> WorkFragment()
        2 -> MsgFragment()
        else -> MineFragment()
    }
}
