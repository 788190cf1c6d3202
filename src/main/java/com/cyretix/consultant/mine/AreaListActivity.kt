/*
 * Lets the user pick a province, then a city, then optionally a district, with one swipeable page
 * per level, and returns the choice to the caller as an AddressResultInfo. Each pick in a list
 * asks AreaListPresenter for the children of that code. The reply comes back through
 * onDataSuccess, which fills or adds the next AreaPager in pagers and moves the pager to it. The
 * level a click applies to follows the selected page, so switchRecord's branch matches whichever
 * tab is showing. initLineWidth keeps the tab labels and the sliding indicator in step with how
 * many pages exist.
 */
package com.cyretix.consultant.mine

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.AreaAddressItemBean
import com.cyretix.consultant.common.view.AreaPager
import com.cyretix.consultant.common.view.LazyViewPager
import com.cyretix.consultant.mine.bean.AddressResultInfo
import kotlinx.android.synthetic.main.activity_area_list.*

class AreaListActivity : BaseActivity<AreaListPresenter>(), View.OnClickListener {



    private var adapter: AreaPagerAdapter? = null
    // Read from INTENT_TYPE in initData, default 0; the value -1 makes the city pick end the
    // selection without asking for districts.
    private var index = 0
    // Width in pixels of one tab, which is also the indicator's width and its step when sliding;
    // set in initLineWidth.
    private var lineWidth: Int = 0
    // Pages in level order: index 0 province, 1 city, 2 district. The adapter reads this list
    // directly, so every size change is followed by initLineWidth, which calls
    // notifyDataSetChanged.
    private val pagers: MutableList<AreaPager> = mutableListOf()

    // Level that a list click applies to: 1 province, 2 city, 3 district. onPageSelected keeps it
    // equal to the selected page plus one.
    private var currentType = 1

    private var mProvince = AreaPager(this)
    private var mCity = AreaPager(this)
    private var mArea = AreaPager(this)

    // Collects the chosen names and codes level by level and is sent back under
    // Contacts.INTENT_OBJ.
    private val mAddressInfo =  AddressResultInfo()


