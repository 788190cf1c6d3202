/*
 * Sends PourSettingActivity's save and load requests through the API service, using the shared
 * scheduler composition. Loaded data goes back to the view's onSingleExpertProductSuccess, while a
 * save only shows a toast.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.SingleExperProductReq
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.SingleExpertProductBean
import com.cyretix.consultant.common.utils.ToastUtil

class PourSettingPresenter : BasePresenter<PourSettingActivity>() {

    fun saveSingleExpertProduct(body: SingleExperProductReq) {
        mApiService.saveSingleExpertProduct(body)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any?>(this) {
                    override fun onSuccess(data: Any?) {
                        // The message comes from isPublish on the body that was sent, and a null
                        // value gives the second message.
                        ToastUtil.showShort(if (body.isPublish ==true) "发布成功" else "新增成功")
                    }
                })
    }

    fun getSingleExpertProduct(expertId: String, productType: Int) {
        mApiService.getSingleExpertProduct(expertId, productType)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<SingleExpertProductBean?>(this) {
                    override fun onSuccess(data: SingleExpertProductBean?) {
                        // Nothing happens when no view is attached, because view is null-checked.
                        view?.onSingleExpertProductSuccess(data)
                    }
                })
    }
}
