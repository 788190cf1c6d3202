/*
 * Runs the network calls for the address screen: each call builds a request on mApiService,
 * applies RxSchedulers.compose(this), and reports through a BaseObserver to AddressInputActivity.
 * Save and area update use the same callbacks, where onSuccess notifies the view and _onSuccess
 * toasts the server message. Loading the saved address also starts the room-type fetch without
 * opening the picker, then passes the address to the view.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.req.ExpertAddressReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.utils.ToastUtil

class AddressInputPresenter:BasePresenter<AddressInputActivity>() {

    fun saveExpertAddress(reqBody: ExpertAddressReq) {
        mApiService.saveExpertAddress(reqBody)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this){
                override fun onSuccess(data: Any?) {
                    view?.onSaveSuccess()
                }

                override fun _onSuccess(t: Response<Any?>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }
            })
    }

    /**
     * This is the same as saveExpertAddress but hits the region-only endpoint that mode 1 uses.
     */
    fun updateExpertAreaInfo(reqBody: ExpertAddressReq) {
        mApiService.updateExpertAreaInfo(reqBody)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this){
                override fun onSuccess(data: Any?) {
                    view?.onSaveSuccess()
                }

                override fun _onSuccess(t: Response<Any?>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }
            })
    }

    /**
     * "ConsultRoomType" selects the dictionary to fetch; showDialog is passed through unchanged,
     * and the default of true serves the click path.
     */
    fun getDataItemDetailListByItemValue(showDialog:Boolean=true) {
        mApiService.getDataItemDetailListByItemValue("ConsultRoomType")
            .compose(RxSchedulers.compose(this))
            .subscribe(object :BaseObserver<ArrayList<CommonTypeItemBean>>(this){
                override fun onSuccess(data: ArrayList<CommonTypeItemBean>) {
                    view?.onTypeDataSuccess(data,showDialog)
                }
            })
    }

    fun getExpertAddressByExpertId() {
        mApiService.getExpertAddressByExpertId(MyApplication.expertId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ExpertAddressReq?>(this){
                override fun onSuccess(data: ExpertAddressReq?) {
                    // The type list is requested before onDataSuccess runs and with false, so the
                    // label can be matched without the picker popping up on load.
                    getDataItemDetailListByItemValue(false)
                    view?.onDataSuccess(data)
                }
                override fun onFailed(t: Response<ExpertAddressReq?>) {
                    // Only codes other than 200 reach super.onFailed; a failure carrying code 200
                    // is ignored silently.
                    if(t.code!=200){
                        super.onFailed(t)
                    }

                }
            })
    }
}
