/*
 * Presenter bound to OrderListActivity; it adds no members to BasePresenter.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.base.BasePresenter

class OrderListPresenter : BasePresenter<OrderListActivity>()
