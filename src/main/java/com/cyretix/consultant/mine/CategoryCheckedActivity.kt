/*
 * Lets an expert choose consulting categories: a vertical list of parent categories, each row
 * holding a collapsible three-column grid of checkable subcategories, with a save button. initData
 * loads data through the presenter. onDataSuccess marks a subcategory checked when its id appears
 * in userCategoryList, which onUserDataSuccess must have set beforehand, and derives each parent's
 * flag from its children. Click handlers at both levels toggle isChecked on the beans themselves,
 * limiting selection to three parents and five subcategories per parent. Saving collects every
 * checked subcategory across all parents and passes them to the presenter.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.CheckedTextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.api.req.ExpertConsultCategoryItemReq
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.ConsultCategoryBean
import com.cyretix.consultant.common.bean.ConsultCategoryListBean
import com.cyretix.consultant.common.decoration.DividerGridItemDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_common_checked.*

/**
 * 擅长领域设置
 */
class CategoryCheckedActivity : BaseActivity<CategoryCheckedPresenter>() {
    // Adapter for the parent rows; the subcategory handlers read its data to count checked parents
    // and to find a subcategory's parent.
    private var mAdapter: BaseAdapter<ConsultCategoryListBean>?=null

    private var mIndex: Int=0
    // Stays null until onUserDataSuccess runs, and while null, onDataSuccess leaves every
    // subcategory unchecked.
    private var userCategoryList: List<ExpertConsultCategoryItemReq>?=null

    companion object {
        fun start(context: Context?, index: Int=0) {
            context?.startActivity(
                Intent(context, CategoryCheckedActivity::class.java).putExtra(
                    Contacts.INTENT_INDEX, index
                )
            )
        }
    }

