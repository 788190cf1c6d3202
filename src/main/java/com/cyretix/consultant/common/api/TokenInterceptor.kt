/*
 * Adds a User-Agent and a version header to every outgoing request, then reads a copy of the
 * response body as the common JSON envelope to spot code 401001. On that code it gets a new token:
 * it refreshes with the stored refresh token, or requests a client-credential token when none is
 * stored. It saves the new token fields through SPUtils and replays the request once with the new
 * Authorization header. Token calls run synchronously on the interceptor's thread through
 * TokenServiceApi built from Api.instance, and a refresh rejected by the server posts a
 * ReLoginEvent on EventBus.
 */
package com.cyretix.consultant.common.api

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.event.ReLoginEvent
import com.cyretix.consultant.common.utils.SPUtils

import java.nio.charset.Charset

import okhttp3.Interceptor

import org.greenrobot.eventbus.EventBus

/**
 * 自动获取token的拦截器
 *
 */
class TokenInterceptor : Interceptor {
    /**
     * Each response is checked once. Only code 401001 in a parsed envelope leads to a token call
     * and a single replay, and the replayed response is returned without its code being checked
     * again.
     */
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val original = chain.request()
        // Removing before adding leaves exactly one User-Agent header, replacing any value the
        // caller set.
        val requestBuilder = original.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", getUserAgent())
                .addHeader("version", "3.0.8")


        var request = requestBuilder.build()
        val response = chain.proceed(request)

        // 获得response body的内容
        val charet = response.body?.contentType()?.charset()
        val source = response.body?.source()
        // request(Long.MAX_VALUE) buffers the whole body. Reading a clone of that buffer leaves
        // the original bytes unread, so whoever gets the returned response can still consume the
        // body. A Content-Type without a charset falls back to UTF-8.
        source?.request(Long.MAX_VALUE)
        val buffer = source?.buffer
        val cloneBufferString: String? = buffer?.clone()?.readString(charet ?: Charset.forName("utf-8"))
        // Only the code field of the common envelope is used here, to detect an expired token. A
        // body that is not JSON (a file, an error page) is passed on unchanged.
        val responseServerBean = try {
            JSONObject.parseObject(cloneBufferString, com.cyretix.consultant.common.api.Response::class.java)
        } catch (e: JSONException) {
            null
        }
        if (responseServerBean != null) {
            //判断token是否过期
            if (responseServerBean.code == 401001) {
                // The empty default means no refresh token is stored, which selects the
                // client-credential branch below.
                val refreshToken = SPUtils.getString(MyApplication.application, Contacts.SP_REFRESH_TOKEN, "")
                if (!TextUtils.isEmpty(refreshToken)) {
                    // A 401001 from the refresh endpoint itself is returned as is, so a refresh
                    // call passing through this interceptor does not start another refresh.
                    if (request.url.toString().contains("Account/RefreshToken")){
                        return response
                    }
                    // refreshToken gives null when the refresh fails or the server asks for
                    // relogin; the replay then carries an empty Authorization value.
                    val newSign = refreshToken(refreshToken)
                    //使用新的 token 请求
                    request = request.newBuilder()
                            .removeHeader("Authorization")
                            .addHeader("Authorization", newSign ?: "")
                            .build()
                    //重新执行请求
                    response.close()
                    // The first response was closed just above so its connection is released
                    // before the request is sent again.
                    return chain.proceed(request)
                } else {
                    // With no refresh token stored, a fresh token is requested with the app
                    // credentials instead.
                    val token = getToken()
                    return if (!token.isNullOrEmpty()) {
                        request = request.newBuilder()
                                .removeHeader("Authorization")
                                .addHeader("Authorization", token)
                                .build()
                        //重新执行请求
                        response.close()
                        chain.proceed(request)
                    } else {
                        // When no token could be obtained, the original 401001 response is handed
                        // back to the caller.
                        response
                    }
                }
            } else {
                return response
            }
        }

