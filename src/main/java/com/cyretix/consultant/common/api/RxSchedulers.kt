/*
 * Provides RxJava transformers that run the upstream on the io scheduler, deliver results on the
 * Android main thread and check connectivity at subscription time. Presenter variants also hand
 * the Disposable or Subscription to the presenter; the others only run the check.
 */
package com.cyretix.consultant.common.api

import android.accounts.NetworkErrorException
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.utils.NetWorkUtils
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 切换线程
 */
class RxSchedulers {
    companion object {
        fun <T> compose(presenter: BasePresenter<*>): ObservableTransformer<T, T> {
            // subscribeOn sets where the request runs; observeOn, placed last, moves every later
            // signal, including onError, to the main thread.
            return ObservableTransformer { observable ->
                observable
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        //作网络状态的检测
                        if (!NetWorkUtils.isConnected()) {
                            // Throwing inside doOnSubscribe cancels the upstream and reaches the
                            // observer's onError as a NetworkErrorException, which BaseObserver
                            // shows as a connection failure toast; when connected, presenter.add
                            // receives the Disposable.
                            throw NetworkErrorException("网络异常")
                        } else {
                            presenter.add(it)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * Flowable counterpart of compose; a null presenter skips registration while the
         * connectivity check still runs.
         */
        fun <T> transform(presenter: BasePresenter<*>?): FlowableTransformer<T?, T?> {
            return FlowableTransformer {
                it.subscribeOn(Schedulers.io())
                    .doOnSubscribe { subscription ->
                        if (!NetWorkUtils.isConnected()) {
                            //作网络状态的检测
                            throw NetworkErrorException("网络异常")
                        } else if (presenter != null) {
                            presenter.add(subscription)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }


        /**
         * Same threading and connectivity check without a presenter, so nothing receives the
         * Disposable.
         */
        fun <T> compose(): ObservableTransformer<T, T> {
            return ObservableTransformer {
                it.subscribeOn(Schedulers.io())
                    .doOnSubscribe { disposable -> //作网络状态的检测
                        if (!NetWorkUtils.isConnected()) {
                            throw NetworkErrorException("网络异常")
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * Flowable form of the presenter-less compose.
         */
        fun <T> transform(): FlowableTransformer<T?, T?> {
            return FlowableTransformer {
                it.subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        if (!NetWorkUtils.isConnected()) {
                            throw NetworkErrorException("网络异常")
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }
}
