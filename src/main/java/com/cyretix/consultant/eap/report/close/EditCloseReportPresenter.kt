/*
 * Loads and saves the data behind the EAP closing report editor, EditCloseReportAct. Each method
 * starts one mApiService request and passes it through RxSchedulers.compose. On success it hands
 * the decoded result to one matching view callback, and errors are left to BaseObserver. The
 * methods keep no state of their own beyond the inherited mApiService and view, and none depends
 * on another having run first.
 */
package com.cyretix.consultant.eap.report.close

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.eap.company.EAPCompanyData
import com.cyretix.consultant.eap.report.ReportUserInfo

class EditCloseReportPresenter : BasePresenter<EditCloseReportAct>() {

    fun getEapReportClosingForm() {
        mApiService.getEapReportClosingForm()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<CloseReportForm>(this) {
                override fun onSuccess(responseData: CloseReportForm) {
                    // view is nullable, so a form that arrives after the view is gone is dropped.
                    view?.closeFormData(responseData)

                }

            })

    }

    /**
     * Fetches one existing closing report by its id.
     */
    fun getExistEapReportClosing(id: String) {
        mApiService.getEapClosingReportById(id)
            .compose(RxSchedulers.compose<Response<CloseReportInfo>>())
            .subscribe(object : BaseObserver<CloseReportInfo>() {
                override fun onSuccess(responseData: CloseReportInfo) {
                    view?.onEapCloseReportById(responseData)
                }

            })
    }

    fun getEapCompany() {
        mApiService.getExpertEapCompanyList()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<EAPCompanyData>>(this) {
                override fun onSuccess(responseData: List<EAPCompanyData>) {
                    view?.onEAPCompany(responseData)
                }

            })

    }

    fun getExpertEapConsultList(companyId: String) {
        mApiService.getExpertEapConsultList(companyId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<ReportUserInfo>>(this) {
                override fun onSuccess(responseData: List<ReportUserInfo>) {
                    view?.onExpertEapConsultList(responseData)

                }

            })
    }
    /**
     * Same request as getExpertEapConsultList, but the list is delivered through
     * view.getExpertEapConsultList instead of onExpertEapConsultList.
     */
    fun editExpertEapConsultList(companyId: String) {
        mApiService.getExpertEapConsultList(companyId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<ReportUserInfo>>(this) {
                override fun onSuccess(responseData: List<ReportUserInfo>) {
                    view?.getExpertEapConsultList(responseData)

                }

            })
    }

    fun saveEapClosingReport(body: UploadCloseReportBean) {
        mApiService.saveEapClosingReport(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                // The response body is ignored; only success matters.
                override fun onSuccess(responseData: Any) {
                    view?.onSaveEapClosingReport()
                }

            })
    }

    fun deleteEapClosingReport(body: DeleteClosingReportData) {
        mApiService.deleteEapClosingReport(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                // As with saving, the body is unused and the view just hears of success.
                override fun onSuccess(responseData: Any) {
                    view?.onDeleteEapClosingReportSuccess()
                }
            })
    }


}
