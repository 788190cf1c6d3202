/*
 * Subclass of the adapter library's BaseViewHolder with no added behavior.
 */
package com.cyretix.consultant.common.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

class ViewHolder(view: View) : BaseViewHolder(view)
