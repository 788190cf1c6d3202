/*
 * Loads and saves the consultation categories for the expert whose id is held in
 * MyApplication.expertId, and hands the results to CategoryCheckedActivity. Each request runs
 * through RxSchedulers.compose(this) and a BaseObserver bound to this presenter, so results reach
 * the view through the nullable view reference. Loading is chained: the expert's own selection
 * comes first, and the full category tree is always requested after it. Saving turns the checked
 * beans into request items and only shows the server's message.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.req.ExpertConsultCategoryItemReq
import com.cyretix.consultant.common.api.req.ExpertConsultCategoryReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.ConsultCategoryBean
import com.cyretix.consultant.common.bean.ConsultCategoryListBean
import com.cyretix.consultant.common.utils.ToastUtil

class CategoryCheckedPresenter : BasePresenter<CategoryCheckedActivity>() {

    fun getAllConsultCategoryAndChildrenList() {
        mApiService.getAllConsultCategoryAndChildrenList()
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<List<ConsultCategoryListBean>>(this) {
                    override fun onSuccess(data: List<ConsultCategoryListBean>) {
                        view?.onDataSuccess(data)
                    }
                })
    }

    /**
     * When the first request succeeds, the view receives onUserDataSuccess before the full tree
     * arrives through onDataSuccess. The view can therefore mark the saved choices when the tree
     * is shown.
     */
    fun getExpertConsultCategoryListByExpertId() {
        mApiService.getExpertConsultCategoryListByExpertId(MyApplication.expertId)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<List<ExpertConsultCategoryItemReq>>(this) {
                    override fun onSuccess(data: List<ExpertConsultCategoryItemReq>) {
                        view?.onUserDataSuccess(data)
                        getAllConsultCategoryAndChildrenList()
                    }

                    // The full category list is loaded even when the expert's own selection fails
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getAllConsultCategoryAndChildrenList()
                    }
                })
    }

    /**
     * Each checked bean becomes one item, with categoryTypeId as the parent category and id as the
     * subcategory. For example, a bean with categoryTypeId 2 and id 7 becomes the item (2, 7).
     */
    fun saveExpertConsultCategory(checkedList: List<ConsultCategoryBean>) {
        val req = ExpertConsultCategoryReq()
        req.expertId = MyApplication.expertId
        req.expertConsultCategoryList = checkedList.map {
            val bean = ExpertConsultCategoryItemReq()
            bean.consultCagegoryId = it.categoryTypeId
            bean.consultSubCategoryId = it.id
            bean
        }
        mApiService.saveExpertConsultCategory(req)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any?>(this) {
                    // The message is read from the raw Response after the base handling has run.
                    // The typed onSuccess below is left empty because the payload is not used.
                    override fun _onSuccess(t: Response<Any?>) {
                        super._onSuccess(t)
                        ToastUtil.showLong(t.message)
                    }

                    override fun onSuccess(data: Any?) {}
                })
    }
}
