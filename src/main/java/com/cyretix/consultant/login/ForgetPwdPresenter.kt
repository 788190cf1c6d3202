/*
 * Sends the SMS-code and password-reset requests through mApiService and reports each success back
 * to ForgetPwdActivity through its nullable view.
 */
package com.cyretix.consultant.login

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.req.AutoCodeReq
import com.cyretix.consultant.common.api.req.ChangePwdReq
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.utils.ToastUtil

class ForgetPwdPresenter : BasePresenter<ForgetPwdActivity>() {

    fun requestAuthCode(mobile: String, code: String?) {
        mApiService.SendSmsVerifyCode(AutoCodeReq(code, mobile, 2))
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any>(this) {
                    override fun onSuccess(data: Any) {
                        // If view is null, the success is dropped and no countdown starts.
                        view?.onSmsSuccess()
                    }

                    // After the base handling, shows the server's message for this request as a
                    // toast.
                    override fun _onSuccess(t: Response<Any>) {
                        super._onSuccess(t)
                        ToastUtil.showShort(t.message)
                    }
                })
    }

    fun forgetPwd(mobile: String, authCode: String, newPwd: String, againPwd: String) {
        mApiService.changePassword(ChangePwdReq().apply {
            // againPwd is sent as the password; checkInput has already required it to equal
            // newPwd, so newPwd itself is not read.
            this.password = againPwd
            this.phoneNumber = mobile
            this.verifyCode = authCode
        })
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any>(this) {
                    override fun onSuccess(data: Any) {
                        view?.onForgetPwdSuccess()
                    }
                })
    }
}
