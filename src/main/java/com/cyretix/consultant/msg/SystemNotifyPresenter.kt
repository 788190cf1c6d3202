/*
 * Loads the system notice screen's withdrawal notices page by page and marks notices read.
 * cashRecordRequest hands each non-empty page to the view. The page counter is the only state
 * kept, and it advances only when a page comes back with items. A failed or empty load therefore
 * asks for the same page again next time.
 */
package com.cyretix.consultant.msg

import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.SystemNotifyBean
import com.cyretix.consultant.common.utils.ToastUtil
import java.util.HashMap

class SystemNotifyPresenter : BasePresenter<SystemNotifyActivity>() {

    /**
     * Next 1-based page to request, 20 notices each.
     */
    private var page = 1

    /**
     * 提现通知 (message type 9, as in the unread check)
     */
    fun cashRecordRequest(isRefresh: Boolean) {
        // A refresh resets to page 1 before the request, so once it succeeds the next load-more
        // asks for page 2.
        if (isRefresh) {
            page = 1
        }
        val map = HashMap<String, Any>()
        map["type"] = 9
        map["page"] = page
        map["limit"] = 20
        mApiService.getCashNotify(map)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<List<SystemNotifyBean>>(this) {
                    override fun onSuccess(data: List<SystemNotifyBean>) {
                        // An empty page clears the list on a refresh but only toasts on a
                        // load-more, so rows already shown stay.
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

    /**
     * Marks one notice as read, silently: the reply may carry no Data, which the base would toast
     * as a failure.
     */
    fun setRead(id: Long?) {
        val map = HashMap<String, Any>()
        // A null id returns here, before any request is made.
        map["id"] = id ?: return
        mApiService.setRead(map)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any>(this, false) {
                    override fun onSuccess(data: Any) {
                    }

                    override fun onFailed(t: Response<Any>) {
                    }
                })
    }
}
