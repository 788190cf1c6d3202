/*
 * Loads the closing-report list for CloseReportAct. getEapClosingReportList calls the API service
 * and applies the shared scheduler transform bound to this presenter. On success it passes the
 * list to the view's closeData.
 */
package com.cyretix.consultant.eap.report.close

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter

class CloseReportPresenter: BasePresenter<CloseReportAct>() {
    fun getEapClosingReportList(){
        mApiService
                .getEapClosingReportList()
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<List<CloseReportData>>(this){
                    override fun onSuccess(data: List<CloseReportData>) {
                        // The safe call drops a result that arrives when no view is attached.
                        view?.closeData(data)
                    }
                })
    }
}
