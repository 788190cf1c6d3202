/*
 * Loads date and time-slot candidates and posts batch settings through mApiService. Each call is
 * composed with RxSchedulers.compose(this), handled by a BaseObserver, and reports back to
 * TimeBatchSettingActivity through view.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.BatchSetDayConsultDateReq
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.ConsultDateBatchBean
import com.cyretix.consultant.common.utils.ToastUtil

class TimeBatchSettingPresenter : BasePresenter<TimeBatchSettingActivity>() {

    fun getExpertConsultDateBatchCandidateList() {
        mApiService.getExpertConsultDateBatchCandidateList()
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<ConsultDateBatchBean>(this) {
                    override fun onSuccess(data: ConsultDateBatchBean) {
                        // The date list is passed before the slot list. A null view skips both
                        // calls.
                        view?.onDataSuccess(data.expertConsultDateDefaultDayList)
                        view?.onDayDataSuccess(data.expertDayConsultTimeList)
                    }
                })
    }


    fun batchSetExpertDayConsultDate(body: BatchSetDayConsultDateReq) {
        mApiService.batchSetExpertDayConsultDate(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                // Adds a toast of the response message on top of the base handling, while
                // onSuccess separately tells the activity to reset its selections.
                override fun _onSuccess(t: Response<Any>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }

                override fun onSuccess(data: Any) {
                    view?.onSetSuccess()
                }
            })
    }
}
