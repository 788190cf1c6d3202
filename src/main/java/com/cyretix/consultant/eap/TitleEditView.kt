/*
 * Inflates a title and an edit-field layout into this view, colours the title, and puts a hint in
 * the field. init must run first, because the lateinit views it binds are used by setETValue and
 * getEditText. After that the field's current text can be read through either getEditText or the
 * editText property.
 */
package com.cyretix.consultant.eap

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyretix.consultant.R
import io.rong.imkit.widget.refresh.util.SmartUtil

/**
 * 咨询报告，EAP列表组件
 */
class TitleEditView @JvmOverloads constructor(
        context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var titleText: TextView
    private lateinit var editView: EditText


    /**
     * isRed comes first and has a default, so callers that drop it must name title and hint.
     */
    fun init(isRed: Boolean = true, title: String, hint: String) {
        initialize(isRed, title, hint)

    }

    fun setETValue(value: String) {
        // The dark colour is set on each call, so text placed through here always shows in the
        // same colour.
        editView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        editView.setText(value)
    }

    private fun initialize(isRed: Boolean, title: String, hint: String) {
        inflate(context, R.layout.title_edit_consulation_report, this)

        titleText = findViewById(R.id.cr_recycle_title)
        editView = findViewById(R.id.cr_recycle_edit)
        val ss = SpannableString(title)
        // With isRed, "*Topic" shows a red "*" followed by dark "Topic"; otherwise the whole title
        // is dark.
        if (isRed) {
            ss.setSpan(ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_333333)), 1, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // dp2px already gives pixels, so the unit is PX, which stops the size from being
            // scaled a second time.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmartUtil.dp2px(14f).toFloat())
        } else {
            ss.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_333333)), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmartUtil.dp2px(14f).toFloat())
        }
        titleText.text = ss
        // The text is only a hint, so getEditText returns "" until the user types or setETValue runs.
        editView.hint = hint
    }

    /**
     * Reads the live field text on each call, so it reflects whatever the user has typed.
     */
    fun getEditText(): String {
        return editView.text.toString()
    }

    /**
     * Without the JVM rename, this property's getter would also be called getEditText and clash
     * with the function above.
     */
    @get:JvmName("editTextValue")
    val editText: String
        get() = getEditText()

}
