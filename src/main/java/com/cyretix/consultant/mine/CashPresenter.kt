/*
 * Sends a withdrawal request and passes the server's integer result to CashActivity.cashResult,
 * which treats only 1 as success. A failed request never reaches cashResult from here.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CashBean

class CashPresenter : BasePresenter<CashActivity>() {
    fun cashRequest(cashBean: CashBean) {
        mApiService.getCash(cashBean)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Int>(this) {
                override fun onSuccess(data: Int) {
                    view?.cashResult(data)
                }
            })
    }

}
