/*
 * Turns three order time-change API calls into callbacks on the activity. Each call goes through
 * RxSchedulers.compose(this) and a BaseObserver, and on success it calls the matching activity
 * method. When view is null the callback is skipped.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.NewOrderDateBean
import com.cyretix.consultant.common.bean.ReviewOrderResetDateReq

class OrderTimeSettingPresenter: BasePresenter<OrderTimeSettingActivity>() {

    fun GetNewOrderResetConsultDateByOrderId(orderID: String?) {
        mApiService.GetNewOrderResetConsultDateByOrderId(orderID)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<NewOrderDateBean?>(this) {
                override fun onSuccess(data: NewOrderDateBean?) {
                    // The record may be null, and the activity handles that case.
                    view?.onNewOrderResetConsultDateSuccess(data)
                }
            })
    }

    fun CancelOrderResetConsultDate(body: ReviewOrderResetDateReq) {
        mApiService.CancelOrderResetConsultDate(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this) {
                override fun onSuccess(data: Any?) {
                    // The response body is ignored, and only success triggers the view update.
                    view?.onCancelOrderResetSuccess()
                }
            })
    }

    fun ReviewedOrderResetConsultDate(body: ReviewOrderResetDateReq) {
        mApiService.ReviewedOrderResetConsultDate(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this) {
                override fun onSuccess(data: Any?) {
                    // The review type is taken from the captured request body, so the activity can
                    // tell agree from refuse.
                    view?.onReviewedOrderResetConsultDateSuccess(body.orderResetDateReviewedStateType)
                }
            })
    }

}
