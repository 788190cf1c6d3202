/*
 * Presenter for the goods publishing screen. It sends create and update requests for an expert
 * product, and loads the categories, consult types and EAP companies that the form needs, handing
 * each result back to PublishGoodsActivity. Every request runs through RxSchedulers.compose(this)
 * and a BaseObserver bound to this presenter. List results go to matching view callbacks, and a
 * successful save closes the screen. Because view is nullable, a result that arrives while no view
 * is attached is dropped by the safe call.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.ExpertProductAddReq
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.bean.ConsultCategoryListBean
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.eap.company.EAPCompanyData
import java.util.ArrayList

class PublishGoodsPresenter : BasePresenter<PublishGoodsActivity>() {

    // 创建商品
    fun createExpertProduct(reqBody: ExpertProductAddReq) {
        mApiService.createExpertProduct(reqBody).compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this) {
                // Only the payload arrives here, so the screen is simply closed once the save
                // succeeds.
                override fun onSuccess(data: Any?) {
                    view?.finish()
                }

                // This override sees the whole Response, so the server's message can be shown to
                // the user. super runs first so the base observer's own handling is kept.
                override fun _onSuccess(t: Response<Any?>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }
            })
    }

    // 修改商品
    fun updateExpertProduct(reqBody: ExpertProductAddReq) {
        // Updating uses the same body type and callbacks as creating; only the API call differs.
        mApiService.updateExpertProduct(reqBody).compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this) {
                override fun onSuccess(data: Any?) {
                    view?.finish()
                }

                override fun _onSuccess(t: Response<Any?>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }
            })
    }

    // 获取类别的数据
    fun getAllConsultCategoryAndChildrenList() {
        mApiService.getAllConsultCategoryAndChildrenList()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<ConsultCategoryListBean>>(this) {
                override fun onSuccess(data: List<ConsultCategoryListBean>) {
                    view?.onCategoryDataSuccess(data)
                }
            })
    }

    // 获取类型的数据
    fun getDataItemDetailListByItemValue() {
        // Requests the items stored under the "ConsultType" value and passes them to the view as
        // an ArrayList.
        mApiService.getDataItemDetailListByItemValue("ConsultType")
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ArrayList<CommonTypeItemBean>>(this) {
                override fun onSuccess(data: ArrayList<CommonTypeItemBean>) {
                    view?.onConsultTypeDataSuccess(data)
                }
            })
    }

    /**
     * 获取EAP圈子
     */
    fun getEapCompany() {
        // Loads the expert's EAP company list for the view.
        mApiService.getExpertEapCompanyList()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<List<EAPCompanyData>>(this) {
                override fun onSuccess(data: List<EAPCompanyData>) {
                    view?.onEAPCompany(data)
                }
            })
    }
}
