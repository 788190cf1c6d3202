/*
 * Supplies tag views to TagFlowLayout, which calls createView once per position when the adapter
 * is set.
 */
package com.cyretix.consultant.common.view.flowlayout

import android.view.View

abstract class TagAdapter<T>(private val mTagDatas: List<T>?) {

    /**
     * Null data counts as empty.
     */
    val count: Int
        get() = mTagDatas?.size ?: 0

    fun getItem(position: Int): T = mTagDatas!![position]

    abstract fun getView(parent: FlowLayout, position: Int, t: T): View?

    internal fun createView(parent: FlowLayout, position: Int): View? = getView(parent, position, getItem(position))
}
