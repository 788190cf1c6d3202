/*
 * Adds the saved login token to each outgoing request as the Authorization header, reading it
 * through SPUtils on every call so a new or cleared token applies at once.
 */
package com.cyretix.consultant.common.api

import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.utils.SPUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request

class LoginInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val token = SPUtils.getString(MyApplication.application, Contacts.SP_TOKEN, "")
        val request: Request.Builder = chain.request().newBuilder()
        // With no saved token the request goes out unchanged.
        if (token.isNotEmpty()) {
            request.addHeader("Authorization", "$token")
        }

        return chain.proceed(request.build())
    }
}
