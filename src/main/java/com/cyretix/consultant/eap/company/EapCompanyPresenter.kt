/*
 * Requests the expert's EAP company list from the API service on the schedulers given by
 * RxSchedulers. A successful result is passed to the attached EapCompanyAct, and BaseObserver
 * handles everything else.
 */
package com.cyretix.consultant.eap.company

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter

class EapCompanyPresenter : BasePresenter<EapCompanyAct>() {

    /**
     *  获取EAP合作企业列表
     */
    fun getExpertEapCompanyList() {
        mApiService.getExpertEapCompanyList()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<EAPCompanyData>>(this) {
                override fun onSuccess(data: List<EAPCompanyData>) {
                    // If the view is already gone, the result is dropped.
                    view?.onEAPCompany(data)
                }
            })
    }
}
