/*
 * Sets up process-wide state at startup: it stores the instance in application, creates and
 * registers the WeChat API object, and reconnects IM when a login is stored. The companion reads
 * login and profile values from shared preferences on each access, with an empty string for
 * missing keys, so they reflect the latest saved login.
 */
package com.cyretix.consultant.common.application

import android.app.Application
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.im.IMManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // application must be set before isLogin, which reads preferences through it.
        application = this
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        wxApi.registerApp(WX_APP_ID)
        if (isLogin) {
            IMManager.getInstance().autoConnect(this)
        }
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WX_APP_ID"

        /**
         * Set in onCreate; reading it before then throws.
         */
        lateinit var application: MyApplication
            private set

        lateinit var wxApi: IWXAPI
            private set

        // Callers use both the property and the getter form, so each getter pair has one renamed JVM name.
        @JvmName("wxApiOrNull")
        fun getWxApi(): IWXAPI? = if (::wxApi.isInitialized) wxApi else null

        val expertId: String
            get() = sp(Contacts.SP_ACCOUNT_ID)

        @JvmName("expertIdValue")
        fun getExpertId(): String = expertId

        val avatorUrl: String
            get() = sp(Contacts.SP_AVATOR)

        @JvmName("avatorUrlValue")
        fun getAvatorUrl(): String = avatorUrl

        val name: String
            get() = sp(Contacts.SP_NAME)

        val isLogin: Boolean
            get() = SPUtils.getBoolean(application, Contacts.SP_IS_LOGIN, false)

        fun getUserID(): String = sp(Contacts.SP_USER_ID)

        fun getMobile(): String = sp(Contacts.SP_PHONE)

        fun getAccount(): String = sp(Contacts.SP_ACCOUNT_NAME)

        private fun sp(key: String): String = SPUtils.getString(application, key, "")
    }
}
