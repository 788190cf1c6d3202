/*
 * Fetches the home screen's order list and banner for HomeFragment. getList keeps the next page
 * number in page. A refresh resets it to 1, and each non-empty response sets it from the server's
 * page number. Results go back through the view callbacks, which are skipped if view is null.
 */
package com.cyretix.consultant.home

import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.PageResponse
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.BannerBean
import com.cyretix.consultant.common.bean.OrderItemBean
import com.cyretix.consultant.common.utils.ToastUtil

import java.util.HashMap

class HomePresenter : BasePresenter<HomeFragment>() {
    /**
     * The next page to request, counted from 1; refresh, load-more and each success all share it.
     */
    var page = 1;
    fun getList(isRefresh: Boolean) {

        if (isRefresh) {
            page = 1
        }
        val params: MutableMap<String, Any> = HashMap()
        // The order state filter and the page size of 20 are fixed; only PageIndex changes between
        // calls.
        params.put("OrderState", 10);
        params.put("PageIndex", page);
        params.put("PageSize", 20);

        mApiService.getOrderListForExpert(params)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<PageResponse<List<OrderItemBean>>>(this, false) {
                override fun onSuccess(data: PageResponse<List<OrderItemBean>>) {
                    // An empty refresh clears the list and its count label. An empty
                    // load-more leaves page unchanged, so the next load-more asks for the same
                    // page again.
                    if (data.items.isNullOrEmpty()) {
                        if (isRefresh) {
                            view?.clearAdapter()
                        } else {
                            ToastUtil.showLong(R.string.empty_data)
                        }
                    } else {

                        // For example, when the server returns page 2, the next load-more asks for
                        // page 3.
                        page = data.pageNumber + 1
                        view?.onDataSuccess(isRefresh, data)
                    }

                }


            })
    }


    fun getBanner() {
        val params: MutableMap<String, Any> = HashMap()
        params.put("page", "topic");
        // Hands the banner list to onBannerSuccess as it is, even when it is empty.
        mApiService.getHomeCarousel(params)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<BannerBean>>() {
                override fun onSuccess(data: List<BannerBean>) {
                    view?.onBannerSuccess(data)
                }
            })

    }
}
