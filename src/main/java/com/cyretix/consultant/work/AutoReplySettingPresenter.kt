/*
 * Sends the auto-reply save and load requests for AutoReplySettingActivity through mApiService.
 * Each call applies RxSchedulers.compose(this) and then subscribes with a BaseObserver bound to
 * this presenter. A successful save only shows a toast. A load passes the result bean, which may
 * be null, back to the activity's onAutoReplySuccess.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.req.SaveAutoReplyReq
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.AutoReplyBean
import com.cyretix.consultant.common.utils.ToastUtil

class AutoReplySettingPresenter : BasePresenter<AutoReplySettingActivity>() {

    fun saveAutoReply(body: SaveAutoReplyReq) {
        mApiService.saveAutoReply(body)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any?>(this@AutoReplySettingPresenter) {
                    override fun onSuccess(data: Any?) {
                        ToastUtil.showShort("设置成功")
                    }

                })
    }

    fun getAutoReplyByToken() {
        mApiService.getAutoReplyByToken()
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<AutoReplyBean?>(this@AutoReplySettingPresenter) {
                    override fun onSuccess(data: AutoReplyBean?) {
                        // When view is null, the loaded result is dropped.
                        view?.onAutoReplySuccess(data)
                    }

                    override fun onFailed(t: Response<AutoReplyBean?>) {
                        // a failure carrying code 200 is ignored
                        if (t.code == 200) return
                        // Every other failure code goes to BaseObserver's default handling.
                        super.onFailed(t)
                    }
                })
    }
}
