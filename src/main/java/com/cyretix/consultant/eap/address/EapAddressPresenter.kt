/*
 * Requests the expert's institution addresses from the API service and hands each successful
 * result to EapAddressAct.onExpertEapAddressList.
 */
package com.cyretix.consultant.eap.address

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter

class EapAddressPresenter : BasePresenter<EapAddressAct>() {

    /** 获取专家操作服务机构地址*/
    fun getExpertEapAddressList() {
        mApiService.GetExpertEapAddressList()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<EAPAddressData>>(this) {
                override fun onSuccess(data: List<EAPAddressData>) {
                    // When the view is null, the result is dropped.
                    view?.onExpertEapAddressList(data)
                }
            })
    }
}
