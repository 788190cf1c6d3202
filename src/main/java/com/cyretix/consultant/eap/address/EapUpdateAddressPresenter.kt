/*
 * Reads and changes an expert's EAP company, address and consult room type data through
 * mApiService and passes the results to the EapUpdateAddressAct view. Each method builds one
 * request, applies RxSchedulers.compose(this), subscribes with a BaseObserver tied to this
 * presenter, and in onSuccess forwards to one matching view callback. The methods keep no state of
 * their own, so their replies reach the view separately and in no fixed order.
 */
package com.cyretix.consultant.eap.address

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.eap.company.EAPCompanyData
import java.util.ArrayList

/**
 * <pre>
 * desc  : EapUpdateAddressPresenter
 * </pre>
 */
class EapUpdateAddressPresenter : BasePresenter<EapUpdateAddressAct>() {


    fun getEapCompany() {
        mApiService.getExpertEapCompanyList()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<EAPCompanyData>>(this) {
                override fun onSuccess(data: List<EAPCompanyData>) {
                    // The safe call skips the callback when view is null, so a reply that arrives
                    // then is dropped.
                    view?.onEAPCompany(data)
                }
            })
    }

    fun getExpertEapAddressListByExpertId(id: String) {
        mApiService.GetExpertEapAddressListByExpertId(id)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<EAPAddressDetailData>(this) {
                override fun onSuccess(data: EAPAddressDetailData) {
                    view?.onExpertEapAddressListByExpertId(data)
                }
            })
    }


    fun saveExpertEapAddress(body: UploadEapAddressData) {
        mApiService.SaveExpertEapAddress(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                // The response body is ignored, and the view is only told that the save succeeded.
                override fun onSuccess(data: Any) {
                    view?.onSaveExpertEapAddress()
                }
            })
    }


    fun deleteExpertEapAddress(body: DeleteExpertEapAddressBody) {
        mApiService.DeleteExpertEapAddress(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    view?.onDeleteExpertEapAddress()
                }
            })
    }

    //   静态值
    fun getDataItemDetailListByItemValue(showDialog: Boolean = true) {
        // The item value is a fixed literal, so every call requests the "ConsultRoomType" list.
        mApiService.getDataItemDetailListByItemValue("ConsultRoomType")
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ArrayList<CommonTypeItemBean>>(this) {
                override fun onSuccess(data: ArrayList<CommonTypeItemBean>) {
                    // showDialog is not read here; it is passed through unchanged, so the caller's
                    // flag reaches onTypeDataSuccess.
                    view?.onTypeDataSuccess(data, showDialog)
                }
            })
    }

}