    override fun setPresenter(): CategoryCheckedPresenter? {
        return CategoryCheckedPresenter()
    }

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
        btn_save.setOnClickListener(this)
        // The pull indicator is closed at once, then the list is reloaded through the presenter.
        smartRefresh.setOnRefreshListener {
            it.finishRefresh()
            refresh()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseAdapter<ConsultCategoryListBean>(R.layout.item_header, null, recyclerView) {
            override fun bind(holder: ViewHolder, headItem: ConsultCategoryListBean) {
                holder.setText(R.id.item_cb_expand, headItem.consultCategory?.name)
                    .setChecked(R.id.item_cb_checked, headItem.isChecked)
                    .addOnClickListener(R.id.item_cb_checked)
                val view = holder.getView<RecyclerView>(R.id.item_recyclerview)
                // Checking the expand box hides the subcategory grid, so checked means collapsed.
                holder.getView<CheckBox>(R.id.item_cb_expand)
                    .setOnCheckedChangeListener { _, isChecked -> view.visibility = if (isChecked) View.GONE else View.VISIBLE }

                view.layoutManager = GridLayoutManager(this@CategoryCheckedActivity, 3)
                // The nested RecyclerView is reused across binds, so the divider is added only
                // once; otherwise each rebind would stack another decoration.
                if (view.itemDecorationCount == 0) {
                    view.addItemDecoration(DividerGridItemDecoration().setPaintWidth(DimensionUtil.dpToPx(8)))
                }
                val adapter = object : BaseAdapter<ConsultCategoryBean>(
                    R.layout.item_checked,
                    headItem.consultSubCategoryList,
                    view
                ) {
                    override fun bind(holder: ViewHolder, item: ConsultCategoryBean) {
                        holder.setText(R.id.item_cb, item.name).setChecked(R.id.item_cb, item.isChecked)
                    }
                }
                // Inside this listener, adapter and view shadow the outer ones: they are the child
                // adapter and the clicked cell.
                adapter.setOnItemClickListener { adapter, view, position ->
                    val size = adapter.data.count { (it as ConsultCategoryBean).isChecked }
                    val bean = adapter.getItem(position) as ConsultCategoryBean
                    // With five already checked, only an uncheck passes; clicking a sixth
                    // unchecked cell is refused.
                    if (size >= 5 && !bean.isChecked) {
                        ToastUtil.showLong("最多选择5个子类")
                        return@setOnItemClickListener
                    }
                    val parentCount = mAdapter?.data?.count { it.isChecked }
                    // size 0 means this parent has no checked child yet, so the click would make
                    // it a fourth checked parent.
                    if (parentCount == 3 && size == 0) {
                        ToastUtil.showLong("最多选择3个主类")
                        return@setOnItemClickListener
                    }
                    if (view is CheckedTextView) {
                        bean.isChecked = !bean.isChecked
                    }
                    val checkedSize = adapter.data.count { (it as ConsultCategoryBean).isChecked }
                    // With two or more checked, the parent stays checked and only the cell is
                    // redrawn. At 0 or 1 the parent's flag may flip: going from 1 to 0 unchecks
                    // it, and 0 to 1 checks it.
                    if (checkedSize > 1) {
                        adapter.notifyItemChanged(position)
                    } else {
                        // Sync the parent category's checked state with its sub categories
                        var changeItem: ConsultCategoryListBean?=null
                        for (item in mAdapter?.data.orEmpty()) {
                            // The parent is matched by comparing the subcategory's categoryTypeId
                            // with the parent category's id.
                            if (bean.categoryTypeId.equals(item.consultCategory?.id)) {
                                changeItem = item
                                break
                            }
                        }
                        changeItem?.let { item ->
                            item.isChecked = checkedSize > 0
                            mAdapter?.let {
                                val index = it.data.indexOf(item)
                                // Rebinding the parent row also rebuilds its child adapter from
                                // the beans, which redraws the clicked cell.
                                it.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ConsultCategoryListBean
            when (view.id) {
                R.id.item_cb_checked -> {
                    view as CheckedTextView
                    val checkedList = adapter.data.filter {
                        (it as ConsultCategoryListBean).isChecked
                    }
                    // Refuses to check a fourth parent; unchecking is always allowed.
                    if (checkedList.size == 3 && !view.isChecked) {
                        ToastUtil.showLong("最多选择3个主类")
                        return@setOnItemChildClickListener
                    } else {
                        bean.isChecked = !view.isChecked
                        view.isChecked = bean.isChecked
                        // Checking a parent checks its first five subcategories (the most a parent
                        // may have checked); unchecking it unchecks them all.
                        bean.consultSubCategoryList?.forEachIndexed { i, it ->
                            it.isChecked = bean.isChecked && i < 5
                        }
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    override fun initData() {
        mIndex = intent.getIntExtra(Contacts.INTENT_INDEX, 0)
        toolBar.setTitle("擅长领域设置")
        refresh()
    }

    fun refresh() {
        mPresenter?.getExpertConsultCategoryListByExpertId()
    }

    fun onDataSuccess(data: List<ConsultCategoryListBean>) {
        data.forEach { item ->
            item.consultSubCategoryList?.filter { category ->
                category.isChecked = userCategoryList?.find { saved -> category.id == saved.consultSubCategoryId } != null
                category.isChecked
            }
            // A parent is checked when at least one child is; a null child list gives false.
            item.isChecked =
                item.consultSubCategoryList?.filter { it.isChecked }.let { !it.isNullOrEmpty() }
        }
        mAdapter?.setNewData(data)
    }

    fun onUserDataSuccess(data: List<ExpertConsultCategoryItemReq>) {
        userCategoryList = data
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_save -> {
                // Parents with a null subcategory list contribute nothing, so the result is a flat
                // list of the checked subcategories.
                val consultSubCategoryBeans = mAdapter?.data?.flatMap {
                    it.consultSubCategoryList?.filter { t -> t.isChecked } ?: mutableListOf()
                }
                // Null or empty means nothing is selected, so no save request is sent.
                if (consultSubCategoryBeans.isNullOrEmpty()) {
                    ToastUtil.showLong("请至少选择一项")
                    return
                }
                mPresenter?.saveExpertConsultCategory(consultSubCategoryBeans)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_common_checked
    }
}
