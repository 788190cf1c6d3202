/*
 * Contract by which a presenter attaches to and detaches from views.
 */
package com.cyretix.consultant.common.base

interface IPresenter<V> {

    fun attachView(view: BaseView)

    fun detachView()
}
