/*
 * Lets the user withdraw from the wallet passed in under the intent extra "wallet". The balance is
 * shown on load, and tv_all copies it into the amount field. btn_cash checks the form before
 * handing a CashBean to CashPresenter, whose answer comes back through cashResult.
 */
package com.cyretix.consultant.mine

import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CashBean
import com.cyretix.consultant.common.bean.WalletBean
import com.cyretix.consultant.common.event.WalletEvent
import com.cyretix.consultant.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_cash.*
import org.greenrobot.eventbus.EventBus

class CashActivity : BaseActivity<CashPresenter>() {
    var walletData: WalletBean? = null

    override fun layoutId(): Int {
        return R.layout.activity_cash
    }

    override fun setPresenter(): CashPresenter? {
        return CashPresenter()
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
        btn_cash.setOnClickListener(this)
        tv_all.setOnClickListener(this)
    }

    override fun initData() {
        walletData = intent.getParcelableExtra("wallet")

        walletData?.let {
            // Shown only when the extra was present; for example, an amount of 12.5 reads ¥12.5元.
            tv_amount.text =  "¥" + walletData!!.amount + "元"
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_cash -> {
                // Fields are checked in screen order; the first empty one (or an amount that is no
                // number) shows a toast and stops the request.
                if (et_account.text.toString().toDoubleOrNull() == null) {
                    ToastUtil.showShort("请填写提现金额");
                    return;
                }

                if (TextUtils.isEmpty(et_name.text.toString())) {
                    ToastUtil.showShort("请填写姓名");
                    return;
                }

                if (TextUtils.isEmpty(et_bank_no.text.toString())) {
                    ToastUtil.showShort("请填写银行卡号");
                    return;
                }

                if (TextUtils.isEmpty(et_bank.text.toString())) {
                    ToastUtil.showShort("请填写开户行");
                    return;
                }

                if (TextUtils.isEmpty(et_phone.text.toString())) {
                    ToastUtil.showShort("请填写预留手机号");
                    return;
                }

                val account = et_account.text.toString()

                // The balance is the upper bound and may be withdrawn in full: with 100 available,
                // 100 passes and 100.5 is refused.
                if (account.toDouble() > walletData!!.amount) {
                    ToastUtil.showShort("超出最大可提现金额");
                    return;
                }

                val bean = CashBean()
                // The amount is sent as typed, not as the parsed number: 050 passed the checks as
                // 50 and is still sent as 050.
                bean.amount = et_account.text.toString()
                bean.name = et_name.text.toString()
                bean.bankNo = et_bank_no.text.toString()
                bean.bank = et_bank.text.toString()
                bean.phone = et_phone.text.toString()

                mPresenter?.cashRequest(bean)
            }

            R.id.tv_all -> {
                // Fills the field with the whole balance as text, replacing whatever was typed.
                et_account.text = Editable.Factory.getInstance().newEditable(walletData!!.amount.toString())
            }
        }
    }


   fun cashResult(result: Int?) {
        // Only a result of exactly 1 counts as success; null or any other value shows the failure
        // toast and keeps the screen open.
        if (result != null && result == 1) {
            ToastUtil.showShort("操作成功");
            // WalletEvent is posted before finish, so listeners on the default EventBus learn of
            // the withdrawal.
            EventBus.getDefault().post(WalletEvent());
            finish()
        } else {
            ToastUtil.showShort("操作失败")
        }
    }
}
