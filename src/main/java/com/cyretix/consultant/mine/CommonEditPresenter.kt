/*
 * Updates one text field of an expert's profile per call, each through its own API endpoint. All
 * three methods write into one shared request body before posting it. The only visible reaction is
 * the server's response message, shown as a long toast, and the returned data is ignored.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.CommonReq
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.utils.ToastUtil

class CommonEditPresenter : BasePresenter<CommonEditActivity>() {
    /**
     * A field set by one method stays on this body, so a later call for a different field sends it
     * again.
     */
    val reqBody= CommonReq()
    /**
     * 个人寄语
     */
    fun updateExpertPersonalMessage(content:String){
        reqBody.personalMessage=content
        mApiService.updateExpertPersonalMessage(reqBody)
                .compose(RxSchedulers.compose(this)).subscribe(object :BaseObserver<Any>(this){
                    // Nothing is done with the returned data; the toast in _onSuccess is the only
                    // reaction.
                    override fun onSuccess(data: Any) {
                    }

                    override fun _onSuccess(t: Response<Any>) {
                        super._onSuccess(t)
                        ToastUtil.showLong(t.message)
                    }
                })
    }
     /**
     * 个人简介
     */
    fun updateExpertDescription(content:String){
        // Sets only the description; any personal message or consult style set earlier is still on
        // reqBody.
        reqBody.description=content
        mApiService.updateExpertDescription(reqBody)
                .compose(RxSchedulers.compose(this)).subscribe(object :BaseObserver<Any>(this){
                    override fun onSuccess(data: Any) {
                    }

                    override fun _onSuccess(t: Response<Any>) {
                        super._onSuccess(t)
                        ToastUtil.showLong(t.message)
                    }
                })
    }
   /**
     * 咨询风格
     */
    fun updateExpertConsultStyle(content:String){
        // Sets only the consult style; the other two text fields keep any earlier values.
        reqBody.consultStyle=content
        mApiService.updateExpertConsultStyle(reqBody)
                .compose(RxSchedulers.compose(this)).subscribe(object :BaseObserver<Any>(this){
                    override fun onSuccess(data: Any) {
                    }

                    override fun _onSuccess(t: Response<Any>) {
                        super._onSuccess(t)
                        ToastUtil.showLong(t.message)
                    }
                })
    }
}
