/*
 * Screen with three ranking tabs, each a RankingFragment that receives its index. initData adds
 * the fragments in the same order as mTitles, so tab i shows title i over fragment index i. A
 * MyFragmentPagerAdapter feeds them into the ViewPager, which is linked to the tab layout.
 */
package com.cyretix.consultant.work

import android.content.Context
import android.content.Intent
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.MyFragmentPagerAdapter
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BaseFragment
import kotlinx.android.synthetic.main.activity_ranking.*

class RankingActivity : BaseActivity<RankingPresenter>() {

    private val mFragments = mutableListOf<BaseFragment<*>>()
    // The order must match the fragment indexes 0, 1 and 2 added in initData.
    private val mTitles = arrayOf("私聊响应率", "付费率", "续费率")

    companion object {

        fun start(context: Context?) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, RankingActivity::class.java))
        }
    }


    override fun setPresenter(): RankingPresenter = RankingPresenter()

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
    }

    override fun initData() {
        mFragments.add(RankingFragment.newInstence(0))
        mFragments.add(RankingFragment.newInstence(1))
        mFragments.add(RankingFragment.newInstence(2))

        viewpage.adapter = MyFragmentPagerAdapter(mFragments, mTitles, supportFragmentManager)
        // With three pages, a limit of 2 keeps every page alive from any position.
        viewpage.offscreenPageLimit = 2
        tab_layout.setupWithViewPager(viewpage)
    }

    override fun layoutId(): Int = R.layout.activity_ranking
}
