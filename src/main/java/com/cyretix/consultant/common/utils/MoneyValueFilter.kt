package com.cyretix.consultant.common.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts a money amount: digits with at most one point and two decimals.
 */
class MoneyValueFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
        return if (MONEY.matches(result)) null else dest.subSequence(dstart, dend)
    }

    companion object {
        private val MONEY = Regex("^\\d*(\\.\\d{0,2})?$")
    }
}
