/*
 * Loads and changes the current expert's practice data for PracticeFragment: the certificate list,
 * the practice-background list filtered by a value, and the deletion of one background entry.
 * Requests use MyApplication.expertId or an entry id, and their results go to the fragment's
 * callbacks.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.PracticeItemBean
import com.cyretix.consultant.common.bean.QulificationItemBean
import com.cyretix.consultant.common.utils.ToastUtil

class PracticeFgPresenter : BasePresenter<PracticeFragment>() {

    fun getExpertCertificateByExpertId() {
        getMApiService().getExpertCertificateByExpertId(MyApplication.expertId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<QulificationItemBean>>() {
                override fun onSuccess(data: List<QulificationItemBean>) {
                    getView()?.onQulificationListSuccess(data)
                }
            })
    }

    /**
     * value is passed through unchanged, null included, as the second query argument beside the
     * expert id.
     */
    fun getExpertPostListByExpertId(value: String?) {
        getMApiService().getExpertPostListByExpertId(
            MyApplication.expertId,
            value
        )
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<PracticeItemBean>>() {
                override fun onSuccess(data: List<PracticeItemBean>) {
                    getView()?.onPostListSuccess(data)
                }
            })
    }

    fun deleteExpertPost(id: String?, position: Int) {
        // A null id is sent as an empty string under the ExpertPostId key.
        val map = hashMapOf<String, Any>("ExpertPostId" to (id ?: ""))

        getMApiService().deleteExpertPost(map)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this@PracticeFgPresenter) {
                override fun _onSuccess(t: Response<Any?>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }

                override fun onSuccess(data: Any?) {
                    // The position given by the caller is handed back unchanged, tying the result
                    // to the row the delete was started from.
                    getView()?.onDeleteSuccess(position)
                }
            })
    }
}
