/*
 * Converts dp to rounded pixels: 10dp at density 2.75 gives 28.
 */
package com.cyretix.consultant.common.utils

import android.content.res.Resources

object DimensionUtil {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
