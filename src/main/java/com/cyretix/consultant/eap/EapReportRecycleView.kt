package com.cyretix.consultant.eap

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyretix.consultant.R

/**
 * 报告回执，EAP列表组件
 */
class EapReportRecycleView @JvmOverloads constructor(
        context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var titleText: TextView
    private lateinit var editText: TextView
    private lateinit var valueText: TextView
    private lateinit var imageView: ImageView


    fun init(editText: String) {
        initialize(editText)

    }

    private fun initialize(editString: String) {
        // Each call inflates the layout again into this view, and findViewById then returns the
        // first matching child, not the newest.
        inflate(context, R.layout.recycle_view_report, this)

        editText = findViewById(R.id.eap_report_edit)

    }

}
