/*
 * Base class for list adapters built on BaseQuickAdapter. For each row, convert hands the item to
 * the subclass's bind. The constructors can bind the adapter to a RecyclerView and install the
 * default empty layout.
 */
package com.cyretix.consultant.common.adapter

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyretix.consultant.R

abstract class BaseAdapter<T> : BaseQuickAdapter<T, ViewHolder> {


    constructor(layoutResId: Int, data: List<T>?) : super(layoutResId, data) {
        setEmtyView()
    }

    constructor(layoutResId: Int, data: List<T>?, recyclerView: RecyclerView) : super(layoutResId, data) {
        bindToRecyclerView(recyclerView)
        setEmtyView()
    }
    /**
     * When addEmptyView is false, no empty layout is set, so setEmptyText has no view to search.
     */
    constructor(layoutResId: Int, data: List<T>?, recyclerView: RecyclerView,addEmptyView: Boolean) : super(layoutResId, data) {
        bindToRecyclerView(recyclerView)
        if(addEmptyView){
            setEmtyView()
        }

    }

    override fun convert(helper: ViewHolder, item: T) {
        bind(helper, item)
    }

    abstract fun bind(holder: ViewHolder, item: T)


    fun setEmtyView() {
        setEmptyView(R.layout.empty_view)
    }

    fun setEmtyView(id:Int) {
        setEmptyView(id)
    }

    /**
     * This looks up empty_text inside the current empty view, so the empty layout in use must
     * contain that id, as empty_view is expected to.
     */
    fun setEmptyText(text: String) {
        emptyView.findViewById<TextView>(R.id.empty_text).text = text
    }

    //清除数据
    fun clearData() {
        // Empties the adapter's own list in place, then redraws every row, which shows the empty
        // view if one is set.
        mData.clear()
        notifyDataSetChanged()
    }


}
