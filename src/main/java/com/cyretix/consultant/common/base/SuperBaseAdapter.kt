/*
 * Binds a list to rows whose layout is chosen per item. getItemViewType returns the layout id from
 * getItemViewLayoutId, onCreateViewHolder inflates that id directly, and onBindViewHolder hands
 * the item to convert. setDatas swaps the whole list and refreshes every row.
 */
package com.cyretix.consultant.common.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyretix.consultant.mine.BaseViewHolder

/**
 * RecyclerView adapter whose rows pick their layout per item; the layout id is the view type.
 */
abstract class SuperBaseAdapter<T>(context: Context, data: List<T>) : RecyclerView.Adapter<BaseViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * setDatas stores the passed list itself, so later changes to it show on the next refresh.
     */
    var mData: List<T> = data

    open fun setDatas(list: MutableList<T>) {
        mData = list
        notifyDataSetChanged()
    }

    abstract fun convert(holder: BaseViewHolder, item: T, position: Int)

    abstract fun getItemViewLayoutId(position: Int, item: T): Int

    override fun getItemViewType(position: Int): Int = getItemViewLayoutId(position, mData[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(inflater.inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        convert(holder, mData[position], position)
    }

    override fun getItemCount(): Int = mData.size
}
