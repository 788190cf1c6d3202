/*
 * Fetches the current user's record for SettingActivity and hands it back through
 * onUserInfoSuccess.
 */
package com.cyretix.consultant.mine

import android.text.TextUtils

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.UserInfoBean2

class SettingPresenter : BasePresenter<SettingActivity>() {

    /**
     * 用户信息
     */
    fun getUserInfo() {
        val userID = MyApplication.getUserID()
        // TextUtils.isEmpty is true for both null and empty, so with no stored user id no request
        // is made and the phone row keeps its initial text.
        if (TextUtils.isEmpty(userID)) return
        getMApiService().getUserById(userID)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<UserInfoBean2>(this) {
                override fun onSuccess(data: UserInfoBean2) {
                    // getView() is null-checked, so a result that arrives while no view is
                    // attached is dropped.
                    getView()?.onUserInfoSuccess(data)
                }
            })
    }

}
