/*
 * Extends the chat screen with an order check before audio or video calls, and syncs the order id
 * into the call room. A click on the audio or video plugin asks the server for the order's service
 * state and starts the call only when the state allows it. During a call,
 * UpdateRongCallListenerEvent arrives over EventBus, and upDateRongRoom writes the order id as a
 * room attribute, hanging up after repeated failures.
 */
package com.cyretix.consultant.msg

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.base.RCAttributeType
import cn.rongcloud.rtc.base.RTCErrorCode
import cn.rongcloud.rtc.engine.RTCEngineImpl

import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.ApiService
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.utils.SingleClickUtils
import com.cyretix.consultant.common.view.ProgressDialogs
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.mine.bean.OrderPreServiceStatusModel
import com.cyretix.consultant.utils.ActivityUtil

import io.reactivex.schedulers.Schedulers
import io.rong.callkit.AudioPlugin
import io.rong.callkit.VideoPlugin
import io.rong.callkit.util.OnClickInterceptorListener
import io.rong.callkit.util.event.UpdateRongCallListenerEvent
import io.rong.calllib.RongCallClient
import io.rong.imkit.conversation.RongConversationActivity
import io.rong.imkit.conversation.extension.RongExtension
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule
import io.rong.imkit.userinfo.RongUserInfoManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyConversationActivity : RongConversationActivity(), OnClickInterceptorListener {

    /**
     * 专家的id
     */
    private var mExpertId: String? = null
    private var mOrderId: String? = null

    var mLoadingDialog: ProgressDialogs? = null

    var mApiService: ApiService = Api.apiServiceInstance


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mExpertId = intent.getStringExtra(Contacts.INTENT_ID)
        mOrderId = intent.getStringExtra(Contacts.INTENT_ORDER_ID)
        mTitleBar.rightView.visibility = View.VISIBLE
        mTitleBar.rightView.setOnClickListener {

            // If no user info is returned, mTargetId stands in for the user id.
            val userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId)
            UserDetailActivity.start(this, userInfo?.userId ?: mTargetId, mTargetId)
        }

        // Only AudioPlugin and VideoPlugin modules get this activity as interceptor; other plugins
        // keep their default click handling.
        val pluginModules = mConversationFragment.rongExtension.pluginBoard.pluginModules
        pluginModules.forEach { it ->
            if (it is AudioPlugin) {
                it.setOnClickInterceptorListener(this)
            } else if (it is VideoPlugin) {
                it.setOnClickInterceptorListener(this)
            }
        }
        // This registration is paired with the unregister in onDestroy; without it onEvent would
        // never receive call events.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Runs on the main thread. An event whose orderId is empty or null gets the order id from this
     * activity's Intent before the room is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateRongCallListenerEvent?) {
        if (event != null) {
            if (TextUtils.isEmpty(event.orderId)) {
                event.orderId = mOrderId
            }
            upDateRongRoom(event)
        }
    }

    /**
     * Shared by every upDateRongRoom call and reset to 5 after a success or the final failure.
     */
    var setAttributeValueRetryCout = 5


    /**
     * Stores event.orderId under the room key "orderId" of the call with event.callId. The counter
     * is decremented before each attempt and checked in onFailed, so from the start value of 5 the
     * attempts run with 4, 3, 2, 1, 0 and -1; only a failure at -1 stops retrying, which gives six
     * attempts in all. Because the counter is shared, overlapping events draw on one budget.
     */
    fun upDateRongRoom(event: UpdateRongCallListenerEvent) {
        setAttributeValueRetryCout--
        RTCEngineImpl.getInstance().setAttributeValue(event.callId, RCAttributeType.ROOM, "orderId", event.orderId, null,
                object : IRCRTCResultCallback {
                    override fun onSuccess() {
                        Log.e(packageName, "setChatRoomEntry: onSuccess")
                        setAttributeValueRetryCout = 5
                    }

                    override fun onFailed(errorCode: RTCErrorCode) {
                        Log.e(packageName, "setChatRoomEntry: onError -> $errorCode")
                        // The retry is issued from inside the failure callback, so each attempt
                        // starts only after the previous one has reported back.
                        if (setAttributeValueRetryCout >= 0) {
                            upDateRongRoom(event)
                        } else {
                            setAttributeValueRetryCout = 5
                            // Once the retries are used up, the call is hung up and the user sees
                            // a dialog that cannot be cancelled.
                            RongCallClient.getInstance().hangUpCall()
                            showCallErrorDialog()
                        }
                    }
                })
    }

    fun showCallErrorDialog() {
        // Any exception while building or showing the dialog is only printed, so a failed dialog
        // does not propagate out of the failure callback.
        try {
            AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("通话异常，请重试。")
                    .setCancelable(false)
                    .setPositiveButton("确定") { dialog, which ->
                        dialog.dismiss()
                    }
                    .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getOrderPreServiceStatus(pluginModule: IPluginModule, extension: RongExtension) {
        // The request is subscribed on the io scheduler with no observeOn, so onSuccess runs on a
        // background thread; this is why the toasts are posted with runOnUiThread.
        mApiService.getOrderPreServiceStatus(mTargetId)
                .subscribeOn(Schedulers.io())
                .subscribe(object : BaseObserver<OrderPreServiceStatusModel>() {
                    override fun onSuccess(data: OrderPreServiceStatusModel) {
                        if (pluginModule is AudioPlugin) {
                            val serviceState = data.serviceState
                            // Only a serviceState of exactly 10 lets the call start; null or any
                            // other value shows the server's message instead.
                            if (serviceState == null || serviceState != 10) {
                                runOnUiThread(Runnable {
                                    ToastUtil.showShort(data.message)
                                })
                            } else {
                                runOnUiThread(Runnable {
                                    ToastUtil.showShort("呼叫音频")
                                })
                                // The order id returned by the server, not mOrderId, is handed to
                                // the call screen.
                                pluginModule.startAudioActivity(extension, data.orderId)
                            }
                        } else if (pluginModule is VideoPlugin) {
                            val serviceState = data.serviceState
                            if (serviceState == null || serviceState != 10) {
                                runOnUiThread(Runnable {
                                    ToastUtil.showShort(data.message)
                                })
                            } else {
                                runOnUiThread(Runnable {
                                    ToastUtil.showShort("呼叫视频")
                                })
                                pluginModule.startVideoActivity(extension, data.orderId)
                            }
                        }
                    }
                })
    }

    override fun onClickInterceptorListener(pluginModule: IPluginModule, extension: RongExtension, index: Int): Boolean {
        // Clicks that isFastDoubleClick reports for the 2000 argument send no request, yet every
        // click still returns true.
        if (!SingleClickUtils.isFastDoubleClick(2000)) {
            getOrderPreServiceStatus(pluginModule, extension)
        }
        return true
    }


    /**
     * The dialog is created once and then reused, and nothing is shown once the activity is
     * destroyed.
     */
    private fun showLoading() {
        if (ActivityUtil.isActivityDestroyed(this)) {
            return
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialogs(this)
        }
        mLoadingDialog?.showDialog()
    }


    fun dismissLoading() {
        mLoadingDialog?.closeDialog()
    }

}
