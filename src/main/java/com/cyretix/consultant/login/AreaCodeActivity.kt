/*
 * Screen for picking a country dialling code. The presenter loads the full list once, and the
 * activity keeps it as the source for text filtering. A debounced search box and a side letter bar
 * act on the adapter's current rows. Tapping a row returns that item to the calling screen as
 * RESULT_OK and closes this one.
 */
package com.cyretix.consultant.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CountryCodeItemBean
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.view.SideBar
import com.cyretix.consultant.common.view.ToolBarLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * @Package: com.cyretix.consultant.login <br></br>
 * @FileName: AreaCodeActivity <br></br>
 * @Description: 区号选择
 * */
class AreaCodeActivity : BaseActivity<AreaCodePresenter>(), OnRefreshListener {

    /**
     * Holds whatever is currently shown, which is either the full list or a filtered one.
     */
    private var mAdapter: BaseAdapter<CountryCodeItemBean>? = null
    /**
     * The unfiltered list from the last successful load. It stays null until onDataSuccess runs,
     * and the presenter ignores filter requests while it is null.
     */
    private var mAllUserDatas: List<CountryCodeItemBean>? = null

    override fun setPresenter(): AreaCodePresenter {
        return AreaCodePresenter()
    }

    override fun initView() {
        // Keeps the soft keyboard hidden when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Filtering waits 300 ms after the last keystroke, so typing "chi" quickly sends a single
        // filter request, not three. The subscription is added through addViewDisposable.
        addViewDisposable(RxTextView.textChanges(findViewById<EditText>(R.id.filter_user_et)).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.toString() }
                .subscribe {
                    mPresenter?.filterItem(it, mAllUserDatas)
                })
        //侧边索引选择
        findViewById<SideBar>(R.id.side_bar).setOnStrSelectCallBack(object : SideBar.ISideBarSelectCallBack {
            override fun onSelectStr(index: Int, selectStr: String) {
                // -1 means no title row for the chosen letter was found.
                var selectPosition = -1
                // The scan runs over the rows currently shown, so after filtering it only finds
                // letters still present. Matching ignores case.
                mAdapter?.data?.forEachIndexed { position, it ->
                    if (selectPosition < 0 && it.isTitle && selectStr.equals(it.chineseInitial, true)) {
                        selectPosition = position
                        // This label only skips the current element, so the selectPosition < 0
                        // check is what keeps the first match.
                        return@forEachIndexed
                    }
                }
                if (selectPosition >= 0) {
                    findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(selectPosition)
                } else {
                    // With no matching title row, "*" still scrolls to the top, while any other
                    // letter leaves the list where it is.
                    if (selectStr == "*") {
                        findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                    }
                }
            }
        })
    }

    override fun initData() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(LinearDecoration())
        // The adapter starts with no data and is filled later by onDataSuccess or onFilterSuccess.
        mAdapter = object : BaseAdapter<CountryCodeItemBean>(R.layout.item_area_code, null, findViewById(R.id.recyclerView)) {
            override fun bind(holder: ViewHolder, item: CountryCodeItemBean) {
                // Only title rows show the section header, in upper case, so each letter group
                // shows its header once.
                if (item.isTitle) {
                    (holder.getView(R.id.item_employee_catalog_tv) as TextView).visibility = View.VISIBLE
                    holder.setText(R.id.item_employee_catalog_tv, item.chineseInitial.uppercase(Locale.getDefault()))
                } else {
                    (holder.getView(R.id.item_employee_catalog_tv) as TextView).visibility = View.GONE
                }
                holder.setText(R.id.item_name_tv, item.chineseName)
                holder.setText(R.id.item_code_tv, item.telCode)
            }
        }
        // The whole CountryCodeItemBean goes back under Contacts.INTENT_OBJ, so that bean must be
        // storable in an Intent.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CountryCodeItemBean
            val intent = Intent()
            intent.putExtra(Contacts.INTENT_OBJ, item)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The first load starts here, after the adapter exists, because onDataSuccess writes into
        // it.
        mPresenter?.getCountryCodeListForAll()
    }

    fun onFilterSuccess(datas: List<CountryCodeItemBean>) {
        mAdapter?.setNewData(datas)
    }

    /**
     * The refresh spinner stops at once instead of waiting for the reload to finish.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        mPresenter?.getCountryCodeListForAll()
    }

    /**
     * Saves the full list for later filtering and shows it, replacing any filtered view.
     */
    fun onDataSuccess(data: List<CountryCodeItemBean>) {
        mAllUserDatas = data
        mAdapter?.setNewData(data)
    }

    override fun layoutId(): Int {
        return R.layout.activity_area_code
    }

}
