/*
 * Spaces grid cells and paints the spaces. getItemOffsets reserves room around each cell from
 * space. onDraw fills the area between each child's decorated bounds and its own edges.
 * setPaintWidth sets space and returns the decoration for chaining.
 */
package com.cyretix.consultant.common.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of the paint width between grid cells, filled with color (0 leaves them transparent). With
 * a GridLayoutManager the gaps are only between cells; with other layout managers (paged grids)
 * each cell gets half a gap on every side.
 */
open class DividerGridItemDecoration @JvmOverloads constructor(color: Int = 0) : RecyclerView.ItemDecoration() {

    private var space = 1
    private val paint = Paint().apply { this.color = color }
    private val bounds = Rect()

    fun setPaintWidth(px: Int): DividerGridItemDecoration {
        space = px
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lm = parent.layoutManager
        if (lm is GridLayoutManager) {
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            val spanCount = lm.spanCount
            val column = lp.spanIndex
            val position = parent.getChildAdapterPosition(view)
            // Cells in the first span group get no top gap; a view with no adapter position counts
            // as row 0.
            val row = if (position == RecyclerView.NO_POSITION) 0 else lm.spanSizeLookup.getSpanGroupIndex(position, spanCount)
            // Column offsets make every cell lose the same width: with spanCount 3 and space 9,
            // column 0 gets left 0 right 6, column 1 gets left 3 right 3, and column 2 gets left 6
            // right 0.
            outRect.left = column * space / spanCount
            outRect.right = space - (column + lp.spanSize) * space / spanCount
            outRect.top = if (row > 0) space else 0
        } else {
            // An odd space splits unevenly: space 5 gives 2 on the left and top, 3 on the right
            // and bottom.
            val half = space / 2
            outRect.set(half, half, space - half, space - half)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val lm = parent.layoutManager ?: return
        // Color 0 means transparent gaps, so nothing is drawn.
        if (paint.color == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            lm.getDecoratedBoundsWithMargins(child, bounds)
            val l = child.left.toFloat()
            val t = child.top.toFloat()
            val r = child.right.toFloat()
            val b = child.bottom.toFloat()
            c.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), t, paint)
            c.drawRect(bounds.left.toFloat(), b, bounds.right.toFloat(), bounds.bottom.toFloat(), paint)
            c.drawRect(bounds.left.toFloat(), t, l, b, paint)
            c.drawRect(r, t, bounds.right.toFloat(), b, paint)
        }
    }
}
