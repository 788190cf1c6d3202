/*
 * Requests the expert's review state for the current token and hands the result to SplashActivity:
 * the bean on success, or null through the default argument on failure.
 */
package com.cyretix.consultant.login

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.mine.bean.VerifyStatusBean

/**
 * 闪屏
 */
class SplashPresenter : BasePresenter<SplashActivity>() {

    fun getExpertReviewedStateByToken() {
        // view is read with ?. on both paths, so nothing is delivered when no view is attached.
        mApiService.GetExpertReviewedStateByToken()
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<VerifyStatusBean>() {
                    override fun onSuccess(data: VerifyStatusBean) {
                        view?.onGetExpertReviewedStateByToken(data)
                    }

                    override fun onFailed(t: Response<VerifyStatusBean>) {
                        // Base failure handling runs first, then the splash falls back to login.
                        super.onFailed(t)
                        view?.onGetExpertReviewedStateByToken()
                    }
                })
    }
}
