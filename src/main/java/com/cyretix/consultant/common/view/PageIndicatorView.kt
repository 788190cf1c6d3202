/*
 * Draws one dot per page as a plain View in a centred horizontal row; initIndicator must run
 * before setSelectedPage, which only recolours the dots that exist.
 */
package com.cyretix.consultant.common.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * Row of page dots; the selected page's dot is highlighted.
 */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val dots = mutableListOf<View>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun initIndicator(count: Int) {
        removeAllViews()
        dots.clear()
        val dp = resources.displayMetrics.density
        repeat(count) {
            val dot = View(context)
            // Each dot is 6dp square with 3dp on both sides, so dots sit 6dp apart.
            addView(dot, LayoutParams((6 * dp).toInt(), (6 * dp).toInt()).apply {
                setMargins((3 * dp).toInt(), 0, (3 * dp).toInt(), 0)
            })
            dots.add(dot)
        }
        // Page 0 starts highlighted after every rebuild.
        setSelectedPage(0)
    }

    fun setSelectedPage(page: Int) {
        // Pages outside 0 until count leave every dot grey.
        dots.forEachIndexed { i, dot ->
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(if (i == page) "#298EFD" else "#D8D8D8"))
            }
        }
    }
}
