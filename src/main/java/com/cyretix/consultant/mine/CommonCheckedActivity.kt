/*
 * Lets the expert choose up to five entries from one of three server lists: expertise groups,
 * therapies or schools, and languages. The INTENT_INDEX extra, stored in mIndex, selects the
 * title, the saved preference key, the grid column count, the request key and the update call.
 * initView reads the previously saved values into userCheckedMap. refresh asks the presenter for
 * the items, and onDataSuccess marks an item as checked when its itemValue appears in that map.
 * The save button sends the checked items to the update that matches the index.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckedTextView

import androidx.recyclerview.widget.GridLayoutManager

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.decoration.DividerGridItemDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.GsonUtil
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_common_checked.*

class CommonCheckedActivity : BaseActivity<CommonCheckedPresenter>() {
    companion object {
        /**
         * The default index 0 falls into the languages branch.
         */
        fun start(context: Context?, index: Int = 0) {
            context?.startActivity(Intent(context, CommonCheckedActivity::class.java)
                    .putExtra(Contacts.INTENT_INDEX, index)
            )

        }
    }

    override fun setPresenter(): CommonCheckedPresenter {
        return CommonCheckedPresenter()
    }

    override fun layoutId() = R.layout.activity_common_checked

    private var mAdapter: BaseAdapter<CommonTypeItemBean>? = null


    private var mIndex = 0
    // Keys are the saved item values. The values are only placeholders, because onDataSuccess
    // checks whether a key is present and never reads the value.
    private var userCheckedMap: Map<String, String>? = null

    override fun initView() {
        mIndex = intent.getIntExtra(Contacts.INTENT_INDEX, 0)
        // Index 3: groups, 4: therapies/schools, anything else: languages
        when (mIndex) {
            3 -> {
                toolBar.setTitle("擅长群体设置")
                // A stored list ["a","b"] becomes {"a":"valuea","b":"valueb"}.
                userCheckedMap = SPUtils.getString(MyApplication.application, Contacts.SP_USER_GROUP_LIST, "")?.let { GsonUtil.jsonToList(it, String::class.java) }?.associateWith { "value$it" }
            }
            4 -> {
                toolBar.setTitle("擅长疗法/咨询流派")
                userCheckedMap = SPUtils.getString(MyApplication.application, Contacts.SP_USER_GOOD_AT_LIST, "")?.let { GsonUtil.jsonToList(it, String::class.java) }?.associateWith { "value$it" }
            }
            else -> {
                toolBar.setTitle("擅长语言设置")
                userCheckedMap = SPUtils.getString(MyApplication.application, Contacts.SP_USER_LANGUAGE_LIST, "")?.let { GsonUtil.jsonToList(it, String::class.java) }?.associateWith { "value$it" }
            }
        }
        toolBar.setLeftButtonOnClickListener(this)
        btn_save.setOnClickListener(this)
        // The refresh spinner is stopped at once, and the list is reloaded. Any unsaved toggles
        // are lost, because onDataSuccess resets the checked state from userCheckedMap.
        smartRefresh.setOnRefreshListener { it.finishRefresh();refresh() }
        // Therapy names get two columns; the other lists get three.
        recyclerView.layoutManager = GridLayoutManager(this, if (mIndex == 4) 2 else 3)
        recyclerView.addItemDecoration(DividerGridItemDecoration().setPaintWidth(DimensionUtil.dpToPx(8)))
        mAdapter = object : BaseAdapter<CommonTypeItemBean>(R.layout.item_checked, null, recyclerView) {
            override fun bind(holder: ViewHolder, item: CommonTypeItemBean) {
                holder.setText(R.id.item_cb, item.itemName).setChecked(R.id.item_cb, item.isChecked)
            }
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CommonTypeItemBean
            // Items are counted before the toggle, so unchecking is always allowed. With five
            // items checked, tapping a sixth shows the toast, while tapping one of the five leaves
            // four checked.
            val checkedList = adapter.data.filter { (it as CommonTypeItemBean).isChecked }
            // At most five items may be selected
            if (checkedList.size >= 5 && !item.isChecked) {
                ToastUtil.showLong("最多选择5个")
                return@setOnItemClickListener
            }
            // The checked state flips only when the clicked view is a CheckedTextView, but the row
            // is redrawn in every case.
            if (view is CheckedTextView) {
                item.isChecked = !item.isChecked
            }
            adapter.notifyItemChanged(position)
        }

    }

    override fun initData() {
        refresh()
    }

    fun refresh() {
        when (mIndex) {
            3 -> mPresenter?.getDataItemDetailListByItemValue("ExpertiseGroup")
            4 -> mPresenter?.getDataItemDetailListByItemValue("GoodAtTherapy")
            else -> mPresenter?.getDataItemDetailListByItemValue("LanguageType")
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_save -> {
                val checked = mAdapter?.data?.filter { it.isChecked }
                // A missing adapter and an empty selection both show the same toast.
                if (checked.isNullOrEmpty()) {
                    ToastUtil.showLong("请至少选择一项")
                    return
                }
                when (mIndex) {
                    3 -> mPresenter?.updateExpertGroup(checked)
                    4 -> mPresenter?.updateExpertGoodAtTherapy(checked)
                    else -> mPresenter?.updateExpertLanguageType(checked)
                }
            }
        }
    }

    fun onDataSuccess(data: List<CommonTypeItemBean>?) {
        (data ?: listOf()).forEach {
            // When userCheckedMap is null, every item ends up unchecked.
            it.isChecked = userCheckedMap?.get(it.itemValue) != null
        }
        // The original list is passed on, even when it is null.
        mAdapter?.setNewData(data)
    }

}
