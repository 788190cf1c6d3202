/*
 * Makes the three network calls behind TimeSettingActivity and passes each success back to it
 * through the nullable view, so results are skipped when no view is attached. Every call goes
 * through RxSchedulers.compose(this) and a BaseObserver bound to this presenter. Loading the dates
 * leads the activity to request one day's slots. A successful save reloads the dates, which in
 * turn reloads the slots of the remembered date.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.req.SetDayConsultDateReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.ConsultDateItemBean
import com.cyretix.consultant.common.bean.ServiceDateListBean
import com.cyretix.consultant.common.utils.ToastUtil

class TimeSettingPresenter : BasePresenter<TimeSettingActivity>() {
    /**
     * isFirst is only forwarded to onDataSuccess as its first argument, and the callers here use
     * the default false.
     */
    fun getExpertConsultDateListByExpertIdMoreDay(isFirst: Boolean = false) {
        mApiService.getExpertConsultDateListByExpertIdMoreDay(MyApplication.expertId)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<ServiceDateListBean>(this) {
                    override fun onSuccess(data: ServiceDateListBean) {
                        view?.onDataSuccess(data.expertDayConsultDateList, isFirst);
                    }
                });
    }

    fun getExpertConsultDateCandidateList(serviceDate: String?) {
        mApiService.getExpertConsultDateCandidateList(MyApplication.expertId, serviceDate)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<MutableList<ConsultDateItemBean>>(this) {
                    override fun onSuccess(data: MutableList<ConsultDateItemBean>) {
                        view?.onDayDataSuccess(data);
                    }
                });
    }

    fun setExpertDayConsultDate(body: SetDayConsultDateReq) {
        mApiService.setExpertDayConsultDate(body)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any>(this) {
                    override fun _onSuccess(t: Response<Any>) {
                        super._onSuccess(t)
                        // Shows the server's message as a long toast in addition to the base
                        // handling of the response.
                        ToastUtil.showLong(t.message)
                    }

                    override fun onSuccess(data: Any) {
                        // Reloading after a save refreshes the date list, which reselects the
                        // remembered date and fetches its slots again.
                        getExpertConsultDateListByExpertIdMoreDay()
                        view?.onSetSuccess(body.currentDate);
                    }
                });
    }
}
