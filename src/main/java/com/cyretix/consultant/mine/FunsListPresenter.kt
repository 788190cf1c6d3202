/*
 * Loads a paged, searchable list of fans for FunsListActivity and removes a fan, then reloads the
 * list. The field page holds the next page to ask for. A refresh resets it to 1, and each
 * non-empty result moves it forward by one. A removal refreshes from page 1 with the same search
 * text whether the server call succeeds or fails.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.FansItemBean
import com.cyretix.consultant.common.utils.ToastUtil

class FunsListPresenter :BasePresenter<FunsListActivity>() {
    /**
     * Next page to request. It only advances after a non-empty page arrives, so an empty result
     * leaves it where it was.
     */
    var page = 1

    fun funsListRequest(isRefresh:Boolean,search:String) {
        if (isRefresh){
            page=1
        }
        var map :HashMap<String,Any> = HashMap()
        map["PageIndex"]= page
        map["PageSize"]= 20
        map["Keywords"]= search

        mApiService.getFunsList(map).compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<FansItemBean>(this) {
                override fun onSuccess(data: FansItemBean) {
                    var items = data.items!!
                    // An empty page clears the list when refreshing; when loading more, it only
                    // shows a toast, and page stays put for the next try.
                    if (items.size<1){
                        if (isRefresh){
                            view?.clearAdapter()
                        }
                        else{
                            ToastUtil.showLong(R.string.empty_data)
                        }
                    }else{
                        page++
                        view?.showResult(isRefresh,data.items!!)
                    }

                }
            })
    }

    fun removeRequest(follow_id: String,search:String) {
        var map :HashMap<String,Any> = HashMap()
        map["UserId"]= follow_id

        mApiService.removeFuns(map).compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    ToastUtil.showLong("移除成功")
                    // Reloads page 1 with the current search so the removed fan disappears from
                    // the list.
                    funsListRequest(true,search)
                }

                override fun onFailed(t: Response<Any>) {
                    super.onFailed(t)
                    funsListRequest(true,search)
                }
            })
    }
}
