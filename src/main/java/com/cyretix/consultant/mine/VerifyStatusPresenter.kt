/*
 * Fetches the current expert's identity and qualification review states and hands them to
 * VerifyStatusActivity.onDataSuccess. The activity drives it, calling
 * GetExpertReviewedStateByToken on a launch without statuses and on a layout tap while a status is
 * unknown.
 */
package com.cyretix.consultant.mine

import android.content.Intent

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.mine.bean.VerifyStatusBean

class VerifyStatusPresenter : BasePresenter<VerifyStatusActivity>() {
    fun GetExpertReviewedStateByToken() {
        mApiService.GetExpertReviewedStateByToken()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<VerifyStatusBean>(this@VerifyStatusPresenter) {
                override fun onSuccess(data: VerifyStatusBean) {
                    // The view is nullable, so a result that arrives after the activity is
                    // detached is dropped.
                    view?.onDataSuccess(data)
                }

                override fun onFailed(t: Response<VerifyStatusBean>) {
                    // Error code 500001 is handled here instead of by BaseObserver: the status
                    // screen closes and VerifyIdentGuideActivity opens with no extras. Any other
                    // failure goes to the default handling.
                    if (t.code == 500001) {
                        view?.finish()
                        view?.startActivity(
                            Intent(
                                view,
                                VerifyIdentGuideActivity::class.java
                            )
                        )
                    } else {
                        super.onFailed(t)
                    }
                }
            })
    }
}