        // Reached only when the body did not parse into an envelope.
        return response
    }

    /**
     * token是否无效
     */
    private fun isTokenInvalid(response: okhttp3.Response) = 401 == response.code

    /**
     * 获取UA
     *
     * @return UA字符串
     */
    private fun getUserAgent(): String {
        // For brand abc on Android 12 over LTE this gives LetianToB/3.0.8 abc/12 NetType/4G;
        // NetType is left empty when there is no connected network.
        return "LetianToB/" + "3.0.8" + " " + Build.BRAND + "/" + Build.VERSION.RELEASE + " NetType/" + getNetworkType()
    }

    /**
     * 获取网络类型
     */
    private fun getNetworkType(): String {
        // Maps the active network to WIFI, 2G, 3G or 4G, or to the raw subtype name for unlisted
        // mobile subtypes. A missing or disconnected network, or a type other than Wi-Fi or
        // mobile, gives an empty string.
        var netType = ""
        val manager = MyApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnected) {
            return netType
        }
        val nType = networkInfo.type
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI"
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // Every branch of the when below overwrites this value.
            netType = networkInfo.subtypeName

            when (networkInfo.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> netType = "2G"
                TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSPAP -> netType = "3G"
                TelephonyManager.NETWORK_TYPE_LTE -> netType = "4G"
                else -> {
                    val subtypeName = networkInfo.subtypeName
                    // Fallback by name: an unlisted subtype named wcdma, in any letter case, still
                    // reports 3G, while any other name is reported as it stands.
                    if (subtypeName.equals("TD-SCDMA", ignoreCase = true) || subtypeName.equals("WCDMA", ignoreCase = true) || subtypeName.equals("CDMA2000", ignoreCase = true)) {
                        netType = "3G"
                    } else {
                        netType = subtypeName
                    }
                }
            }
        }
        return netType
    }

    /**
     * Uses the default client-credential URL and body from TokenServiceApi and blocks the calling
     * thread; an IOException from execute() propagates out of intercept.
     */
    private fun getToken(): String? {
        val api = Api.instance.create(TokenServiceApi::class.java)
        val httpResult = api.getAccessToken().execute()
        if (httpResult.isSuccessful) {
            val responseBodyBean = httpResult.body()
            // A non-2xx status or a body without data returns null and leaves the stored tokens
            // untouched.
            val tokenBean = responseBodyBean?.data ?: return null
            // 保存token
            SPUtils.saveString(MyApplication.application, Contacts.SP_ACCESS_TOKEN, tokenBean.access_token
                    ?: "")
            SPUtils.saveString(MyApplication.application, Contacts.SP_REFRESH_TOKEN, tokenBean.refresh_token
                    ?: "")
            SPUtils.saveString(MyApplication.application, Contacts.SP_TOKEN_TYPE, tokenBean.token_type
                    ?: "")
            // SP_TOKEN and the return value join the type and the access token with a space, so
            // type Bearer and token abc give Bearer abc.
            SPUtils.saveString(MyApplication.application, Contacts.SP_TOKEN, "${tokenBean.token_type} ${tokenBean.access_token}")
            return "${tokenBean.token_type} ${tokenBean.access_token}"
        } else {
            return null
        }
    }

    private fun refreshToken(refreshToken: String): String? {
        // 标识正在网络请求获取token
        SPUtils.saveBoolean(MyApplication.application, Contacts.SP_REFRESH_TOKEN_LOADING, true)
        val tokenServiceApi = Api.instance.create(TokenServiceApi::class.java)
        val body: java.util.HashMap<String, String> = hashMapOf()
        body["AppId"] = "YOUR_APP_ID"
        body["AppSecret"] = "YOUR_APP_SECRET"
        body["RefreshToken"] = refreshToken
        // Blocking call; network errors propagate out of intercept.
        val httpResult = tokenServiceApi.refreshToken(body = body).execute()
        if (httpResult.isSuccessful) {
            val responseBodyBean = httpResult.body()
            val tokenBean = responseBodyBean?.data
            val responseServerBean = httpResult.body()
            // A 2xx response carrying code 401007 means the refresh token is not accepted, so a
            // ReLoginEvent is posted and no token is returned.
            if (responseServerBean?.code == 401007){
                //需要重新登录
                Log.e("测试", "TokenInterceptor-Line: 109 -> ReLoginException")
                EventBus.getDefault().post(ReLoginEvent())
                return null
            }
            tokenBean ?: return null
            // 保存token
            SPUtils.saveString(MyApplication.application, Contacts.SP_ACCESS_TOKEN, tokenBean.access_token
                    ?: "")
            SPUtils.saveString(MyApplication.application, Contacts.SP_REFRESH_TOKEN, tokenBean.refresh_token
                    ?: "")
            SPUtils.saveString(MyApplication.application, Contacts.SP_TOKEN_TYPE, tokenBean.token_type
                    ?: "")
            SPUtils.saveString(MyApplication.application, Contacts.SP_TOKEN, "${tokenBean.token_type} ${tokenBean.access_token}")
            // 标识结束刷新token了
            SPUtils.saveBoolean(MyApplication.application, Contacts.SP_REFRESH_TOKEN_LOADING, false)
            return "${tokenBean.token_type} ${tokenBean.access_token}"
        } else {
            // A non-2xx status is also treated as a lost session and posts ReLoginEvent.
            Log.e("测试", "TokenInterceptor-Line: 125 -> ReLoginException")
            EventBus.getDefault().post(ReLoginEvent())
            // 标识结束刷新token了
            SPUtils.saveBoolean(MyApplication.application, Contacts.SP_REFRESH_TOKEN_LOADING, false)
            return null
        }
    }
}
