/*
 * Shows the wallet balance and today's amount, loaded through WalletPresenter when initData runs
 * and rendered by walletResult, which also keeps the last WalletBean. A WalletEvent either carries
 * a WalletBean, which is rendered directly, or carries none, which triggers another load. Tapping
 * the asset row opens WalletIncomeActivity with the kept bean, while the points row only shows a
 * toast.
 */
package com.cyretix.consultant.mine

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.WalletBean
import com.cyretix.consultant.common.event.WalletEvent
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 钱包 - 余额
class WalletActivity : BaseActivity<WalletPresenter>() {

    /**
     * Null until the first non-null result arrives. The asset row passes it on as it is, so
     * WalletIncomeActivity gets null if the row is tapped before loading finishes.
     */
    var walletData: WalletBean? = null

    override fun setPresenter(): WalletPresenter {
        return WalletPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f).init()
    }

    override fun initView() {
        val toolBarLayout: ToolBarLayout = findViewById(R.id.toolBar)
        toolBarLayout.setLeftButtonOnClickListener(this)
        val llAsset: LinearLayout = findViewById(R.id.ll_asset)
        llAsset.setOnClickListener(this)
        val llPoint: LinearLayout = findViewById(R.id.ll_point)
        llPoint.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ll_point -> {
                ToastUtil.showShort("敬请期待")
            }
            R.id.ll_asset -> {
                val intent = Intent(this, WalletIncomeActivity::class.java)
                // This putExtra overload needs WalletBean to be Serializable or Parcelable.
                // WalletIncomeActivity must read it back under the same "wallet" key.
                intent.putExtra("wallet", walletData)
                startActivity(intent)
            }
        }
    }

    override fun initData() {
        mPresenter?.getWalletData()
    }

    fun walletResult(data: WalletBean?) {
        // A null result is ignored, leaving the numbers on screen and walletData as they were.
        if (data == null) {
            return
        }
        walletData = data

        findViewById<TextView>(R.id.tv_asset).text = data.amount.toString()
        findViewById<TextView>(R.id.tv_income).text = data.todayAmount.toString()
    }

    /**
     * Delivery runs on the main thread, so walletResult can update views directly. An event
     * without a bean, or a null event, falls back to a fresh load from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WalletEvent?) {
        val walletBean = event?.walletBean
        if (walletBean == null) {
            mPresenter?.getWalletData()
        } else {
            walletResult(walletBean)
        }
    }

}
