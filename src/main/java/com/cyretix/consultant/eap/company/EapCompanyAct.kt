/*
 * Shows a scrolling list of EAP partner companies, each row with a name and a logo. initView
 * builds the adapter and toolbar, and initData asks the presenter for the list. The presenter
 * later calls onEAPCompany with the result, which fills the adapter. Because mAdapter is lateinit,
 * initView must run before any onEAPCompany call. Otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.cyretix.consultant.eap.company

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.view.ToolBarLayout

class EapCompanyAct : BaseActivity<EapCompanyPresenter>() {

    private lateinit var mAdapter: BaseAdapter<EAPCompanyData>

    /**
     * A null list is ignored and the rows already shown stay. A non-null list, even an empty one,
     * replaces the adapter's contents through setNewData.
     */
    fun onEAPCompany(companys: List<EAPCompanyData>?) {
        companys?.let {
            mAdapter.setNewData(it)
        }
    }

    override fun setPresenter() = EapCompanyPresenter()

    override fun initView() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener {
            super.onBackPressed()
        }
        findViewById<RecyclerView>(R.id.eap_company_recycle_view).layoutManager = LinearLayoutManager(this)
        // The adapter starts with no data (null) and receives the same RecyclerView that gets it
        // as adapter below.
        mAdapter = object : BaseAdapter<EAPCompanyData>(
            R.layout.recycle_view_eap_company, null,
            recyclerView = findViewById<RecyclerView>(R.id.eap_company_recycle_view)
        ) {
            override fun bind(holder: ViewHolder, item: EAPCompanyData) {
                val img: ImageView = holder.getView(R.id.eap_company_image)
                holder.getView<TextView>(R.id.eap_company_text).text = item.name
                // Without a logo URL the default background shape is applied, and a reused row
                // drops the logo it showed for another company.
                if (item.logoUrl.isEmpty()) {
                    // Clearing the view also cancels a Glide load still pending for this reused
                    // row, so a late image cannot land on it.
                    Glide.with(this@EapCompanyAct).clear(img)
                    img.setBackgroundResource(R.drawable.shape_eap_company_default)
                } else {
                    ImageLoader.displayImage(this@EapCompanyAct, item.logoUrl, img)
                }
            }

        }
        findViewById<RecyclerView>(R.id.eap_company_recycle_view).adapter = mAdapter
    }

    /**
     * Makes the status bar transparent with dark text, and content fits below the system bars.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.transparent)
            .statusBarDarkFont(true, 0.2f).init()
    }

    override fun initData() {
        // If no presenter is attached, no request is made and the list stays empty.
        mPresenter?.getExpertEapCompanyList()
    }

    override fun layoutId() = R.layout.activity_eap_company
}
