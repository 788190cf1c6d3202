/*
 * Shows an expert's products in two pager tabs, one fragment per publish state, and keeps a
 * radio-button tab bar in step with the pager. The EAP flag arrives as an intent extra and is read
 * in initView. It is then passed to the add-product screen and to each fragment, so initView must
 * run before initData. Checking a radio button moves the pager and asks that fragment to update.
 * Swiping the pager checks the matching button.
 */
package com.cyretix.consultant.work

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.MyFragmentPagerAdapter
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BaseFragment
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.LazyViewPager
import com.cyretix.consultant.common.view.ToolBarLayout

class GoodsManageActivity : BaseActivity<GoodsManagePresenter>() {

    /**
     * The list index doubles as the tab index that each fragment receives, and the fragment
     * presenter turns it into the publish filter.
     */
    private val mFragments = ArrayList<BaseFragment<*>>()
    /**
     * Tab titles, in the same order as mFragments.
     */
    private val mTitles = arrayOf("上架销售中", "待上架")
    private var isEap = false

    override fun layoutId(): Int = R.layout.activity_goods_manage

    override fun setPresenter(): GoodsManagePresenter = GoodsManagePresenter()

    override fun initView() {
        // Defaults to false when the extra is absent, and stays false when there is no intent.
        intent?.let { isEap = it.getBooleanExtra("IsEapProduct", false) }
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<Button>(R.id.btn_add_goods).setOnClickListener {
            PublishGoodsActivity.start(this, isEap = isEap)
        }
        findViewById<TextView>(R.id.tv_help).setOnClickListener { ToastUtil.showLong("暂未开放") }
    }

    override fun initData() {
        mFragments.add(GoodsManageFragment.newInstence(0, isEap))
        mFragments.add(GoodsManageFragment.newInstence(1, isEap))
        findViewById<LazyViewPager>(R.id.viewpage).adapter = MyFragmentPagerAdapter(mFragments, mTitles, supportFragmentManager)
        // With only two pages, a limit of 2 keeps both pages inside the offscreen limit.
        findViewById<LazyViewPager>(R.id.viewpage).offscreenPageLimit = 2

        findViewById<RadioGroup>(R.id.rg_tab_layout).setOnCheckedChangeListener{group,checkId ->
            when (checkId) {
                // rb_nor selects page 1 and rb_pre selects page 0. A programmatic check from
                // onPageSelected also reaches this listener, so a swipe refreshes the shown
                // fragment as well.
                R.id.rb_nor -> {findViewById<LazyViewPager>(R.id.viewpage).currentItem = 1;mFragments[1].upDateFragment(false)}
                R.id.rb_pre -> {findViewById<LazyViewPager>(R.id.viewpage).currentItem = 0;mFragments[0].upDateFragment(false)}
            }
        }

        findViewById<LazyViewPager>(R.id.viewpage).setOnPageChangeListener(object : LazyViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Any position other than 0 is treated as the second tab.
                if(position == 0)
                   findViewById<RadioButton>(R.id.rb_pre).isChecked = true
                    else
                    findViewById<RadioButton>(R.id.rb_nor).isChecked = true
            }

        })
    }

    companion object {
        /**
         * A null context starts nothing.
         */
        fun start(context: Context?,isEap: Boolean) {
            context?.startActivity(Intent(context, GoodsManageActivity::class.java).also { it.putExtra("IsEapProduct",isEap) })
        }
    }
}
