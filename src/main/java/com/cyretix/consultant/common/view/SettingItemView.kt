/*
 * Builds a horizontal settings row in code, fills the label and switch visibility from XML
 * attributes, and keeps the switch listener so it can be detached and reattached when the checked
 * state is set silently.
 */
package com.cyretix.consultant.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyretix.consultant.R

/**
 * Settings row: label (sivContent) and, when sivShowSwitch is true, a switch at the end.
 */
class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val mContentView: TextView = TextView(context)
    private val mSwitch: Switch = Switch(context)
    /**
     * Kept so setCheckedImmediatelyWithOutEvent can restore whatever listener was last set.
     */
    private var mSwitchListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        val dp = resources.displayMetrics.density
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The row is at least 50dp tall with 15dp horizontal padding.
        minimumHeight = (50 * dp).toInt()
        setPadding((15 * dp).toInt(), 0, (15 * dp).toInt(), 0)

        mContentView.setTextColor(Color.parseColor("#333333"))
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        // Weight 1 with width 0 lets the label take all the space the switch leaves.
        addView(mContentView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(mSwitch, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        mContentView.text = a.getString(R.styleable.SettingItemView_sivContent)
        // Defaults to false, so rows without the attribute show no switch.
        val showSwitch = a.getBoolean(R.styleable.SettingItemView_sivShowSwitch, false)
        a.recycle()
        mSwitch.visibility = if (showSwitch) View.VISIBLE else View.GONE
    }

    fun setContent(@StringRes resId: Int) {
        mContentView.setText(resId)
    }

    fun setSwitchCheckListener(listener: CompoundButton.OnCheckedChangeListener?) {
        mSwitchListener = listener
        // Null removes it; either way the value is remembered for silent updates.
        mSwitch.setOnCheckedChangeListener(listener)
    }

    // Shows a state loaded from elsewhere: no animation, and the listener is not called.
    fun setCheckedImmediatelyWithOutEvent(checked: Boolean) {
        // Detaching first is what keeps isChecked from firing the listener; it is reattached
        // afterwards even if it was null.
        mSwitch.setOnCheckedChangeListener(null)
        mSwitch.isChecked = checked
        mSwitch.jumpDrawablesToCurrentState()
        mSwitch.setOnCheckedChangeListener(mSwitchListener)
    }
}
