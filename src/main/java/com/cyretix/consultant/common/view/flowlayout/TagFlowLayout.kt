/*
 * Rebuilds all children whenever the adapter property is set, so later data changes need the
 * adapter assigned again.
 */
package com.cyretix.consultant.common.view.flowlayout

import android.content.Context
import android.util.AttributeSet

/**
 * FlowLayout filled from a TagAdapter; tags without layout params get 5dp margins.
 */
class TagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlowLayout(context, attrs) {

    var adapter: TagAdapter<*>? = null
        set(value) {
            field = value
            removeAllViews()
            val margin = (5 * resources.displayMetrics.density).toInt()
            for (i in 0 until (value?.count ?: 0)) {
                // Positions whose view is null are skipped.
                val tag = value?.createView(this, i) ?: continue
                // A tag's own params are converted to margin params, keeping its margins if it
                // already had some.
                val lp = tag.layoutParams?.let { generateLayoutParams(it) }
                    ?: MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                        setMargins(margin, margin, margin, margin)
                    }
                addView(tag, lp)
            }
        }
}
