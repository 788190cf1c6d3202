/*
 * Builds a three-part title bar in code inside a RelativeLayout: a 48dp back icon at the start, a
 * single-line title centred in the whole bar, and a right text button that can carry a leading
 * icon. XML attributes set the initial title and right button; setters change the title and attach
 * click listeners, and both buttons are public for direct changes.
 */
package com.cyretix.consultant.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyretix.consultant.R

/**
 * Title bar: back button on the left, centred title, optional text/icon button on the right.
 * Title and right button come from tbTitle / tbRightText / tbRightIcon; the right button is hidden
 * when neither text nor icon is given.
 */
class ToolBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /**
     * Public so callers can change the icon or visibility directly; no click listener is set by
     * default.
     */
    val mLeftButton: ImageView = ImageView(context)
    val mRightButton: TextView = TextView(context)
    private val mTitleView: TextView = TextView(context)

    /**
     * Empty string, not null, when no title is set.
     */
    val titleText: String
        get() = mTitleView.text.toString()

    init {
        val dp = resources.displayMetrics.density
        val textColor = Color.parseColor("#333333")

        mLeftButton.id = R.id.toolbar_left
        // Back arrow drawable from the AppCompat library, tinted to the text colour.
        mLeftButton.setImageResource(R.drawable.abc_ic_ab_back_material)
        mLeftButton.setColorFilter(textColor)
        mLeftButton.scaleType = ImageView.ScaleType.CENTER
        addView(mLeftButton, LayoutParams((48 * dp).toInt(), (48 * dp).toInt()).apply {
            addRule(ALIGN_PARENT_START)
            addRule(CENTER_VERTICAL)
        })

        mTitleView.id = R.id.toolbar_title
        mTitleView.setTextColor(textColor)
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        mTitleView.gravity = Gravity.CENTER
        mTitleView.maxLines = 1
        addView(mTitleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // Centred on the full bar width, independent of the buttons' sizes.
            addRule(CENTER_IN_PARENT)
        })

        mRightButton.id = R.id.toolbar_right
        mRightButton.setTextColor(textColor)
        mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        mRightButton.gravity = Gravity.CENTER
        // A 48dp minimum height matches the back button's touch size.
        mRightButton.minHeight = (48 * dp).toInt()
        mRightButton.setPadding((15 * dp).toInt(), 0, (15 * dp).toInt(), 0)
        addView(mRightButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_END)
            addRule(CENTER_VERTICAL)
        })

        val a = context.obtainStyledAttributes(attrs, R.styleable.ToolBarLayout)
        mTitleView.text = a.getString(R.styleable.ToolBarLayout_tbTitle)
        val rightText = a.getString(R.styleable.ToolBarLayout_tbRightText)
        val rightIcon = a.getDrawable(R.styleable.ToolBarLayout_tbRightIcon)
        a.recycle()
        mRightButton.text = rightText
        // The icon goes at the start side of the text; a null icon clears it.
        mRightButton.setCompoundDrawablesRelativeWithIntrinsicBounds(rightIcon, null, null, null)
        // Hidden only at construction; setting text later does not make it visible again.
        if (rightText.isNullOrEmpty() && rightIcon == null) {
            mRightButton.visibility = View.GONE
        }
    }

    fun setTitle(title: String?) {
        // Replaces the XML tbTitle; null clears the title.
        mTitleView.text = title
    }

    fun setLeftButtonOnClickListener(listener: View.OnClickListener?) {
        mLeftButton.setOnClickListener(listener)
    }

    fun setRightButtonOnClickListener(listener: View.OnClickListener?) {
        mRightButton.setOnClickListener(listener)
    }
}
