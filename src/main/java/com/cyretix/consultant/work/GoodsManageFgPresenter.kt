/*
 * Loads one page of the expert's products for a fragment tab and deletes products, reporting
 * results to GoodsManageFragment. Query parameters go as a string map: the tab index picks the
 * publish filter, and the expert id comes from MyApplication. The page counter is one-based and
 * kept across calls. A refresh resets it to 1, and each non-empty page sets it to the server's
 * page number plus one.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.PageResponse
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.ProductItemBean
import com.cyretix.consultant.common.utils.ToastUtil

class GoodsManageFgPresenter : BasePresenter<GoodsManageFragment>() {


    /**
     * One-based, unlike currentPage in EvaluateListPresenter, which starts at 0.
     */
    var page = 1
    fun getExpertProductListByExpertId(isEapProduct: Boolean,isRefresh: Boolean, index: Int,keyWords: String? = null) {

        if (isRefresh)
            page = 1

        mApiService.getExpertProductListByExpertId(HashMap<String, String>().also {
            if(keyWords!=null)
                it["KeyWords"] = keyWords
            // Tab index 0 sends "2", and any other index sends "3".
            it["EnumExpertProductPublish"] = if(index==0) "2" else "3"
            it["ExpertId"] = MyApplication.getExpertId()
            it["PageIndex"] = page.toString()
            // Sent as the string "true" or "false", because the map holds only strings.
            it["IsEapProduct"] = if(isEapProduct) "true" else "false"

        }).compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<PageResponse<MutableList<ProductItemBean>>>(this) {
                    override fun onSuccess(data: PageResponse<MutableList<ProductItemBean>>) {

                        // Unlike EvaluateListPresenter, an empty page never calls onDataSuccess.
                        // The view only hears clearAdapter on a refresh, and a load-more just
                        // shows a toast.
                        if (data.items.isNullOrEmpty()) {
                            if (isRefresh)
                                view?.clearAdapter()
                            else
                                ToastUtil.showLong(R.string.empty_data)
                        } else {
                            page = data.pageNumber+1
                            view?.onDataSuccess(isRefresh,data.items)
                        }

                    }
                })


    }
    fun deleteExpertProduct(id: String?,position:Int) {
        // A null id is sent as an empty string.
        mApiService.deleteExpertProduct(hashMapOf("ExpertProductId" to if(id!=null) id else ""))
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any>(this) {
                    override fun _onSuccess(t: Response<Any>) {
                        super._onSuccess(t)
                        // Shows the server's message for the delete, in addition to the base
                        // handling.
                        ToastUtil.showLong(t.message)
                    }
                    override fun onSuccess(data: Any) {
                        // Returns the caller's position so the fragment can remove that row.
                        view?.onDeleteSuccess(position)
                    }
                })
    }
}
