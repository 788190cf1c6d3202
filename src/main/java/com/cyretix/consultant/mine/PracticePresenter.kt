/*
 * Requests the option list for the item value "PostCertType" from mApiService, with scheduling
 * supplied by RxSchedulers.compose, and passes a successful result to
 * PracticeActivity.onTypeDataSuccess.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CommonTypeItemBean

class PracticePresenter: BasePresenter<PracticeActivity>() {

    fun getDataItemDetailListByItemValue(){
        mApiService.getDataItemDetailListByItemValue("PostCertType")
            .compose(RxSchedulers.compose(this))
            .subscribe(object: BaseObserver<ArrayList<CommonTypeItemBean>>(this){
                override fun onSuccess(data: ArrayList<CommonTypeItemBean>) {
                    // view is nullable, so if no activity is attached the result is dropped.
                    view?.onTypeDataSuccess(data)
                }
            })

    }

}
