/*
 * Presenter paired with VisitorListActivity; it adds no requests or state.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.common.base.BasePresenter

class VisitorListPresenter : BasePresenter<VisitorListActivity>() {

}
