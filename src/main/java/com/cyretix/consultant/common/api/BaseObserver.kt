/*
 * Handles the common response envelope for RxJava requests: onSubscribe and onNext drive the
 * presenter's loading indicator when mShowLoading is set, onNext sends a Code of 200 with data to
 * onSuccess and every other case to onFailed, and onError turns transport and parse failures into
 * toasts. Subclasses supply onSuccess and may override _onSuccess, onFailed or onHttpComplete.
 */
package com.cyretix.consultant.common.api

import android.accounts.NetworkErrorException
import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.event.ReLoginEvent
import com.cyretix.consultant.common.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import org.greenrobot.eventbus.EventBus

@JvmSuppressWildcards
abstract class BaseObserver<T> : Observer<@JvmSuppressWildcards Response<T>> {
  val TAG = "BaseObserver"
  /**
   * Optional; when null the loading callbacks do nothing.
   */
  var presenter: BasePresenter<*>? = null
  var mShowLoading = true

  constructor() {
  }

  constructor(presenter: BasePresenter<*>) {
    this.presenter = presenter
  }

  constructor(presenter: BasePresenter<*>, showLoading: Boolean) {
    mShowLoading = showLoading
    this.presenter = presenter
  }

  override fun onComplete() {

  }

  override fun onSubscribe(d: Disposable) {
    if (mShowLoading) {
      onHttpStart()
    }
  }

  private fun onHttpStart() {
    presenter?.mContext?.onHttpStart()
  }

   open fun onHttpComplete() {
    presenter?.mContext?.onHttpComplete()
  }

  override fun onNext(t: Response<T>) {
    // _onSuccess runs for every 200 response, before onSuccess or onFailed; a 200 with null Data
    // still goes to onFailed.
    if (t.code == 200) {
      _onSuccess(t)
      if (t.data != null) {
        onSuccess(t.data!!)
      } else {
        onFailed(t)
      }
    } else {
      onFailed(t)
    }
    // Loading ends only after the success or failure handler has run.
    if (mShowLoading) {
      onHttpComplete()
    }
  }

  abstract fun onSuccess(data: T)
  open fun _onSuccess(t: Response<T>) {

  }

   open fun onFailed(t:Response<T>) {
     // Code 401007 posts ReLoginEvent without a toast. Code 401001 is dropped silently. Every
     // other code falls through to the toast below.
     if(t.code== 401007){
       Log.e("测试","BaseObserver-Line: 78 -> ReLoginEvent: 401007")
       EventBus.getDefault().post(ReLoginEvent())
     }else if(t.code== 401001) {
       //不处理401001
     }else {
       // Starts from the server Message and replaces it with the first element's ErrorMessage when
       // Data prints as a JSON array of objects; null Data prints as null and keeps Message, and a
       // missing ErrorMessage throws into the catch, also keeping Message.
       var message=t.message;
       try {
         val je = JsonParser.parseString(t.data.toString())
         if (je is JsonArray) {
           if(je.size()>0){
             val jo=je.get(0)
             if(jo is JsonObject){
               message= jo.get("ErrorMessage").asString
             }
           }
         }
       } catch (e:Exception) {
         e.printStackTrace()
       }
       ToastUtil.showLong(message)
     }
  }

  override fun onError(e: Throwable) {
    e.printStackTrace()
    // Network and timeout types get fixed toasts; ReLoginException also posts ReLoginEvent, and
    // anything unmatched shows a generic retry message.
    onHttpComplete()
    if (e is NetworkErrorException) {
      ToastUtil.showShort("网络连接失败")
    } else if (e is JsonSyntaxException) {
      ToastUtil.showShort("解析失败")
    } else if (e is SocketTimeoutException) {
      ToastUtil.showShort("网络连接超时")
    } else if (e is TimeoutException) {
      ToastUtil.showShort("网络连接超时")
    } else if (e is ConnectException) {
      ToastUtil.showShort("网络连接失败")
    } else if(e is ReLoginException) {
      Log.e("测试","BaseObserver-Line: 98 -> ReLoginException")
      EventBus.getDefault().post(ReLoginEvent())
      ToastUtil.showShort(e.message)
    } else if(e is TokenException){
      ToastUtil.showShort(e.message)
    } else {
      ToastUtil.showShort("网络连接失败,请重试。")
    }
  }
}
