/*
 * Shows a title above a vertical list of tappable labels and tracks which ones are chosen, either
 * one at a time or several, as indices in a sorted set. The title init must run before updateData,
 * because it adds the list container and sets isMultiple, which picks the check mark drawn on each
 * item. Taps change checkedSet and then refreshChecked copies it onto the items. The one-argument
 * init instead inflates a separate layout into this view and binds editText.
 */
package com.cyretix.consultant.eap

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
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
    /**
     * Created once with the view and refilled by updateData; child i always shows choices[i],
     * which refreshChecked relies on.
     */
    private val choiceLayout = LinearLayout(context)
    private var isMultiple = false
    private var choices: List<String> = emptyList()
    /**
     * Sorted, so clicking index 3 and then 1 gives {1, 3}: itemSelected returns 1 and
     * multipleSelected returns choices[1] then choices[3].
     */
    private val checkedSet = sortedSetOf<Int>()

    // Index into the list last passed in, -1 while nothing is chosen (single choice).
    val itemSelected: Int
        get() = if (checkedSet.isEmpty()) -1 else checkedSet.first()

    // The chosen labels in list order (multiple choice).
    val multipleSelected: List<String>
        get() = checkedSet.map { choices[it] }

    // Title shows a red leading "*" when isRed; isMultiple allows several choices, else one.
    fun init(title: String, isRed: Boolean, isMultiple: Boolean) {
        this.isMultiple = isMultiple
        orientation = VERTICAL
        titleText = TextView(context)
        val dark = ContextCompat.getColor(context, R.color.color_333333)
        val ss = SpannableString(title)
        // The span over 0..1 needs at least one character, so an empty title falls through to the
        // plain colour; "*Name" gets a red "*" and a dark "Name".
        if (isRed && title.isNotEmpty()) {
            ss.setSpan(ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(ForegroundColorSpan(dark), 1, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            titleText.setTextColor(dark)
        }
        titleText.text = ss
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // Converts 8dp to pixels, e.g. 24 px at a density of 3.0.
        val pad = (8 * resources.displayMetrics.density).toInt()
        titleText.setPadding(pad, pad, pad, pad)
        choiceLayout.orientation = VERTICAL
        // Clears earlier children so a repeated init does not stack a second title and list;
        // choiceLayout itself keeps its items.
        removeAllViews()
        addView(titleText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(choiceLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    // Shows the labels as choices and clears the selection.
    fun updateData(list: List<String>) {
        // Copying the list keeps the stored indices pointing at the same labels even if the
        // caller's list changes later.
        choices = ArrayList(list)
        // Old indices point into the previous list, so the selection is reset along with it.
        checkedSet.clear()
        val pad = (8 * resources.displayMetrics.density).toInt()
        choiceLayout.removeAllViews()
        choices.forEachIndexed { i, label ->
            val item = CheckedTextView(context)
            item.text = label
            item.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            // Uses the theme's standard checkbox or radio indicator, fixed when the item is built,
            // so changing isMultiple later leaves existing items as they are.
            item.setCheckMarkDrawable(resolveAttr(
                if (isMultiple) android.R.attr.listChoiceIndicatorMultiple else android.R.attr.listChoiceIndicatorSingle
            ))
            item.setPadding(pad, pad, pad, pad)
            item.setOnClickListener { onChoiceClicked(i) }
            choiceLayout.addView(item, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    // Shows the labels with the one equal to checked chosen.
    fun updateCheckedData(list: List<String>, checked: String?) {
        updateCheckedListData(list, listOfNotNull(checked))
    }

    // Shows the labels with every one found in checked chosen.
    fun updateCheckedListData(list: List<String>, checked: List<String>) {
        updateData(list)
        choices.forEachIndexed { i, label ->
            if (label in checked && (isMultiple || checkedSet.isEmpty())) checkedSet.add(i)
        }
        refreshChecked()
    }

    private fun onChoiceClicked(index: Int) {
        if (isMultiple) {
            // remove returns false when the index was not chosen, and then it is added, so each
            // tap toggles that one item.
            if (!checkedSet.remove(index)) checkedSet.add(index)
        } else {
            // In single mode, tapping the chosen item again keeps it chosen; there is no way to
            // return to -1 by tapping.
            checkedSet.clear()
            checkedSet.add(index)
        }
        refreshChecked()
    }

    /**
     * Assumes every child of choiceLayout is a CheckedTextView, as updateData builds them.
     */
    private fun refreshChecked() {
        for (i in 0 until choiceLayout.childCount) {
            (choiceLayout.getChildAt(i) as CheckedTextView).isChecked = i in checkedSet
        }
    }

    /**
     * Returns the resource id behind a theme attribute; resolveRefs is true, so a reference is
     * followed to its final resource.
     */
    private fun resolveAttr(attr: Int): Int {
        val tv = TypedValue()
        context.theme.resolveAttribute(attr, tv, true)
        return tv.resourceId
    }


    fun init(editText: String) {
        initialize(editText)

    }

    private fun initialize(editString: String) {
        // Passing this as the root appends the inflated layout after any existing children.
        inflate(context, R.layout.recycle_view_report, this)

        editText = findViewById(R.id.eap_report_edit)

    }

}
