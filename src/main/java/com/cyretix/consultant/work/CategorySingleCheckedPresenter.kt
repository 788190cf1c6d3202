/*
 * Loads the category tree for CategorySingleCheckedActivity and can save an expert's chosen
 * subcategories. Both calls go through mApiService, with RxSchedulers.compose(this) and a
 * BaseObserver tied to this presenter. The loaded list is passed to the activity's onDataSuccess.
 * Saving builds one request that holds MyApplication.expertId and one item per checked
 * subcategory, and shows the server's message on success.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.ExpertConsultCategoryItemReq
import com.cyretix.consultant.common.api.req.ExpertConsultCategoryReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.ConsultCategoryBean
import com.cyretix.consultant.common.bean.ConsultCategoryListBean
import com.cyretix.consultant.common.utils.ToastUtil

class CategorySingleCheckedPresenter : BasePresenter<CategorySingleCheckedActivity>() {

    fun getAllConsultCategoryAndChildrenList() {
        mApiService.getAllConsultCategoryAndChildrenList()
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<List<ConsultCategoryListBean>>(this@CategorySingleCheckedPresenter) {
                    override fun onSuccess(data: List<ConsultCategoryListBean>) {
                        view?.onDataSuccess(data)
                    }

                })
    }

    fun saveExpertConsultCategory(checkedList: List<ConsultCategoryBean>) {
        val expertConsultCategoryReq = ExpertConsultCategoryReq()
        expertConsultCategoryReq.expertId = MyApplication.expertId

        // Each subcategory maps to an item whose consultCagegoryId comes from categoryTypeId and
        // whose consultSubCategoryId comes from id. For example, two checked subcategories under
        // one parent yield two items that share that parent id. An empty list yields an empty item
        // list.
        expertConsultCategoryReq.expertConsultCategoryList = checkedList.map {
            val expertConsultCategoryItemReq = ExpertConsultCategoryItemReq()
            expertConsultCategoryItemReq.consultCagegoryId = it.categoryTypeId
            expertConsultCategoryItemReq.consultSubCategoryId = it.id
            expertConsultCategoryItemReq
        }

        mApiService.saveExpertConsultCategory(expertConsultCategoryReq)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any?>(this@CategorySingleCheckedPresenter) {
                    override fun onSuccess(data: Any?) {

                    }

                    // The server message is shown from _onSuccess, which receives the whole
                    // Response, after the base handling returns; the onSuccess above stays empty.
                    override fun _onSuccess(t: Response<Any?>) {
                        super._onSuccess(t)
                        ToastUtil.showLong(t.message)
                    }

                })
    }
}
