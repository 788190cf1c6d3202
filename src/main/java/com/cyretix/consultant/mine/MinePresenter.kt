/*
 * Sends the two network requests for the profile page and hands the results to the attached
 * MineFragment. Each request goes through RxSchedulers.compose(this) and a BaseObserver tied to
 * this presenter. Results reach view through safe calls, so they are dropped when no view is
 * attached. The profile reply is also stored under SP_USER_BEAN for the fragment's later re-reads.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.FansItemBean
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.mine.bean.UserInfoBean

/**
 * Title: MinePresenter
 */
class MinePresenter : BasePresenter<MineFragment>() {

    /**
     * 通过token获取专家完整信息
     */
    fun getExpertFullInfoByToken() {
        mApiService.getExpertFullInfoByToken()
                .compose(RxSchedulers.compose(this)).subscribe(object : BaseObserver<UserInfoBean>(this) {
                    override fun onSuccess(data: UserInfoBean) {
                        view?.onUserDataSuccess(data)
                        SPUtils.putBean(MyApplication.application, Contacts.SP_USER_BEAN, data)
                    }
                })
    }

    fun funsListRequest() {
        val map = HashMap<String, Any>()
        // A page size of 1 is enough because only totalItemCount from the reply is used, not the
        // items.
        map["Pagelndex"] = 1
        map["PageSize"] = 1
        mApiService.getFunsList(map).compose(RxSchedulers.compose(this)).subscribe(object : BaseObserver<FansItemBean>(this) {
            override fun onSuccess(data: FansItemBean) {
                view?.fansRequestCallback(data.totalItemCount)
            }

            // A failed reply shows 0 fans instead of leaving the label unset.
            override fun onFailed(t: Response<FansItemBean>) {
                view?.fansRequestCallback(0)
            }
        })
    }
}