    private val dealOnPagerChangeListener = object : LazyViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Moves the indicator by whole tabs plus the scroll fraction, e.g. lineWidth 360,
            // position 1, offset 0.5 gives 540 px.
            findViewById<View>(R.id.indicate_line).translationX = lineWidth * positionOffset + position * lineWidth
        }

        override fun onPageSelected(position: Int) {
            // Page 0 maps to type 1, so tapping an item after swiping back to an earlier tab
            // changes that level.
            currentType = position + 1
            val normalColor = resources.getColor(R.color.text_color_2a)
            val selectedColor = resources.getColor(R.color.color_298EFD)
            findViewById<TextView>(R.id.tv_province).setTextColor(if ((position == 0)) selectedColor else normalColor)
            findViewById<TextView>(R.id.tv_city).setTextColor(if ((position == 1)) selectedColor else normalColor)
            findViewById<TextView>(R.id.tv_area).setTextColor(if ((position == 2)) selectedColor else normalColor)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }
    private val dealOnItemClickListener =
        AreaPager.DealOnItemClickListener { list, position -> switchRecord(list[position] as AreaAddressItemBean) }

    // Stores the clicked item at the current level, then either requests the next level's list or
    // finishes with RESULT_OK and the collected info.
    private fun switchRecord(item: AreaAddressItemBean) {
        when (currentType) {
            1 -> {
                mAddressInfo.provinceName = item.name
                mAddressInfo.provinceCode = item.areaCode
                // Type 2 travels with the request so that the reply lands in the city page.
                mPresenter?.getAreaShortListByParentCode(item.areaCode, 2)
                // A new province makes any district page stale, so that page is dropped before the
                // cities arrive.
                flashUI()
            }
            2 -> {
                mAddressInfo.cityName = item.name
                mAddressInfo.cityCode = item.areaCode
                // With index -1 the caller wants only province and city, so the result is returned
                // here and no district list is loaded.
                if (index == -1) {
                    intent.putExtra(Contacts.INTENT_OBJ, mAddressInfo)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    mPresenter?.getAreaShortListByParentCode(item.areaCode, 3)
                }
            }
            3 -> {
                mAddressInfo.areaName = item.name
                mAddressInfo.areaCode = item.areaCode
                intent.putExtra(Contacts.INTENT_OBJ, mAddressInfo)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 选择地址pagerAdapter
     */
    private inner class AreaPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return pagers.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
           // instantiateItem returns the page view itself as the key, so an identity comparison is
           // enough.
           return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = pagers[position].view
            // Listener and UI setup run each time the pager creates this page, including when a
            // destroyed page is created again.
            pagers[position].initListener()
            pagers[position].flashUI()
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * 切换地址
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Each tab jumps to its page only if it is not already there; the page change listener
            // then updates the colours and currentType.
            R.id.tv_province -> if (viewpager.currentItem != 0) viewpager.currentItem = 0
            R.id.tv_area -> if (viewpager.currentItem != 2) viewpager.currentItem = 2
            R.id.tv_city -> if (viewpager.currentItem != 1) viewpager.currentItem = 1
        }
    }

    /**
     * 重置省市区视图
     */
    private fun flashUI() {
        // Keeps the province and city pages; the city page is refilled in place when the next city
        // list arrives.
        if (pagers.size > 2) {
            pagers.removeAt(2)
        }
        initLineWidth()
    }
    /**
     * 重置游标 和 省市区视图
     */
    fun initLineWidth() {
        // Example on a 1080 px screen: 2 pages give 540 px tabs with the district label hidden, 3
        // pages give 360 px with all labels shown, and 0 or 1 page gives full width with only the
        // province label.
        when {
            pagers.size != 1 && pagers.size != 0 -> if (pagers.size == 2) {
                lineWidth = resources.displayMetrics.widthPixels / pagers.size
                tv_city.visibility = View.VISIBLE
                tv_area.visibility = View.GONE
            } else {
                this.lineWidth = resources.displayMetrics.widthPixels / pagers.size
                tv_city.visibility = View.VISIBLE
                tv_area.visibility = View.VISIBLE
            }
            else -> {
                lineWidth = resources.displayMetrics.widthPixels
                tv_city.visibility = View.GONE
                tv_area.visibility = View.GONE
            }
        }
        // Refreshes the pager after pagers changed size, then gives the indicator the new tab
        // width.
        adapter?.notifyDataSetChanged()
        indicate_line.layoutParams.width = lineWidth
    }
    override fun setPresenter(): AreaListPresenter {
        return AreaListPresenter()
    }
    /**
     * onDataSuccess(当前集合, 省/市/区)
     */
    fun onDataSuccess(data: MutableList<AreaAddressItemBean>, type: Int) {
        // Each level appends its page only when the list has just reached that position; otherwise
        // it reuses the page already there, so repeated picks refill it instead of adding
        // duplicates. The click listener is set again and the pager moves to the level just
        // loaded.
        if (type == 1) {
            if (pagers.size == 0) {
                pagers.add(mProvince)
            } else {
                mProvince = pagers[0]
            }
            mProvince.setData(data)
            initLineWidth()
            mProvince.setOnItemClick(dealOnItemClickListener)
            viewpager.currentItem = 0
        }
        if (type == 2) {
            if (pagers.size == 1) {
                pagers.add(mCity)
            } else {
                mCity = pagers[1]
            }
            mCity.setData(data)
            initLineWidth()
            mCity.setOnItemClick(dealOnItemClickListener)
            viewpager.currentItem = 1
        }
        if (type == 3) {
            if (pagers.size == 2) {
                pagers.add(mArea)
            } else {
                mArea = pagers[2]
            }
            mArea.setData(data)
            initLineWidth()
            mArea.setOnItemClick(dealOnItemClickListener)
            viewpager.currentItem = 2
        }
    }

    override fun initView() {
        adapter = AreaPagerAdapter()
        viewpager.adapter = adapter
        toolBar.setLeftButtonOnClickListener { finish() }
        viewpager.setOnPageChangeListener(dealOnPagerChangeListener)
        tv_province.setOnClickListener(this)
        tv_city.setOnClickListener(this)
        tv_area.setOnClickListener(this)
    }

    override fun initData() {
        // The default 0 gives the full province, city and district flow (see switchRecord).
        index = intent.getIntExtra(Contacts.INTENT_TYPE,0)
        // A null parent code asks for the top level, which is loaded as type 1 into the province
        // page.
        mPresenter?.getAreaShortListByParentCode(null, 1)
    }

    override fun layoutId(): Int {
       return R.layout.activity_area_list
    }
}
