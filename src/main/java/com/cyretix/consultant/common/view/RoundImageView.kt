/*
 * Clips the normal ImageView drawing to a path rebuilt on each onDraw from the current size, type
 * and corner radius.
 */
package com.cyretix.consultant.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView clipped to a circle (type 0) or to a rectangle with rounded corners (type 1).
 */
open class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * Starts as a rounded rect with radius 0, which draws as a plain rectangle until
     * setCornerRadius is called.
     */
    private var mType = TYPE_ROUND
    private var mCornerRadius = 0f
    private val mPath = Path()
    private val mRect = RectF()

    /**
     * Radius is taken in pixels, not dp.
     */
    fun setCornerRadius(radiusPx: Int) {
        mCornerRadius = radiusPx.toFloat()
        invalidate()
    }

    fun setImageType(type: Int) {
        mType = type
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        mPath.reset()
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        if (mType == TYPE_CIRCLE) {
            // The circle uses the shorter side, so a 100x60 view gets radius 30 centred at (50,
            // 30).
            mPath.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        } else {
            mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW)
        }
        val count = canvas.save()
        canvas.clipPath(mPath)
        super.onDraw(canvas)
        // Restoring to the saved count drops the clip so later drawing is not cut.
        canvas.restoreToCount(count)
    }

    companion object {
        const val TYPE_CIRCLE = 0
        const val TYPE_ROUND = 1
    }
}
