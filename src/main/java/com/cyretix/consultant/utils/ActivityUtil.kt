/*
 * True when the activity is null, finishing or already destroyed.
 */
package com.cyretix.consultant.utils

import android.app.Activity

object ActivityUtil {
    fun isActivityDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
