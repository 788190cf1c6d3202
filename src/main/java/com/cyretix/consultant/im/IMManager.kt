package com.cyretix.consultant.im

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.im.plugin.PhoneExtensionModule
import com.cyretix.consultant.msg.MyConversationActivity
import io.rong.imkit.RongIM
import io.rong.imkit.conversation.extension.RongExtensionManager
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.UserInfo

/**
 * RongCloud IM set-up with the app key and token the login chain stores.
 */
class IMManager private constructor() {
    private var appKey: String? = null

    /**
     * Initialises RongIM with the stored app key (again only when the key changed); the app's
     * conversation screen, phone plugin and user-info provider are registered once.
     */
    fun init(context: Context) {
        val key = SPUtils.getString(context, Contacts.SP_RONGIM_APP_KEY, "")
        if (key.isEmpty() || key == appKey) return
        RongIM.init(context.applicationContext as Application, key, true)
        if (appKey == null) {
            RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, MyConversationActivity::class.java)
            RongExtensionManager.getInstance().registerExtensionModule(PhoneExtensionModule())
            IMInfoProvider().init(context)
        }
        appKey = key
    }

    /**
     * Cold start with a stored login: init and connect with the stored token.
     */
    fun autoConnect(context: Context) {
        val token = SPUtils.getString(context, Contacts.SP_RONG_CLOUD_TOKEN, "")
        init(context)
        if (appKey == null || token.isEmpty()) return
        RongIM.connect(token, object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String) {
                SPUtils.saveString(context, Contacts.SP_RONG_CLOUD_USER_ID, userId)
            }

            override fun onError(code: RongIMClient.ConnectionErrorCode) {
                Log.e("IMManager", "connect error: " + code.value)
            }

            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus) {
            }
        })
    }

    fun logout() {
        if (appKey != null) {
            RongIM.getInstance().logout()
        }
    }

    fun updateUserInfoCache(userId: String?, name: String?, portrait: Uri?, alias: String?) {
        val userInfo = UserInfo(userId, name, portrait)
        userInfo.alias = alias
        RongIM.getInstance().refreshUserInfoCache(userInfo)
    }

    companion object {
        private val instance = IMManager()

        @JvmStatic
        fun getInstance(): IMManager = instance
    }
}
