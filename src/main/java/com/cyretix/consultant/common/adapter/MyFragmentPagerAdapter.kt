/*
 * Pager adapter over a list of fragments with optional tab titles. setData replaces both lists
 * together and tells the pager to refresh. setPrimaryItem records the view of the page the pager
 * reports as current, and getPrimaryItem returns it to callers.
 */
package com.cyretix.consultant.common.adapter

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.cyretix.consultant.common.base.BaseFragment

open class MyFragmentPagerAdapter(var mFragmnets: List<BaseFragment<*>>, var mTitle: Array<String>? = null, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var mCurrentView: View? = null

    fun setData(data: List<BaseFragment<*>>, titles: Array<String>) {
        mTitle=titles
        mFragmnets=data
        notifyDataSetChanged()
    }

    override fun getItem(pos: Int): Fragment {
        return mFragmnets[pos]
    }

    override fun getCount(): Int {
        return mFragmnets.size
    }

    /**
     * With no titles the tab text is empty. A titles array shorter than the fragment list throws
     * for the missing positions.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return mTitle?.get(position) ?: ""
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            mCurrentView = obj
        } else if (obj is Fragment) {
            // This is null until the fragment has created its view, so getPrimaryItem can return
            // null.
            mCurrentView = obj.view
        }
    }

    fun getPrimaryItem(): View? {
        return mCurrentView
    }


}
