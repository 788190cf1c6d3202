/*
 * A bottom dialog for picking one address from a fixed list, which reports the picked index
 * through EAPAddressDialogCallback. Two fields hold the selection and are kept in step.
 * mBooleanArray decides which rows draw the selected background, and mLastCheckedPosition holds
 * the single current choice, with -1 meaning none. Row taps, setDefaultCheckedItem and
 * clearCheckedItem each rewrite both fields and redraw the list. The right toolbar button sends
 * mLastCheckedPosition to the callback.
 */
package com.cyretix.consultant.eap.address

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import kotlinx.android.synthetic.main.eap_choose_address_dialog.*

class EapChooseAddressDialog(private val mContext: Activity, private val addressDataList: List<EAPAddressData>) :
    AppCompatDialog(mContext, R.style.main_bottom_dialog) {


    // Confirming with nothing selected passes this -1 to onEventClicked unchanged.
    private var mLastCheckedPosition: Int = -1
    var mBooleanArray: SparseBooleanArray? = null

    private var mAdapter: BaseAdapter<EAPAddressData>? = null

    /** 外界默认选中的地址*/
    private var defaultCheckedItem: EAPAddressData? = null

    private var callback: EAPAddressDialogCallback? = null

    // This block must stay below the property declarations. Kotlin runs initializers in order, so
    // if it came first, the null initializers of mBooleanArray and mAdapter would overwrite what
    // init() assigns.
    init {
        init(getContext(), addressDataList)
        setLayout()
    }

    /** 调用此方法,外界就有监听器可以使用了*/
    fun setCallback(callback: EAPAddressDialogCallback) {
        this.callback = callback
    }

    /** dialog确定交互事件*/
    private fun onEventClicked(value: Int) {
        //执行接口实现方法
        callback?.onEventClicked(value)
    }

    /** dialog取消交互事件*/
    private fun onEventDismissClicked() {
        //执行接口实现方法
        callback?.onEventDismissClicked()
    }


    /** 增加外界默认选中*/
    fun setDefaultCheckedItem(item: EAPAddressData) {
        this.defaultCheckedItem = item
        refreshDialog()
    }

    /** 清除选中的位置*/
    fun clearCheckedItem() {
        mBooleanArray?.clear()
        mLastCheckedPosition = -1
        mAdapter?.notifyDataSetChanged()
    }

    /** 根据默认选中的地址刷新选中状态*/
    private fun refreshDialog() {
        // The old selection is cleared first, so a default that is not in the list leaves nothing
        // selected.
        mBooleanArray?.clear()
        mLastCheckedPosition = -1
        defaultCheckedItem?.let { item ->
            val indexOf = addressDataList.indexOf(item)
            if (indexOf >= 0) {
                mBooleanArray?.put(indexOf, true)
                mLastCheckedPosition = indexOf
            }
        }
        mAdapter?.notifyDataSetChanged()
    }


    private fun init(context: Context, addressDataList: List<EAPAddressData>) {
        // The content view must be set before the synthetic view properties below are read.
        setContentView(R.layout.eap_choose_address_dialog)
        eap_address_recycle_view.layoutManager = LinearLayoutManager(mContext)
        mBooleanArray = SparseBooleanArray(addressDataList.size)

        mAdapter = object : BaseAdapter<EAPAddressData>(
            R.layout.recycle_view_eap_address, addressDataList,
            eap_address_recycle_view
        ) {
            override fun bind(holder: ViewHolder, item: EAPAddressData) {
                val layout = holder.getView(R.id.eap_address_layout) as LinearLayout
                val title = holder.getView(R.id.eap_address_title) as TextView
                val value = holder.getView(R.id.eap_address_value) as TextView
                val eap_address_edit = holder.getView(R.id.eap_address_edit) as TextView
                eap_address_edit.visibility = View.GONE
                title.text = "${item.consultRoomTypeName}/${item.companyName}"
                value.text = item.fullAddress
                // SparseBooleanArray.get returns false for positions that were never put, so
                // unselected rows need no entry.
                if (mBooleanArray!!.get(holder.adapterPosition)) {
                    layout.setBackgroundResource(R.drawable.shape_eap_address_selected)
                } else {
                    layout.setBackgroundResource(R.drawable.shape_eap_address)
                }
            }
        }
        eap_address_toolBar.mRightButton.setOnClickListener {
            onEventClicked(mLastCheckedPosition)
        }
        eap_address_toolBar.mLeftButton.setOnClickListener {
            onEventDismissClicked()
        }

        mAdapter?.apply {
            setOnItemClickListener { adapter, view, position ->
                mBooleanArray!!.put(position, true)
                // Example: with 2 selected, tapping 5 marks 5 true, resets 2 to false and makes 5
                // the last position. Tapping 5 again keeps it selected.
                if (mLastCheckedPosition > -1 && mLastCheckedPosition != position) {
                    mBooleanArray!!.put(mLastCheckedPosition, false)
                    adapter?.notifyItemChanged(mLastCheckedPosition)
                }
                adapter?.notifyDataSetChanged()
                mLastCheckedPosition = position
            }
        }
    }

    /** 获取最后一次选中的位置*/
    fun getLastCheckedPosition(): Int {
        return mLastCheckedPosition
    }

    /** 控制dialog的布局大小*/
    private fun setLayout() {
        val window = window
        window?.apply {
            setGravity(Gravity.BOTTOM)
            val layoutParams = attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            // At density 3.0, convertDpToPx(320) gives 960, so on a screen 2340 pixels tall the
            // dialog is 1380 pixels tall.
            layoutParams.height = Resources.getSystem().displayMetrics.heightPixels - convertDpToPx(320)
            attributes = layoutParams
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    /** dp转换成px*/
    fun convertDpToPx(dp: Int): Int {
        val scale = mContext.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (dp * scale + 0.5f).toInt()
    }

}
