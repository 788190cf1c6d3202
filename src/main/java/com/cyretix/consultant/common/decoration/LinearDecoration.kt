package com.cyretix.consultant.common.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gap of spacePx under each row of a vertical list, filled with color (0 leaves it transparent).
 * The default is a 1px light grey line.
 */
class LinearDecoration @JvmOverloads constructor(
    private val spacePx: Int = 1,
    color: Int = 0xFFEEEEEE.toInt()
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, spacePx)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (paint.color == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = (child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin).toFloat()
            c.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + spacePx, paint)
        }
    }
}
