/*
 * Loads an order's details and the user's booking form answers for OrderDetailActivity, and sends
 * a reschedule-or-cancel request. Each method makes one mApiService call, applies
 * RxSchedulers.compose(this), and passes a successful result to a matching view callback. The
 * methods share no state and can be called in any order.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.OrderDetailBean
import com.cyretix.consultant.common.bean.ReviewOrderResetDateReq
import com.cyretix.consultant.common.bean.UserProfileInfo

class OrderDetailPresenter : BasePresenter<OrderDetailActivity>() {



    /**
     * 获取订单详情
     */
    fun getOrderById(orderId: String?) {
        mApiService.getOrderById(orderId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<OrderDetailBean>(this) {
                override fun onSuccess(data: OrderDetailBean) {
                    // The safe call drops the result if no view is attached when the response
                    // arrives.
                    view?.onDataSuccess(data)
                }
            })
    }


    /**
     * 处理改期或取消
     */
    fun CancelOrderResetConsultDate(body: ReviewOrderResetDateReq) {
        mApiService.CancelOrderResetConsultDate(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    // The response body is ignored, so the view learns only that the request
                    // succeeded.
                    view?.cancelOrderSuccess()
                }
            })
    }


    /**
     * 获取用戶預約表單答案集合
     */
    fun getUserProfileByOrderId(orderId: String) {
        mApiService.getUserProfileByOrderId(orderId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<UserProfileInfo>(this) {
                override fun onSuccess(data: UserProfileInfo) {
                    view?.onUserProfile(data)
                
                }
            })
    }


}
