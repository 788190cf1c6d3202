/*
 * Hosts two ConsultationReportFragment pages in a LazyViewPager and keeps them in step with a
 * two-button tab group. initData builds the fragments and binds them, with their titles, to the
 * pager. It then wires both directions: checking a tab moves the pager and calls
 * upDateFragment(false) on that page, and a page change recolors the tab labels. mFragments and
 * mTitles share the same indexes, so position 0 is the pending tab and position 1 is the submitted
 * tab.
 */
package com.cyretix.consultant.eap.report.consult

import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.MyFragmentPagerAdapter
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BaseFragment
import com.cyretix.consultant.common.view.LazyViewPager
import kotlinx.android.synthetic.main.activity_consultation_report.*

class ConsultationReportAct : BaseActivity<ConsultationReportPresenter>() {

    // The order matters because the tab listener reads index 0 and index 1 directly, and these
    // must line up with mTitles.
    private val mFragments = ArrayList<BaseFragment<*>>()
    // These are the tab titles, pending and then submitted, and they go to the adapter in the same
    // order as mFragments.
    private val mTitles = arrayOf("待提交", "已提交")

    override fun setPresenter(): ConsultationReportPresenter {
        return ConsultationReportPresenter()
    }

    override fun initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init()
        toolBar.setLeftButtonOnClickListener(this)
    }

    override fun initData() {

        // The two pages differ only in the argument: 1 for the first tab and 2 for the second.
        mFragments.add(ConsultationReportFragment.newInstence(1))
        mFragments.add(ConsultationReportFragment.newInstence(2))

        viewpage.setAdapter(MyFragmentPagerAdapter(mFragments, mTitles, supportFragmentManager))
        viewpage.setOffscreenPageLimit(2)
        eap_consult_tab_layout.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.eap_consult_wait_submit -> {
                    viewpage.setCurrentItem(0)
                    mFragments.get(0).upDateFragment(false)
                }
                R.id.eap_consult_submited -> {
                    viewpage.setCurrentItem(1)
                    mFragments.get(1).upDateFragment(false)
                }
            }
        }
        viewpage.setOnPageChangeListener(object : LazyViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only the label colors follow a swipe: position 0 highlights the first label, and any
            // other position highlights the second. The tab group's checked button is left as it
            // is.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    eap_consult_wait_submit.setTextColor(ContextCompat.getColor(this@ConsultationReportAct, R.color.color_333333))
                    eap_consult_submited.setTextColor(ContextCompat.getColor(this@ConsultationReportAct, R.color.color_999999))
                } else {
                    eap_consult_submited.setTextColor(ContextCompat.getColor(this@ConsultationReportAct, R.color.color_333333))
                    eap_consult_wait_submit.setTextColor(ContextCompat.getColor(this@ConsultationReportAct, R.color.color_999999))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun layoutId(): Int = R.layout.activity_consultation_report
}
