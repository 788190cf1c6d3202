/*
 * Drives the edit screen of a consultation report: each method starts one API request, binds it to
 * this presenter through RxSchedulers.compose, and passes the result to the attached view. Loading
 * chains two requests, the form definition first and then the saved report, so the view receives
 * both together. Saving a report and fetching the user profile are single requests.
 */
package com.cyretix.consultant.eap.report.consult

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.UserProfileInfo

class EditConsulationReportPresenter: BasePresenter<EditConsulationReportAct>() {
    /**
     * The id is sent as the order id of the saved report; if the form request fails, the report is
     * never requested.
     */
    fun getConsultConsultationReport(id:String){
        mApiService.getConsultConsultationReportForm().compose(RxSchedulers.compose(this))
                .subscribe(object: BaseObserver<ConsultationReportForm>(this){
                    override fun onSuccess(consultationReportForm: ConsultationReportForm) {
                        // Load the saved report for the order once the form definition is available
                        mApiService.getEapConsultReportByOrderId(id).compose(RxSchedulers.compose(this@EditConsulationReportPresenter))
                                .subscribe(object :BaseObserver<ConsultationReportInfo>(){
                                    override fun onSuccess(consultationReportInfo: ConsultationReportInfo) {
                                        // The view is nullable; when no view is attached, the
                                        // combined result is dropped.
                                        view?.onReport(ConsultReport(consultationReportForm, consultationReportInfo))
                                    }
                                })
                    }
                })
    }

    fun updateConsultConsultationReport(body: UploadConsultReportBean){
        mApiService.saveEapConsultReport(body).compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any>(this) {
                    override fun onSuccess(data: Any) {
                        // Only the fact of success reaches the view; the response body is ignored.
                        view?.onUpdateResult()
                    }

                })
    }

    fun getUserProfileByOrderId(orderId: String) {
        mApiService.getUserProfileByOrderId(orderId).compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<UserProfileInfo>(this) {
                override fun onSuccess(data: UserProfileInfo) {
                    view?.onUserProfile(data)
                }
            })
    }
}
