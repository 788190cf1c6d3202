/*
 * Binds a list of strings to rows that all use the layout item_user_profile_show, putting each
 * string into one TextView. A SparseBooleanArray is sized to the data and rebuilt whenever the
 * data is replaced.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.util.SparseBooleanArray
import android.widget.TextView
import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.SuperBaseAdapter
import com.cyretix.consultant.mine.BaseViewHolder

class UserProfileShowAdapter(context: Context, data: List<String>) :
    SuperBaseAdapter<String>(context, data) {
    var mContext: Context
    private var mBooleanArray: SparseBooleanArray

    init {
        mContext = context
        mData = data
        mBooleanArray = SparseBooleanArray(mData.size)
    }

    override fun setDatas(list: MutableList<String>) {
        super.setDatas(list)
        // This runs after super.setDatas, so the size is read from the data as the superclass
        // leaves it.
        mBooleanArray = SparseBooleanArray(mData.size)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: String,
        position: Int
    ) {
        (holder.getView(R.id.item_user_profile_show_text) as TextView).text = item
    }

    override fun getItemViewLayoutId(
        position: Int,
        item: String
    ): Int {
        // Every row uses this one layout, so the view type never depends on position or item.
        return R.layout.item_user_profile_show
    }
}
