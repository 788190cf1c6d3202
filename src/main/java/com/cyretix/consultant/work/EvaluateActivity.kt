/*
 * Review list screen with four pages, one EvaluateFragment per filter index 0 to 3, shown in a
 * ViewPager with a radio group acting as tabs. Checking a tab moves the pager and calls
 * upDateFragment(false) on that page, and swiping the pager checks the matching radio button. The
 * adapter pairs mTitles with mFragments by position, so both must stay in the same order.
 */
package com.cyretix.consultant.work

import android.content.Context
import android.content.Intent

import androidx.viewpager.widget.ViewPager

import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.MyFragmentPagerAdapter
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BaseFragment
import kotlinx.android.synthetic.main.activity_evaluate_x.*

class EvaluateActivity : BaseActivity<EvaluatePresenter>() {

    companion object {

        fun start(context: Context?) {
            context?.startActivity(Intent(context, EvaluateActivity::class.java))
        }

    }

    override fun setPresenter(): EvaluatePresenter = EvaluatePresenter()

    override fun layoutId(): Int = R.layout.activity_evaluate_x
    // Filled in initData. A page's position in this list equals both its pager position and its
    // tab index.
    private val mFragments= ArrayList<BaseFragment<*>>()
    private val mTitles = arrayOf("全部","好评","中评","差评")
    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
    }

    override fun initData() {

        // The argument is the page index, which ends up in the fragment's arguments.
        mFragments.add(EvaluateFragment.newInstence(0))
        mFragments.add(EvaluateFragment.newInstence(1))
        mFragments.add(EvaluateFragment.newInstence(2))
        mFragments.add(EvaluateFragment.newInstence(3))

        viewpage.adapter = MyFragmentPagerAdapter(mFragments,mTitles,supportFragmentManager)
        // A limit of 4 with four pages keeps every page alive, so switching tabs does not recreate
        // them.
        viewpage.offscreenPageLimit = 4
        rg_tab_layout.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_tab1 -> {
                    viewpage.currentItem = 0
                    mFragments[0].upDateFragment(false)
                }
                R.id.rb_tab2 -> {
                    viewpage.currentItem = 1
                    mFragments[1].upDateFragment(false)
                }

                R.id.rb_tab3 -> {
                    viewpage.currentItem = 2
                    mFragments[2].upDateFragment(false)
                }

                R.id.rb_tab4 -> {
                    viewpage.currentItem = 3
                    mFragments[3].upDateFragment(false)
                }
            }
        }


        // Checking a button here fires the radio group listener above when the selection actually
        // changes. That listener sets currentItem to the same page and calls
        // upDateFragment(false), so a swipe also triggers the update.
        viewpage.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> rb_tab1.isChecked = true
                    1 -> rb_tab2.isChecked = true
                    2 -> rb_tab3.isChecked = true
                    3 -> rb_tab4.isChecked = true
                }
            }

        })
    }
}
