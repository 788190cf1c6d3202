/*
 * Fetches the "IDCardType" item list and hands it to VerifyIdentGuideActivity.onTypeDataSuccess,
 * echoing startAct and identPage so the view knows whether to open the verify screen afterwards.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CommonTypeItemBean

class VerifyIdentGuidePresenter: BasePresenter<VerifyIdentGuideActivity>() {

    fun getDataItemDetailListByItemValue(startAct: Boolean, identPage: Int) {
        mApiService.getDataItemDetailListByItemValue("IDCardType")
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ArrayList<CommonTypeItemBean>>(this){
                override fun onSuccess(data: ArrayList<CommonTypeItemBean>) {
                    // Only the success path reaches the view, and a null view drops the result.
                    view?.onTypeDataSuccess(data, startAct, identPage)
                }
            })
    }
}
