/*
 * Loads income records page by page for WalletIncomeActivity and keeps the next page number
 * between calls. A refresh restarts at page 1. Each non-empty reply advances the page and goes to
 * the view, while an empty one either clears the list or shows a toast.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.IncomeBean
import com.cyretix.consultant.common.utils.ToastUtil

import java.util.HashMap

class WalletIncomePresenter : BasePresenter<WalletIncomeActivity>() {
    /**
     * Next page to request, counted from 1.
     */
    private var page = 1
    fun getIncomeData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        val map = HashMap<String, Any>()
        map["PageIndex"] = page
        map["PageSize"] = 20
        mApiService.getAllOrderInfoList(map)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<IncomeBean>>(this) {
                override fun onSuccess(data: List<IncomeBean>) {
                    if (data.isEmpty()) {
                        if (isRefresh) {
                            view?.clearAdapter()
                        } else {
                            ToastUtil.showLong(R.string.empty_data)
                        }
                    } else {
                        // Example: a refresh asks for page 1 with 20 rows, and a non-empty reply
                        // sets page to 2, so the next load-more asks for page 2. An empty
                        // load-more reply leaves page unchanged, so the same page is asked for
                        // again.
                        page += 1
                        view?.onDataSuccess(isRefresh, data)
                    }
                }
            })
    }
}
