/*
 * Loads the child areas of a parent code and hands them back to AreaListActivity.onDataSuccess.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.AreaAddressItemBean

class AreaListPresenter : BasePresenter<AreaListActivity>() {
    /**
     *getAreaShortListByParentCode(父级编码, type省/市/区)
     */
    fun getAreaShortListByParentCode(parentCode: String? = null, type: Int) {
        // type is not sent to the server; the closure carries it to the reply so the activity
        // knows which page the list fills.
        mApiService.getAreaShortListByParentCode(parentCode).compose(RxSchedulers.compose(this)).subscribe(object : BaseObserver<ArrayList<AreaAddressItemBean>>(this) {
            override fun onSuccess(data: ArrayList<AreaAddressItemBean>) {
                view?.onDataSuccess(data, type)
            }
        })
    }
}
