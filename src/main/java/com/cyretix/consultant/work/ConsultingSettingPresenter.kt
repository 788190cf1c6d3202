/*
 * Presenter that sends the single-consultation product requests through mApiService and routes
 * results back to ConsultingSettingActivity. Both requests pass through RxSchedulers.compose(this)
 * and a BaseObserver bound to this presenter, and only the success callbacks are overridden here.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.SingleExperProductReq
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.SingleExpertProductBean
import com.cyretix.consultant.common.utils.ToastUtil

class ConsultingSettingPresenter : BasePresenter<ConsultingSettingActivity>() {

    //保存
    fun saveSingleExpertProduct(body: SingleExperProductReq) {
        mApiService.saveSingleExpertProduct(body)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any>(this) {
                    override fun onSuccess(data: Any) {
                        // The message depends on the isPublish value of the body that was sent. A
                        // false or null value shows the non-publish message.
                        ToastUtil.showShort(
                                if (body.isPublish == true) {
                                    "发布成功"
                                } else {
                                    "新增成功"
                                }
                        )

                    }

                })
    }

    //获取数据
    fun getSingleExpertProduct(expertId: String, productType: Int) {
        mApiService.getSingleExpertProduct(expertId, productType)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<SingleExpertProductBean>(this) {
                    override fun onSuccess(data: SingleExpertProductBean) {
                        // view is nullable. If it is null, the ?. call drops the loaded product.
                        view?.onSingleExpertProductSuccess(data)
                    }

                })
    }


}
