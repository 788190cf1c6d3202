/*
 * Shows an order list as five OrderListFragment pages in a ViewPager, kept in step with a
 * five-button radio group. start passes a starting tab and an EAP flag through the Intent.
 * initData builds the pages, sets up both listeners, then checks the starting button. Tapping a
 * tab moves the pager and updates that page, and swiping checks the matching button.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.MyFragmentPagerAdapter
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BaseFragment
import kotlinx.android.synthetic.main.activity_order_list.*

class OrderListActivity : BaseActivity<OrderListPresenter>() {
    private val mFragments: MutableList<BaseFragment<*>> = mutableListOf()
    companion object {
        // A null context makes this do nothing, and isEap defaults to false.
        fun start(context: Context?, index: Int, isEap : Boolean = false) {
            context?.startActivity(
                Intent(context, OrderListActivity::class.java)
                    .putExtra(Contacts.INTENT_INDEX, index)
                    .putExtra(Contacts.IS_EAP, isEap)
            )
        }
    }

    override fun setPresenter(): OrderListPresenter {
        return OrderListPresenter()
    }

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
    }

    override fun initData() {
        val index = intent.getIntExtra(Contacts.INTENT_INDEX, 0)
        val isEapOrder = intent.getBooleanExtra(Contacts.IS_EAP,false)

        // Pages are built with the values 0, 5, 10, 15 and 20 in that order, and each gets the
        // same EAP flag, so position i belongs to rb_tab(i+1).
        mFragments.add(OrderListFragment.newInstence(0,isEapOrder))
        mFragments.add(OrderListFragment.newInstence(5,isEapOrder))
        mFragments.add(OrderListFragment.newInstence(10,isEapOrder))
        mFragments.add(OrderListFragment.newInstence(15,isEapOrder))
        mFragments.add(OrderListFragment.newInstence(20,isEapOrder))
        viewpage.adapter =
            MyFragmentPagerAdapter(mFragments, null, supportFragmentManager)
        // With five pages, a limit of 5 keeps every page alive.
        viewpage.offscreenPageLimit = 5
        // This must match the page order above: button n shows position n-1 and calls
        // upDateFragment(false) on that fragment.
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
                R.id.rb_tab5 -> {
                    viewpage.currentItem = 4
                    mFragments[4].upDateFragment(false)

                }
            }
        }
        // Swiping checks the matching button, which runs the group listener above, so the page
        // swiped to is also updated.
        viewpage.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> rb_tab1.isChecked = true
                    1 -> rb_tab2.isChecked = true
                    2 -> rb_tab3.isChecked = true
                    3 -> rb_tab4.isChecked = true
                    4 -> rb_tab5.isChecked = true
                }
            }
        })
        // This runs after both listeners are set, so the first check also moves the pager and
        // updates that page. For example, index 3 checks rb_tab3 and shows position 2, while 0, 1
        // and any unlisted value open the first tab.
        rg_tab_layout.check(
            when (index) {
                5 -> R.id.rb_tab5
                4 -> R.id.rb_tab4
                3 -> R.id.rb_tab3
                2 -> R.id.rb_tab2
                else -> R.id.rb_tab1
            }
        )
    }

    // No ids are handled here, so the base class handles every click, including the toolbar's left
    // button.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            else -> {
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_order_list
    }
}
