/*
 * Presenter bound to ResetPwdActivity, which calls resetPwd with the trimmed passwords.
 */
package com.cyretix.consultant.login

import com.cyretix.consultant.common.base.BasePresenter

class ResetPwdPresenter : BasePresenter<ResetPwdActivity>() {
    fun resetPwd(oldPwd: String, newPwd: String) {
    }
}
