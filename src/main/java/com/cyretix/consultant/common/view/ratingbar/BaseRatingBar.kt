/*
 * Draws five stars as a path: every star is first painted grey, then the gold fill is clipped to
 * the rated fraction of its width. Measuring asks for 16dp stars with quarter-star gaps, and
 * drawing rescales to whatever size the view was given.
 */
package com.cyretix.consultant.common.view.ratingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Read-only row of 5 stars; the rating (0-5, fractions allowed) fills them from the left.
 */
open class BaseRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val numStars = 5
    private var mRating = 0f
    private val starPath = Path()
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E0E0E0") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB400") }

    fun setRating(rating: Float) {
        // Values out of range are clamped, e.g. 7 becomes 5 and -1 becomes 0.
        mRating = rating.coerceIn(0f, numStars.toFloat())
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val star = (16 * resources.displayMetrics.density).toInt()
        // E.g. density 2 gives 32px stars and 8px gaps, so 5*32 + 4*8 = 192px plus padding.
        val gap = star / 4
        setMeasuredDimension(
            resolveSize(star * numStars + gap * (numStars - 1) + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(star + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val h = (height - paddingTop - paddingBottom).toFloat()
        val w = (width - paddingLeft - paddingRight).toFloat()
        // The row is 5 + 4/4 = 6 star widths wide, so the star size is the smaller of the height
        // and a sixth of the width.
        val size = min(h, w / (numStars + (numStars - 1) / 4f))
        val gap = size / 4
        for (i in 0 until numStars) {
            val left = paddingLeft + i * (size + gap)
            buildStar(left, paddingTop + (h - size) / 2, size)
            canvas.drawPath(starPath, emptyPaint)
            // E.g. rating 3.5 gives 1, 1, 1, 0.5, 0 for the five stars.
            val fill = (mRating - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(left, 0f, left + size * fill, height.toFloat())
                canvas.drawPath(starPath, fillPaint)
                canvas.restore()
            }
        }
    }

    private fun buildStar(left: Float, top: Float, size: Float) {
        val cx = left + size / 2
        val cy = top + size / 2
        val outer = size / 2
        val inner = outer * 0.4f
        starPath.reset()
        for (k in 0 until 10) {
            val r = if (k % 2 == 0) outer else inner
            // Ten points alternate outer and inner radius 36 degrees apart, starting straight up
            // at -90 degrees.
            val angle = Math.PI / 5 * k - Math.PI / 2
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (k == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }
}
