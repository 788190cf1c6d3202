/*
 * Serves OrderTimeResetActivity, the screen for changing an order's consult time. It loads the
 * order and any reset request, lists the expert's EAP addresses and consult dates, and creates or
 * updates the reset request. Every method makes one mApiService call, applies
 * RxSchedulers.compose(this), subscribes with a BaseObserver tied to this presenter, and passes a
 * successful result to the matching view callback. Failures are left to BaseObserver, so the view
 * hears only of successes.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.ConsultDataBean
import com.cyretix.consultant.common.bean.OrderDetailBean
import com.cyretix.consultant.common.bean.OrderResetDateReq
import com.cyretix.consultant.common.bean.ResetConsultDate
import com.cyretix.consultant.eap.address.EAPAddressData

class OrderTimeResetPresenter :BasePresenter<OrderTimeResetActivity>(){
    /**
     * 获取订单详情
     */
    fun getOrderById(orderId: String?) {
        mApiService.getOrderById(orderId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<OrderDetailBean>(this) {
                override fun onSuccess(data: OrderDetailBean) {
                    // view is nullable, so a result that arrives after no view is attached is
                    // dropped.
                    view?.onGetOrderByIdSuccess(data)
                }
            })
    }

    /**
     * 获取改约申请的咨询时间
     * @param applyId 申请 id
     */
    fun getOrderResetConsultDate(applyId: String?) {
        mApiService.getOrderResetConsultDate(applyId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ResetConsultDate>(this) {
                override fun onSuccess(data: ResetConsultDate) {
                    view?.onGetOrderResetConsultDate(data)
                }
            })
    }

    /**
     * Both ids go unchanged to the ForReset address endpoint, and the resulting list goes straight
     * to the view.
     */
    fun GetExpertEapAddressListByExpertId(expertId: String, companyId: String) {
        mApiService.GetExpertEapAddressListByExpertIdForReset(expertId, companyId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<EAPAddressData>>(this) {
                override fun onSuccess(data: List<EAPAddressData>) {
                    view?.onGetExpertEapAddressListByExpertIdForReset(data)
                }
            })
    }

    /**
     * 获取该专家预约时间列表（当天、跨天）
     * @param isEap 当前是否是EAP预约，，是则为true,否则为false
     */
    fun GetExpertConsultDateListByExpertId(isEap:Boolean?){
        // The expert id comes from MyApplication.expertId rather than a parameter, so it must be
        // set before this call; isEap may be null and is passed through as is.
        mApiService.GetExpertConsultDateListByExpertId(MyApplication.expertId,isEap)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ConsultDataBean>(this) {
                override fun onSuccess(data: ConsultDataBean) {
                    view?.onConsultDateListSuccess(data)
                }
            })
    }

    /**
     * Create and Update send the same request type. Success carries no data to the view, which
     * only learns that the call finished.
     */
    fun CreateOrderResetConsultDate(body: OrderResetDateReq) {
        mApiService.CreateOrderResetConsultDate(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    view?.onCreateOrderResetConsultDate()
                }

            })
    }

    fun UpdateOrderResetConsultDate(body: OrderResetDateReq) {
        mApiService.UpdateOrderResetConsultDate(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    view?.onUpdateOrderResetConsultDate()
                }

            })
    }

}
