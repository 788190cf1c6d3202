/*
 * Loads and deletes the current expert's training records for TrainingActivity. The list is
 * fetched by MyApplication.expertId, and the refresh flag passes through unchanged to the view. A
 * delete sends the record id and hands the row position back, so the view can drop that row after
 * the server succeeds.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.TrainingItemBean
import com.cyretix.consultant.common.utils.ToastUtil

class TrainingPresenter : BasePresenter<TrainingActivity>() {

    fun getExpertTrainingListByExpertId(isRefresh: Boolean) {
        mApiService.getExpertTrainingListByExpertId(MyApplication.expertId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<TrainingItemBean>>(this) {
                override fun onSuccess(data: List<TrainingItemBean>) {
                    view?.onDataSuccess(isRefresh, data)
                }

            })
    }

    fun deleteExpertTraining(id: String?, position: Int) {
        // A null id is sent as an empty string under ExpertTrainingId.
        mApiService.deleteExpertTraining(hashMapOf("ExpertTrainingId" to (id ?: "")))
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun _onSuccess(t: Response<Any>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }

                override fun onSuccess(data: Any) {
                    // Runs after the server message is shown, with the position the caller passed
                    // in.
                    view?.onDeleteSuccess(position)
                }
            })
    }

}
