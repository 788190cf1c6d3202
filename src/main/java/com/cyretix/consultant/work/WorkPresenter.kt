/*
 * Presenter for WorkFragment that makes four expert-related API calls and hands each successful
 * result to a matching callback on the fragment. Each request is composed through RxSchedulers
 * with this presenter and subscribed with a BaseObserver. Three of the calls also pass an isShow
 * flag to the BaseObserver. The fragment is reached through the nullable view, so a result that
 * arrives when view is null reaches no callback.
 */
package com.cyretix.consultant.work

import com.google.gson.JsonObject
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.ExpertOnlineStatusBean
import com.cyretix.consultant.common.bean.OrderSummaryInfoBean
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.mine.bean.UserInfoBean

class WorkPresenter : BasePresenter<WorkFragment>() {

    //获取专家上班状态
    fun getExpertOnlineStatus(isShow: Boolean = false) {
        mApiService.getExpertOnlineStatus()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ExpertOnlineStatusBean>(this@WorkPresenter, isShow) {
                override fun onSuccess(data: ExpertOnlineStatusBean) {
                    view?.onExpertOnlineStatusSuccess(data)
                }
            })
    }

    //修改专家在线状态
    fun changeOnlineStatus(onlineStatusType: Int, isOpen: Boolean) {
        // The key names are sent exactly as written; for example, (2, true) gives
        // {"OnlineStatusType":2,"IsOpen":true}.
        val jsonObject = JsonObject()
        jsonObject.addProperty("OnlineStatusType", onlineStatusType)
        jsonObject.addProperty("IsOpen", isOpen)
        mApiService.changeOnlineStatus(jsonObject)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Boolean>(this@WorkPresenter) {
                override fun onSuccess(data: Boolean) {
                    // The callback echoes the request arguments, not the Boolean from the server,
                    // so the fragment learns which type and state were set.
                    view?.onChangeOnlineStatusSuccess(onlineStatusType, isOpen)
                }
            })
    }

    //获取专家完整信息
    fun getExpertFullInfoByToken(isShow: Boolean = false) {
        mApiService.getExpertFullInfoByToken()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<UserInfoBean>(this@WorkPresenter, isShow) {
                override fun onSuccess(data: UserInfoBean) {
                    view?.onUserDataSuccess(data)
                }
            })
    }

    //流水统计信息
    fun getExpertOrderDaySummaryInfo(isShow:Boolean=true) {
        mApiService.getExpertOrderDaySummaryInfo()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<OrderSummaryInfoBean>(this@WorkPresenter, isShow) {
                override fun onSuccess(data: OrderSummaryInfoBean) {
                    view?.onUserSummaryDataSuccess(data)
                }
            })
    }
}
