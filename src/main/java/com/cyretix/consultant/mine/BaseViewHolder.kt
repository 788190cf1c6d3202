/*
 * Row holder that caches child views by id; a lookup for an id the row lacks throws on the
 * non-null assertion.
 */
package com.cyretix.consultant.mine

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    fun getView(id: Int): View = views.get(id) ?: itemView.findViewById<View>(id)!!.also { views.put(id, it) }
}
