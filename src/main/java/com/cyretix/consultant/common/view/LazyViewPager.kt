/*
 * ViewPager adding a setter for a single listener of its own interface, which it wraps in an
 * adapter object and registers through the standard add and remove listener calls.
 */
package com.cyretix.consultant.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose callers listen through their own OnPageChangeListener; setting one replaces the
 * previous one.
 */
open class LazyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    interface OnPageChangeListener {
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
        fun onPageSelected(position: Int)
        fun onPageScrollStateChanged(state: Int)
    }

    /**
     * The wrapper currently registered, kept so the next call can remove it.
     */
    private var mListener: ViewPager.OnPageChangeListener? = null

    fun setOnPageChangeListener(listener: LazyViewPager.OnPageChangeListener?) {
        // Removing first keeps at most one wrapped listener attached, no matter how often the
        // setter runs.
        mListener?.let { removeOnPageChangeListener(it) }
        // Null leaves no listener; otherwise each callback is forwarded unchanged.
        mListener = listener?.let { l ->
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                    l.onPageScrolled(position, positionOffset, positionOffsetPixels)

                override fun onPageSelected(position: Int) = l.onPageSelected(position)

                override fun onPageScrollStateChanged(state: Int) = l.onPageScrollStateChanged(state)
            }
        }
        mListener?.let { addOnPageChangeListener(it) }
    }
}
