/*
 * Loads the article list from getArticleListByToken one page at a time, and deletes single
 * articles, for ArticleActivity. The page field is the only state. A refresh resets it to 1, and
 * each non-empty response moves it past the page the server reports, so repeated load-more calls
 * step forward through the list.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.PageResponse
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.ArticleItemBean
import com.cyretix.consultant.common.utils.ToastUtil

import java.util.HashMap

class ArticlePresenter : BasePresenter<ArticleActivity>() {

    private var page = 1

    fun getArticleListByToken(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        val params: MutableMap<String, Any> = HashMap()
        params["PageIndex"] = page
        mApiService.getArticleListByToken(params).compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<PageResponse<List<ArticleItemBean>?>>(this) {
                override fun onSuccess(data: PageResponse<List<ArticleItemBean>?>) {
                    // An empty page on refresh clears the list. On load-more it only shows a toast
                    // and leaves page unchanged, so the next attempt asks for the same page.
                    if (data.items.isNullOrEmpty()) {
                        if (isRefresh) {
                            view?.clearAdapter()
                        } else {
                            ToastUtil.showLong(R.string.empty_data)
                        }
                    } else {
                        // Based on the server's pageNumber rather than a local counter: a response
                        // for page 2 sets the next request to 3.
                        page = data.pageNumber + 1
                        view?.onDataSuccess(isRefresh, data.items)
                    }
                }
            })
    }

    fun deleteArticle(articleId: String?, position: Int) {
        val params: MutableMap<String, String> = HashMap()
        // A null id is sent as an empty string, not left out.
        params["ArticleId"] = articleId ?: ""
        mApiService.deleteArticle(params).compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this) {
                // Shows the server's message from the full response; onSuccess passes the deleted
                // item's position back to the view.
                override fun _onSuccess(t: Response<Any?>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }

                override fun onSuccess(data: Any?) {
                    view?.onDeleteSuccess(position)
                }
            })
    }
}
