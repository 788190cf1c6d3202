package com.cyretix.consultant.common.manager

import android.app.Activity

/**
 * Open BaseActivity instances in start order; BaseActivity adds and removes itself.
 */
class AppManager private constructor() {
    private val activities = ArrayList<Activity>()

    @Synchronized
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    @Synchronized
    fun currentActivity(): Activity? = activities.lastOrNull()

    /**
     * Finishes every open instance of cls.
     */
    @Synchronized
    fun finishActivity(cls: Class<*>) {
        activities.filter { it.javaClass == cls }.forEach { it.finish() }
    }

    /**
     * Finishes every open activity except the instances of cls.
     */
    @Synchronized
    fun finishAllActivity(cls: Class<*>) {
        activities.filter { it.javaClass != cls }.forEach { it.finish() }
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }
}
