/*
 * Sends an image URL and a recognise-type code to the file service's OCR endpoint and passes the
 * parsed ORCBean back to IdentConfirmActivity with that same code. The code lets the activity tell
 * results apart. Each call is a separate request, so two calls made together report back in
 * whatever order the server answers.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.FileService
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.ORCBean

class IdentConfirmPresenter : BasePresenter<IdentConfirmActivity?>() {

    /**
     * If this service is null, the ?. chain skips the request and no callback reaches the
     * activity.
     */
    private var mFileApiService: FileService? = Api.instance.create(FileService::class.java)

    fun fileRecognizeByUrl(url: String?, code: Int) {
        mFileApiService?.fileRecognizeByUrl(
            map = hashMapOf(
                "Url" to url,
                "EnumOcrPersonalRecognizeType" to code
            )
        )?.compose(RxSchedulers.compose(this))
            ?.subscribe(object : BaseObserver<ORCBean?>(this@IdentConfirmPresenter) {
                override fun onSuccess(data: ORCBean?) {
                    view?.onOrcDataSuccess(
                        data,
                        code
                    )
                }
            })

    }
}
