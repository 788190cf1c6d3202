/*
 * Draws 27 index entries in equal slices of its height and maps touch Y to a slice; the callback
 * fires only when the touched entry changes, and lifting or cancelling clears the highlight.
 */
package com.cyretix.consultant.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * Vertical index "*", A-Z. Touching or sliding over a letter reports it; "*" stands for the top
 * of the list.
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface ISideBarSelectCallBack {
        fun onSelectStr(index: Int, selectStr: String)
    }

    /**
     * Index 0 is "*", and 1 to 26 are A to Z.
     */
    private val letters = arrayOf("*") + ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }
    /**
     * -1 means nothing is highlighted.
     */
    private var selected = -1
    private var callBack: ISideBarSelectCallBack? = null

    fun setOnStrSelectCallBack(callBack: ISideBarSelectCallBack?) {
        this.callBack = callBack
    }

    override fun onDraw(canvas: Canvas) {
        val itemHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, s ->
            paint.color = if (i == selected) Color.parseColor("#298EFD") else Color.parseColor("#666666")
            // Places the middle of the text, between ascent and descent, at the middle of its
            // slice.
            val baseline = itemHeight * i + (itemHeight - paint.descent() - paint.ascent()) / 2
            canvas.drawText(s, width / 2f, baseline, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // E.g. height 540 gives 20px slices; y 45 maps to 2, "B"; touches above or below the view
        // clamp to the first or last entry.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (index != selected) {
                    selected = index
                    callBack?.onSelectStr(index, letters[index])
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selected = -1
                invalidate()
            }
        }
        // Always consuming the event keeps the MOVE and UP events coming to this view.
        return true
    }
}
