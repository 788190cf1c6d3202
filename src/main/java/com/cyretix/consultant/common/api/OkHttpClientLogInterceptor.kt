/*
 * Logs each request and its response at error level: the URL, headers and, for POST, the body
 * text, then the response code with the full response body. It reads the body from a cloned buffer
 * so the response returned downstream can still be consumed.
 */
package com.cyretix.consultant.common.api

import android.util.Log
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource

class OkHttpClientLogInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request: Request = chain.request()
        var params: String = ""
        // Only POST bodies are copied into a buffer and decoded, using the content type's charset
        // or UTF-8; other methods log empty params.
        if (request.method == "POST") {
            val sb = Buffer()
            request.body?.writeTo(sb)
            var charset: Charset? = Charset.forName("UTF-8")
            val contentType: MediaType? = request.body?.contentType()
            if (contentType != null) {
                charset = contentType.charset(charset)
            }
            params = charset?.let { sb.readString(it) } ?: ""
        }
        Log.e("okhttp", "request" + "=url=(" + request.url + ")==params==" + params + "==headers==[" + request.headers + "]")
        val t1 = System.currentTimeMillis()
        val response = chain.proceed(request)
        var resp: String? = null
        //response不能直接打印  因为response.body().string()只能被调用一次
        val content: ResponseBody? = response.body
        var types: MediaType? = null
        types = content?.contentType()
        var charsetType: Charset? = null
        if (content != null && types != null) {
            charsetType = types.charset()
        }
        val source: BufferedSource? = content?.source()
        // Requesting Long.MAX_VALUE buffers the entire body in memory; reading the clone leaves
        // the original buffer, and so the body, untouched.
        source?.request(Long.MAX_VALUE)
        val buffer: Buffer? = source?.buffer
        val clone: Buffer? =  buffer?.clone()
        if (clone != null) {
            // A missing content type or charset falls back to UTF-8.
            charsetType =  charsetType ?: Charset.forName("utf-8")
            resp = clone?.readString(charsetType!!)
        }
        Log.e("okhttp", "response.code=(" + response.code + ")=" + "=request=url=(" + request.url + ")==params==" + params + "==headers==[" + request.headers + "] \n" + " response=(" + resp + ")")
        return response
    }
}
