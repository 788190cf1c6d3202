/*
 * Asks the server whether there are unread system notices and reports the result to
 * MyConversationListFragment.
 */
package com.cyretix.consultant.msg

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter

import java.util.HashMap

class MyConversationListPresenter : BasePresenter<MyConversationListFragment>() {

    fun getUnread() {

        val sendMap: HashMap<String, Any> = HashMap()
        sendMap["type"] = 9
        mApiService.isUnreadMsg(sendMap)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<HashMap<String, Int?>>() {
                    override fun onSuccess(data: HashMap<String, Int?>) {
                        // The result is true only when is_read equals 1; a missing or null value
                        // counts as no unread. When no view is attached, the callback is skipped.
                        view?.unReadCallback(data["is_read"] == 1)
                    }

                })
    }

}
