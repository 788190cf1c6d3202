/*
 * Shows consult categories as a list of headers, each with a four-column grid of its
 * subcategories, and returns the one subcategory the user taps. initData requests the tree from
 * the presenter, whose onDataSuccess fills mAdapter. The header adapter's bind creates a nested
 * adapter for each header's grid. Tapping a subcategory copies its parent's shortName onto it,
 * puts it in the result intent under Contacts.INTENT_OBJ with RESULT_OK, and finishes the
 * activity.
 */
package com.cyretix.consultant.work

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.ConsultCategoryBean
import com.cyretix.consultant.common.bean.ConsultCategoryListBean
import com.cyretix.consultant.common.decoration.DividerGridItemDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import kotlinx.android.synthetic.main.activity_common_checked.*

class CategorySingleCheckedActivity : BaseActivity<CategorySingleCheckedPresenter>() {

    override fun setPresenter(): CategorySingleCheckedPresenter = CategorySingleCheckedPresenter()

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
        // The right toolbar button is hidden, because a selection completes on a single tap.
        toolBar.mRightButton.visibility = View.GONE
        // Pull-to-refresh only closes the indicator and does not reload data.
        smartRefresh.setOnRefreshListener { refreshLayout -> refreshLayout.finishRefresh() }

        recyclerView.layoutManager = LinearLayoutManager(this@CategorySingleCheckedActivity)
        // Starts with null data, and rows appear once onDataSuccess calls setNewData.
        mAdapter = object : BaseAdapter<ConsultCategoryListBean>(R.layout.item_header, null, recyclerView) {
            override fun bind(holder: ViewHolder, headItem: ConsultCategoryListBean) {
                holder.setText(R.id.item_cb_expand, headItem.consultCategory?.name)
                        .setGone(R.id.item_cb_checked, false)
                        .addOnClickListener(R.id.item_cb_checked)

                val itemRecyclerView: RecyclerView = holder.getView(R.id.item_recyclerview)
                // A checked expand box hides the subcategory grid, and an unchecked one shows it.
                holder.getView<CheckBox>(R.id.item_cb_expand).setOnCheckedChangeListener { _, isChecked -> itemRecyclerView.visibility = if (isChecked) View.GONE else View.VISIBLE }

                itemRecyclerView.layoutManager = GridLayoutManager(this@CategorySingleCheckedActivity, 4)
                // Rebound rows reuse their RecyclerView, so the count check keeps the 8dp divider
                // from being added again on each bind.
                if (itemRecyclerView.itemDecorationCount == 0) {
                    itemRecyclerView.addItemDecoration(
                            DividerGridItemDecoration().setPaintWidth(DimensionUtil.dpToPx(8)))
                }

                object : BaseAdapter<ConsultCategoryBean>(R.layout.item_checked, headItem.consultSubCategoryList, itemRecyclerView) {
                    override fun bind(holder: ViewHolder, item: ConsultCategoryBean) {
                        holder.setText(R.id.item_cb, item.name)
                                .setChecked(R.id.item_cb, item.isChecked)
                    }
                }.setOnItemClickListener { adapter, _, position ->
                    val body: ConsultCategoryBean = adapter.getItem(position) as ConsultCategoryBean
                    // The parent is found by matching the subcategory's categoryTypeId to a
                    // header's consultCategory id. If nothing matches, or the adapter is null,
                    // shortName is left unchanged.
                    val parent = mAdapter?.data?.firstOrNull {
                        body.categoryTypeId == it.consultCategory?.id
                    }
                    if (parent != null) {
                        body.shortName = parent.consultCategory?.shortName
                    }
                    val data = Intent()
                    data.putExtra(Contacts.INTENT_OBJ, body)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    override fun initData() {
        toolBar.setTitle("选择商品分类")
        mPresenter?.getAllConsultCategoryAndChildrenList()
    }

    // The header adapter stays null until initView assigns it, and while it is null onDataSuccess
    // does nothing.
    var mAdapter: BaseAdapter<ConsultCategoryListBean>? = null

    fun onDataSuccess(data: List<ConsultCategoryListBean>) {
        mAdapter?.setNewData(data)
    }

    override fun layoutId(): Int = R.layout.activity_common_checked

}
