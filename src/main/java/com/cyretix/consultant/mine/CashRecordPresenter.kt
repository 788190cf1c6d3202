/*
 * Fetches cash records 20 at a time for CashRecordActivity. page holds the next page to request: a
 * refresh resets it to 1, and it advances only when a non-empty page arrives.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CashRecordBean
import com.cyretix.consultant.common.utils.ToastUtil
import java.util.HashMap

class CashRecordPresenter : BasePresenter<CashRecordActivity>() {

    var page = 1

    /**
     * 提现记录
     */
    fun cashRecordRequest(isRefresh: Boolean) {
        if (isRefresh) {
            // Example: a refresh asks for page 1 and, if rows come back, sets page to 2, so the
            // next load-more asks for page 2.
            page = 1
        }
        val map = HashMap<String, Any>()
        map["PageIndex"] = page
        map["PageSize"] = 20
        mApiService.getCashRecord(map)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<List<CashRecordBean>>(this) {
                    override fun onSuccess(data: List<CashRecordBean>) {
                        // An empty refresh clears the list. An empty load-more only shows a toast
                        // and leaves page unchanged, so the same page is requested again.
                        if (data.isEmpty()) {
                            if (isRefresh) {
                                view?.clearAdapter()
                            } else {
                                ToastUtil.showLong(R.string.empty_data)
                            }
                        } else {
                            page += 1
                            view?.cashRecordResult(isRefresh, data)
                        }
                    }
                })
    }
}
