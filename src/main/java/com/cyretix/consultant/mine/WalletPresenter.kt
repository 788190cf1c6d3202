/*
 * Fetches the wallet for WalletActivity but never hands it to that view. Instead it posts a
 * WalletEvent on the default EventBus, where subscribers such as WalletIncomeActivity.onEvent can
 * pick up the new balance.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.WalletBean
import com.cyretix.consultant.common.event.WalletEvent

import org.greenrobot.eventbus.EventBus

class WalletPresenter : BasePresenter<WalletActivity>() {
    fun getWalletData() {
        mApiService.getWallet()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<WalletBean>(this) {
                override fun onSuccess(data: WalletBean) {
                    if (data != null) {
                        // The event always carries a wallet here, so a subscriber's fallback to
                        // its previous wallet only applies to events posted elsewhere.
                        EventBus.getDefault().post(WalletEvent(data))
                    }
                }
            })
    }
}
