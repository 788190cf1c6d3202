/*
 * Loads a paged list of expert evaluations, submits likes and posts replies, and passes each
 * server result to the EvaluateListActivity view. Paging state lives in currentPage: a refresh
 * resets it to 0, and every non-empty page moves it to the server's page number plus one, so
 * repeated load-more calls walk forward. The like and reply callbacks hand back the list position
 * the caller supplied, so the view can update just that row.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.PageResponse2
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.EvaluateLikeReq
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.EvaluateItemBean
import com.cyretix.consultant.common.bean.ReviewLikeResult
import com.cyretix.consultant.common.bean.ReviewReplyReq
import com.cyretix.consultant.common.utils.ToastUtil

class EvaluateListPresenter :BasePresenter<EvaluateListActivity>(){
    /**
     * Zero-based index of the next page to request. It only advances when a page comes back with
     * items.
     */
    var currentPage: Int = 0

    fun getExpertEvaluateList(isRefresh: Boolean,sortField:String?, reviewState: Int? = 0) {
        if (isRefresh) {
            currentPage = 0
        }
        // Requests 10 items per page. Example: after a response with pageNumber 2, the next
        // load-more asks for page 3.
        mApiService.getExpertEvaluateList(sortField,reviewState,10,currentPage)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<PageResponse2<MutableList<EvaluateItemBean>>>(this) {
                    override fun onSuccess(data: PageResponse2<MutableList<EvaluateItemBean>>) {
                        // An empty page leaves currentPage unchanged, so the next load-more asks
                        // for the same page again. A refresh clears the list and a load-more shows
                        // an empty-data toast, and both still notify the view.
                        if (data.items.isNullOrEmpty()) {
                            if (isRefresh)
                                view?.clearAdapter()
                            else
                                ToastUtil.showLong(R.string.empty_data)
                            view?.onDataSuccess(isRefresh,data,sortField)
                        } else {
                            currentPage = data.pageNumber + 1
                            view?.onDataSuccess(isRefresh,data,sortField)
                        }

                    }
                })

    }

    fun submitEvaluateLike(body: EvaluateLikeReq,position: Int){
        mApiService.submitEvaluateLike(body)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<ReviewLikeResult>(this) {
                    override fun onSuccess(data: ReviewLikeResult) {
                        // Passes the like state that was sent in the request, not one read from
                        // the response.
                        view?.onSubmitEvaluateLike(body.isLike,position,data)
                    }
                })
    }

    fun reviewReplyReq(body: ReviewReplyReq,position: Int) {
        mApiService.reviewReplyReq(body)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<Any>(this) {
                    override fun onSuccess(data: Any) {
                        // Passes the reply text that was sent, so the view can show it without
                        // reloading.
                        view?.onReviewReplySuccess(body.replyContent,position)
                    }
                })
    }
}
