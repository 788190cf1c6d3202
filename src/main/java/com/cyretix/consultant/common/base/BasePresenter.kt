/*
 * Base presenter that holds its view only weakly, so the view can be collected while requests are
 * still running. It gathers Rx disposables and reactive-streams subscriptions so that detachView
 * can cancel them together. attachView must run before any view access, since mViewRef is
 * lateinit.
 */
package com.cyretix.consultant.common.base

import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.ApiService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import org.reactivestreams.Subscription

open class BasePresenter<V : BaseView?> : IPresenter<V>{

    lateinit var mViewRef: WeakReference<V>
    open lateinit var mContext: BaseActivity<*>
    /**
     * JvmName on this getter and on view stops them clashing with the explicit getMApiService and
     * getView functions on the JVM.
     */
    @get:JvmName("apiService")
    var mApiService: ApiService = Api.apiServiceInstance
    var apiManager: CompositeDisposable? = null
    var subscriptions = arrayListOf<Subscription>()

    override fun attachView(view: BaseView) {
        mViewRef = WeakReference(view as V)
    }

    fun getView(): V? {
        return mViewRef.get()
    }

    @get:JvmName("viewOrNull")
    val view: V? get() = mViewRef.get()

    fun getMApiService() = mApiService

    fun isViewAttached(): Boolean {
        return mViewRef.get() != null
    }

    override fun detachView() {
        cancel()
        mViewRef.clear()
    }

    open fun setContext(activity: BaseActivity<*>) {
        mContext = activity
    }

    open fun add(subscription: Disposable) {
        // cancel leaves apiManager null, and a disposed container refuses new items, so a fresh
        // one is made in either case.
        if (apiManager==null || apiManager!!.isDisposed) {
            apiManager = CompositeDisposable()
        }
        apiManager?.add(subscription)
    }

    open fun add(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    /**
     * 撤销请求
     */
    fun cancel() {
        apiManager?.clear()
        for (subscription in subscriptions) {
            subscription.cancel()
        }
        apiManager = null
    }
}
