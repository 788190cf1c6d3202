/*
 * Loads one page of EAP orders for the report list and hands it to the fragment, keeping track of
 * which page to fetch next.
 */
package com.cyretix.consultant.eap.report.consult

import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.PageResponse
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.utils.ToastUtil

class ConsultationReportFgPresenter : BasePresenter<ConsultationReportFragment>() {

    /**
     * This is the next page to request. It starts at 1, is reset on refresh, and advances only
     * after a non-empty response.
     */
    var page = 1

    fun getList(isRefresh: Boolean, index: Int) {
        if (isRefresh) {
            page = 1
        }
        val map = HashMap<String, Any>()
        map["ReportState"] = index
        map["OrderState"] = 15
        map["IsEapOrder"] = true
        map["PageIndex"] = page
        map["PageSize"] = 20

        mApiService.getEapOrderListForExpert(map)
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<PageResponse<List<ConsultationReportBean>>>(this) {
                    override fun onSuccess(data: PageResponse<List<ConsultationReportBean>>) {
                        // If items are null or empty, a refresh clears the list and a load-more
                        // shows a toast; in both cases page stays unchanged.
                        if (!((data.items == null) || (data.items.isEmpty()))) {
                            // The next page comes from the server's page number; for example, a
                            // pageNumber of 3 makes the next request ask for page 4.
                            page = data.pageNumber + 1
                            view?.onDataSuccess(isRefresh, data.items)
                        } else {
                            if (isRefresh) {
                                view?.clearAdapter()
                            } else {
                                ToastUtil.showLong(R.string.empty_data)
                            }
                        }
                    }

                })
    }
}
