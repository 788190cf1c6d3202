package com.cyretix.consultant.common.view

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.cyretix.consultant.common.bean.AreaAddressItemBean

/**
 * One page of the province/city/area picker: a list of area names. The view is built on first
 * use, because pagers are created before the activity has a window.
 */
class AreaPager(private val context: Context) {

    fun interface DealOnItemClickListener {
        fun onItemClick(list: List<*>, position: Int)
    }

    private val mData = mutableListOf<AreaAddressItemBean>()
    private var mListener: DealOnItemClickListener? = null
    private var mAdapter: ArrayAdapter<AreaAddressItemBean>? = null
    private val mListView = lazy {
        ListView(context).also {
            mAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, mData)
            it.adapter = mAdapter
        }
    }

    val view: View
        get() = mListView.value

    fun initListener() {
        mListView.value.setOnItemClickListener { _, _, position, _ -> mListener?.onItemClick(mData, position) }
    }

    fun flashUI() {
        mAdapter?.notifyDataSetChanged()
    }

    fun setData(data: MutableList<AreaAddressItemBean>) {
        mData.clear()
        mData.addAll(data)
        flashUI()
        if (mListView.isInitialized()) mListView.value.setSelection(0)
    }

    fun setOnItemClick(listener: DealOnItemClickListener?) {
        mListener = listener
    }
}
