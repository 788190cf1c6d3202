/*
 * Fetches a user's profile from the API service by id, applies the shared RxSchedulers transform,
 * and passes successful results to the attached UserDetailActivity; this is skipped when no view
 * is attached.
 */
package com.cyretix.consultant.msg

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.UserInfoBean2

class UserDetailPresenter : BasePresenter<UserDetailActivity>() {


    fun getUserInfo(userId: String?) {

        mApiService.getUserById(userId)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<UserInfoBean2>() {
                    override fun onSuccess(data: UserInfoBean2) {
                        view?.onUserInfoSuccess(data)
                    }

                })
    }
}
