/*
 * Loads paged order lists for OrderListFragment and runs actions on single orders: fetching
 * private number info, finishing an order, and choosing which time screen to open. The page field
 * is the only shared state. getList reads it to build each request and advances it after a
 * non-empty result, so a refresh restarts at page 1 and later calls fetch the next page.
 */
package com.cyretix.consultant.mine

import com.google.gson.JsonObject
import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.PageResponse
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.OrderItemBean
import com.cyretix.consultant.common.bean.PrivatePhoneInfoBean
import com.cyretix.consultant.common.utils.ToastUtil

class OrderListFgPresenter : BasePresenter<OrderListFragment>() {
    /**
     * Holds the next page to request, starting at 1; only getList changes it.
     */
    private var page = 1

    /**
     * 获取订单列表
     */
    fun getList(isRefresh: Boolean, index: Int, isEap : Boolean) {
        if (isRefresh) page = 1
        // index is sent as OrderState, and the page size is fixed at 20.
        val map: HashMap<String, Any> = hashMapOf(
            "OrderState" to index,
            "PageIndex" to page,
            "PageSize" to 20
        )

        // IsEapOrder is sent only when true and is otherwise left out.
        if (isEap){
            map["IsEapOrder"] = true
        }

        mApiService.getOrderListForExpert(map)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<PageResponse<List<OrderItemBean>>>(this) {
                override fun onSuccess(data: PageResponse<List<OrderItemBean>>) {
                    if (!data.items.isNullOrEmpty()) {
                        // Advances from the page the server reports, so a response with pageNumber
                        // 2 makes the next load ask for page 3. Empty or failed loads leave page
                        // unchanged.
                        page = data.pageNumber + 1
                        view?.onDataSuccess(isRefresh, data.items)
                    } else {
                        // An empty refresh clears the list, while an empty load-more keeps the
                        // rows and shows a toast.
                        if (isRefresh) {
                            view?.clearAdapter()
                        } else {
                            ToastUtil.showLong(R.string.empty_data)
                        }
                    }
                }
            })
    }

    fun getPhone(orderID: String?) {
        mApiService.getPrivateNumberInfo(orderID)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<PrivatePhoneInfoBean>(this) {
                override fun onSuccess(data: PrivatePhoneInfoBean) {
                    view?.onPrivateNumberInfoSuccess(data)
                }
            })
    }

    fun finishOrder(orderID: String?) {
        // The body is a JSON object with one OrderId property, and on success the same id is
        // passed back to the view.
        mApiService.finishOrder(JsonObject().apply { addProperty("OrderId", orderID) })
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this) {
                override fun onSuccess(data: Any?) {
                    view?.onFinishOrderSuccess(orderID)
                }
            })
    }
    
    
    fun checkExistRestConsultDateByOrderId(orderID: String?){
        mApiService.CheckExistRestConsultDateByOrderId(orderID)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Boolean>(this) {
                override fun onSuccess(data: Boolean) {
                    // True opens OrderTimeSettingActivity, and false opens OrderTimeResetActivity
                    // in modifyTypeApply mode, both for this order.
                    if (data==true){
                        OrderTimeSettingActivity.start(mContext, orderID)
                    }else{
                        OrderTimeResetActivity.start(
                            mContext,
                            orderID,
                            OrderTimeResetActivity.modifyTypeApply
                        )
                    }
                }
            })
    }
}
