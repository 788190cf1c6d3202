/*
 * Shows a wallet's balance and today's income above a paged list of income records, and opens the
 * cash-out and cash-record screens. The balance comes first from the "wallet" Parcelable extra in
 * initView and later from WalletEvent, and both are drawn the same way. The list is filled through
 * WalletIncomePresenter: initData asks for the first page and onLoadMore for the next. The
 * presenter then calls back onDataSuccess, or clearAdapter when a refresh returns nothing.
 */
package com.cyretix.consultant.mine

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.IncomeBean
import com.cyretix.consultant.common.bean.WalletBean
import com.cyretix.consultant.common.event.WalletEvent
import com.cyretix.consultant.common.utils.DateUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.activity_wallet_income.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WalletIncomeActivity : BaseActivity<WalletIncomePresenter>(), OnLoadMoreListener {

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }


    override fun setPresenter(): WalletIncomePresenter {
        return WalletIncomePresenter()
    }

    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * mAdapter, and this list is not touched again here.
     */
    private var data: ArrayList<IncomeBean> = ArrayList()
    private var mAdapter: BaseAdapter<IncomeBean>? = null

    /**
     * Current wallet, kept so the cash button can pass it on to CashActivity; it stays null if
     * neither the extra nor an event supplied one.
     */
    var walletData: WalletBean? = null
    override fun initView() {
        walletData = intent.getParcelableExtra("wallet")
        walletData?.run {
            tv_asset.text = amount.toString()
            tv_income.text = todayAmount.toString()
            // The cash button is only ever made visible, for a positive balance such as 12.5; a
            // balance of 0.0 leaves it as the layout defines it.
            if (amount > 0.0){
                btn_cash.visibility = View.VISIBLE
            }
        }
        toolBar.setLeftButtonOnClickListener(this)
        toolBar.setRightButtonOnClickListener(this)
        // This activity is the load-more listener, so scrolling to the end of the list calls
        // onLoadMore.
        smartRefresh.setOnLoadMoreListener(this)
        btn_cash.setOnClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseAdapter<IncomeBean>(R.layout.item_income, data, recyclerView) {
            override fun bind(holder: ViewHolder, item: IncomeBean) {
                // Every bind resets the number colour and shows tv_title_order and tv_date,
                // because a type "3" row hides them and its holder may later be reused for another
                // type. createdDate must not be null here, or the !! throws.
                holder.setText(R.id.tv_title, item.typeText)
                    .setText(R.id.tv_number, item.amount)
                    .setTextColor(R.id.tv_number, resources.getColor(R.color.color_298EFD))
                    .setText(R.id.tv_order, item.itemId)
                    .setText(R.id.tv_date, DateUtil.getDateTime("yyyy-MM-dd", item.createdDate!!))
                    .setVisible(R.id.tv_title_order, true)
                    .setVisible(R.id.tv_date, true)
                // Types "0" to "2" only pick an icon; any other type sets no icon.
                when (item.type) {
                    "0" -> holder.setImageDrawable(R.id.iv_type, resources.getDrawable(R.mipmap.ic_call))
                    "1" -> holder.setImageDrawable(R.id.iv_type, resources.getDrawable(R.mipmap.ic_voice))
                    "2" -> holder.setImageDrawable(R.id.iv_type, resources.getDrawable(R.mipmap.ic_appoint))
                    "3" -> {
                        holder.setTextColor(
                            R.id.tv_number,
                            resources.getColor(R.color.text_sticker_yellow_easy_photos)
                        )
                        holder.setImageDrawable(R.id.iv_type, resources.getDrawable(R.mipmap.ic_money_tip))
                        (holder.getView(R.id.tv_title_order) as TextView).visibility = View.GONE
                        (holder.getView(R.id.tv_date) as TextView).visibility = View.GONE
                        // For type "3" the date takes the tv_order slot, replacing the itemId set
                        // above.
                        holder.setText(R.id.tv_order, DateUtil.getDateTime("yyyy-MM-dd", item.createdDate!!))
                    }
                }
            }
        }
    }

    override fun initData() {
        // true makes the presenter reset its page counter to 1 before requesting.
        mPresenter?.getIncomeData(true)
    }

    override fun layoutId(): Int = R.layout.activity_wallet_income

    /**
     * true replaces the shown records with a first page; false appends a later page. The presenter
     * calls this only for a non-empty result.
     */
    fun onDataSuccess(refresh: Boolean, items: List<IncomeBean>) {
        if (refresh) {
            mAdapter?.setNewData(items)
        } else {
            mAdapter?.addData(items)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The load-more footer is closed at once, before the request returns, so it never waits on
        // the network.
        refreshLayout.finishLoadMore()
        mPresenter?.getIncomeData(false)
    }

    /**
     * Called by the presenter when a refresh returns no records, which empties the list.
     */
    override fun clearAdapter() {
        mAdapter?.clearData()
    }

    /**
     * btn_cash opens CashActivity with the same wallet, and toolbar_right opens
     * CashRecordActivity; other ids are left to super.onClick.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_cash -> {
                val intent = Intent(this, CashActivity::class.java)
                intent.putExtra("wallet", walletData)
                startActivity(intent)
            }

            R.id.toolbar_right -> {
               startActivity(Intent(this, CashRecordActivity::class.java))
            }

        }
    }

    /**
     * Runs on the main thread because it writes to views; an event carrying a wallet replaces
     * walletData before it is re-rendered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WalletEvent){
        // An event without a wallet keeps the previous one, so the labels are redrawn with the old
        // values rather than cleared.
        walletData = event.walletBean ?: walletData
        walletData?.run {
            tv_asset.text = amount.toString()
            tv_income.text = todayAmount.toString()
            if (amount > 0.0){
                btn_cash.visibility = View.VISIBLE
            }
        }
    }

}
