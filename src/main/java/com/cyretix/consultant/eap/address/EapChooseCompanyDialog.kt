/*
 * Shows a bottom dialog listing companies, where the user picks at most one row and confirms or
 * cancels with the toolbar buttons. The checked state lives in two shared places, mBooleanArray
 * keyed by list position and lastCheckedPosition, which row clicks, refreshDialog and
 * clearCheckedItem update and the adapter's bind reads when redrawing. The adapter is built in the
 * constructor, so setDefaultCheckedItem can be called right after construction. The toolbar
 * buttons only forward to the callback, so nothing happens on confirm or cancel until setCallback
 * has been called.
 */
package com.cyretix.consultant.eap.address

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.view.ToolBarLayout
import com.cyretix.consultant.eap.company.EAPCompanyData
import com.cyretix.consultant.eap.report.close.ReportDialogCallback

class EapChooseCompanyDialog(private val mContext: Activity, private val companyDataList: MutableList<EAPCompanyData>) : AppCompatDialog(mContext, R.style.main_bottom_dialog) {
    private var mAdapter: BaseAdapter<EAPCompanyData>? = null
    var mBooleanArray: SparseBooleanArray? = null
    private var callback: ReportDialogCallback? = null

    /**
     * Holds -1 when nothing is selected, and that -1 is passed unchanged to the callback when the
     * user confirms without picking.
     */
    var lastCheckedPosition = -1
        private set

    private var defaultCheckedItem : EAPCompanyData?=null
    /*设置单击选项载体*/
    fun setCallback(callback: ReportDialogCallback) {
        this.callback = callback
    }

    /*设置默认选中项*/
    fun setDefaultCheckedItem(item: EAPCompanyData) {
        this.defaultCheckedItem = item
        // Setting a default first drops any row the user has already checked.
        refreshDialog()
    }

    fun clearCheckedItem(){
        mBooleanArray?.clear()
        lastCheckedPosition = -1
        mAdapter?.notifyDataSetChanged()
    }

    private fun refreshDialog(){
        mBooleanArray?.clear()
        lastCheckedPosition = -1
        defaultCheckedItem?.apply {
           // indexOf matches by equals, so an item not in the list leaves every row unchecked and
           // lastCheckedPosition at -1.
           val defaultCheckedPosition = companyDataList.indexOf(this)
            if(defaultCheckedPosition>=0){
                mBooleanArray?.put(defaultCheckedPosition, true)
                lastCheckedPosition = defaultCheckedPosition
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun onEventClicked(position: Int) {
        callback?.onEventClicked(position)
    }

    private fun onDismissEventClicked() {
        callback?.onDismissEventClicked()
    }

    /**
     * Builds the views and adapter before the window is sized, so the adapter exists by the time
     * any setter runs.
     */
    init {
        init(context, companyDataList)
        setLayout()
    }


    private fun init(context: Context, companyDataList: MutableList<EAPCompanyData>) {
        setContentView(R.layout.eap_choose_company_dialog)
        findViewById<RecyclerView>(R.id.choose_company_recyclerview)!!.layoutManager = LinearLayoutManager(mContext)
        mBooleanArray = SparseBooleanArray(companyDataList.size)
        mAdapter = object : BaseAdapter<EAPCompanyData>(R.layout.recycle_view_eap_company, companyDataList, findViewById<RecyclerView>(R.id.choose_company_recyclerview)!!) {
            override fun bind(holder: ViewHolder, item: EAPCompanyData) {
                /*创建选项*/
                val layout: LinearLayout = holder.getView(R.id.choose_company_linear_layout)
                val logoImage: ImageView = holder.getView(R.id.eap_company_image)
                val name: TextView = holder.getView(R.id.eap_company_text)
                if(item.logoUrl.isEmpty()){
                    // a reused row drops the logo it showed for another company
                    Glide.with(mContext).clear(logoImage)
                    logoImage.setBackgroundResource(R.drawable.shape_eap_company_default)
                }else{
                    ImageLoader.displayImage(mContext, item.logoUrl, logoImage)
                }
                name.text = item.name
                /*设置选项选中状态*/
                val checked: ImageView = holder.getView(R.id.eap_company_checked)
                // Positions never written read as false, so rows start unchecked.
                if (mBooleanArray!![holder.adapterPosition]) {
                    layout.setBackgroundResource(R.drawable.shape_eap_company_selected)
                    checked.visibility = View.VISIBLE
                } else {
                    layout.setBackgroundResource(R.drawable.shape_eap_company)
                    checked.visibility = View.GONE
                }
            }
        }
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            /*记录选中部件的位置*/
            mBooleanArray!!.put(position, true)
            // Example: with row 2 checked, tapping row 5 leaves {2:false, 5:true} and
            // lastCheckedPosition 5, so only one row is ever true.
            if (lastCheckedPosition > -1 && lastCheckedPosition != position) {
                mBooleanArray!!.put(lastCheckedPosition, false)
                adapter?.notifyItemChanged(lastCheckedPosition)
            }
            // Redraws every row, so the earlier notifyItemChanged is covered by this full refresh.
            adapter?.notifyDataSetChanged()
            lastCheckedPosition = position
        }
        findViewById<ToolBarLayout>(R.id.toolBar)!!.mRightButton.setOnClickListener {
            onEventClicked(lastCheckedPosition)
        }
        findViewById<ToolBarLayout>(R.id.toolBar)!!.mLeftButton.setOnClickListener {
            onDismissEventClicked()
        }
    }

    /*弹窗将显示在Dialog的底部  设置dialog的宽高  和 显示虚拟键盘*/
    private fun setLayout() {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Leaves a 120dp gap above the dialog, measured against the full display height from
            // system resources.
            params.height = Resources.getSystem().displayMetrics.heightPixels - convertDpToPx(120)
            window.attributes = params
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    // convert from dp to pix
    fun convertDpToPx(dp: Int): Int {
        val density = mContext.resources.displayMetrics.density
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5px.
        return (dp * density + 0.5f).toInt()
    }
}
