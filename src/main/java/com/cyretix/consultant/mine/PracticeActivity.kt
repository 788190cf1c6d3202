/*
 * Builds a tabbed pager of practice lists from the category items the presenter loads. Each item
 * becomes one PracticeFragment, keyed by its itemValue, with itemName as the tab title. The
 * adapter, the page limit and the tab bar are all set in the success callback.
 */
package com.cyretix.consultant.mine

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.MyFragmentPagerAdapter
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BaseFragment
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.view.ToolBarLayout

import java.util.ArrayList

class PracticeActivity : BaseActivity<PracticePresenter>() {

    /**
     * Cleared and rebuilt on each successful load, so repeated loads do not add duplicate pages.
     */
    private val mFragments: MutableList<BaseFragment<*>> = ArrayList()


    override fun setPresenter(): PracticePresenter {
        return PracticePresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_practice
    }

    override fun initView() {
        findViewById<ToolBarLayout>(R.id.toolBar)
            .setLeftButtonOnClickListener(this)
    }

    override fun initData() {
        mPresenter?.getDataItemDetailListByItemValue()
    }

    fun onTypeDataSuccess(data: ArrayList<CommonTypeItemBean>) {
        mFragments.clear()
        data.forEach {
            // Fragments are added in the order the data comes in, and that order matches the
            // titles built below.
            mFragments.add(PracticeFragment.newInstence(it.itemValue))
        }
        findViewById<ViewPager>(R.id.viewpage).adapter =
            MyFragmentPagerAdapter(
                mFragments,
                data.map { t -> t.itemName ?: "--" } .toTypedArray(),
                supportFragmentManager
            )
        // With 4 items the limit is 4, so every page stays alive and is not rebuilt when the user
        // switches tabs.
        findViewById<ViewPager>(R.id.viewpage).offscreenPageLimit = data.size
        // The tabs are taken from the adapter's titles, so this must run after the adapter is set.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpage))
    }

}
