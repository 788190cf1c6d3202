/*
 * Loads a continuation report, the EAP company list and a company's consultant list, and saves or
 * deletes a report, each through one mApiService call. Every request is composed with RxSchedulers
 * and subscribed with a BaseObserver whose onSuccess passes the result to the attached view, and
 * only the success path is written here. The view may be gone when a response arrives, so each
 * callback checks it for null first.
 */
package com.cyretix.consultant.eap.report.continuation

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.eap.company.EAPCompanyData
import com.cyretix.consultant.eap.report.ReportUserInfo

class EditContinuationReportPresenter : BasePresenter<EditContinuationReportAct>() {

    /**
     * Unlike the other requests, this one passes the presenter to neither RxSchedulers.compose nor
     * BaseObserver.
     */
    fun getEapContinuationReportById(id:String){
        mApiService.getEapContinuationReportById(id)
            .compose(RxSchedulers.compose())
            .subscribe(object: BaseObserver<ContinuationReportInfo>() {
                override fun onSuccess(data: ContinuationReportInfo) {
                    // The label names the presenter's view from inside the anonymous observer, and
                    // nothing is delivered when it is null.
                    val view = this@EditContinuationReportPresenter.view
                    if (view != null) {
                        view.onEapContinuationReportById(data)
                    }
                }
            })
    }

    fun getEapCompany(){
        mApiService.getExpertEapCompanyList()
            .compose(RxSchedulers.compose(this))
            .subscribe(object: BaseObserver<List<EAPCompanyData>>(this) {
                override fun onSuccess(data: List<EAPCompanyData>) {
                    view?.onEAPCompany(data)
                }
            })
    }

    /**
     * This calls the same endpoint as editExpertEapConsultList, but the list goes to
     * onExpertEapConsultList, so callers choose by which view callback should receive it.
     */
    fun getExpertEapConsultList(companyId: String){
        mApiService.getExpertEapConsultList(companyId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object: BaseObserver<List<ReportUserInfo>>(this) {
                override fun onSuccess(data: List<ReportUserInfo>) {
                    view?.onExpertEapConsultList(data)
                }
            })
    }

    /**
     * The request matches getExpertEapConsultList, but the result is handed to the view's
     * getExpertEapConsultList instead.
     */
    fun editExpertEapConsultList(companyId: String){
        mApiService.getExpertEapConsultList(companyId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object: BaseObserver<List<ReportUserInfo>>(this) {
                override fun onSuccess(data: List<ReportUserInfo>) {
                    view?.getExpertEapConsultList(data)
                }
            })
    }

    /**
     * The response payload is ignored, and the view is only told that the save finished.
     */
    fun saveEapContinuationReport(body: UploadContinuationReportBean){
        mApiService.saveEapContinuationReport(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object: BaseObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    view?.onSaveEapContinuationReport()
                }
            })
    }

    /**
     * Deletion sends a DeleteContinuationReportData body rather than a bare id string, and like
     * saving it only signals completion.
     */
    fun deleteEapContinuationReport(id: DeleteContinuationReportData){
        mApiService.deleteEapContinuationReport(id)
            .compose(RxSchedulers.compose(this))
            .subscribe(object: BaseObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    view?.onDeleteEapContinuationReport()
                }
            })
    }
}
