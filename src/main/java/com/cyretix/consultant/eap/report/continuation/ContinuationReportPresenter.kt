/*
 * Fetches the continuation report list from the API and hands it to ContinuationReportAct. The
 * activity triggers this both on first load and after returning from the editor.
 */
package com.cyretix.consultant.eap.report.continuation

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter

class ContinuationReportPresenter : BasePresenter<ContinuationReportAct>() {

    /**
     * 继续服务
     *
     */
    fun getEapContinuationReportList() {
        getMApiService().getEapContinuationReportList()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<MutableList<ContinuationReportData>>(this) {
                override fun onSuccess(data: MutableList<ContinuationReportData>) {
                    // The safe call drops the result if no view is attached.
                    view?.continuationListData(data)
                }
            })
    }
}
