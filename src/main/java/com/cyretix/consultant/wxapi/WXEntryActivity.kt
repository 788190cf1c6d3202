/*
 * Activity that receives WeChat OpenSDK callbacks. Incoming intents are passed to
 * MyApplication.wxApi, which calls back onReq or onResp. A successful response posts its
 * authorization code on LiveDataBus, while cancel and deny show toasts. The activity finishes
 * after either callback.
 */
package com.cyretix.consultant.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.utils.LiveDataBus
import com.cyretix.consultant.common.utils.ToastUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信回调
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            MyApplication.wxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //微信发来的请求
    override fun onReq(req: BaseReq?) {
        finish()
    }

    //从微信请求返回
    override fun onResp(baseResp: BaseResp?) {
        when (baseResp?.errCode) {
            0 -> {
                // On success, the response is read as an auth result, and its code (or an empty
                // string when it is null) is posted under the WeChat auth key.
                var sendAuthResp = baseResp as SendAuth.Resp
                // 2000: 微信登录授权码的消息键
                LiveDataBus.get().with(Contacts.BUS_CODE_WX_AUTH_RESULT, String::class.java)
                    .postValue(sendAuthResp.code ?: "")

            }
            -2 -> {
                ToastUtil.showLong("已取消授权操作！")
            }
            -4 -> {
                ToastUtil.showLong("已拒绝授权操作！")
            }
        }

        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent)
        try {
            MyApplication.wxApi?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
