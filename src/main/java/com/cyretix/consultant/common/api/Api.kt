/*
 * Builds one shared Retrofit instance when the object is first used, with Gson conversion, RxJava2
 * call adapters and an OkHttp client running LoginInterceptor and TokenInterceptor on each
 * request; service proxies come from that instance.
 */
package com.cyretix.consultant.common.api

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Api管家，所有网络请求依靠此类完成
 */
object Api {
    /**
     * Read only once, when init builds instance; changing it afterwards leaves the existing
     * Retrofit unchanged.
     */
    var BaseUrl = "https://api.consultant.example/"
    /**
     * Renames the Java getter so it does not clash with getInstance() below, which has the same
     * JVM signature.
     */
    @get:JvmName("retrofit")
    var instance: Retrofit

    fun getInstance() = instance

    init {
        instance = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BaseUrl)
                .client(getOkHttpClient())
                .build()
    }

    private fun getOkHttpClient(): OkHttpClient {
        // Interceptors run in the order added, so the two login interceptors see the request
        // before any scheme, host and port rewrite below.
        val builder = OkHttpClient.Builder()
                .addInterceptor(LoginInterceptor())// 登录拦截器 header带上Auth鉴权信息
                .addInterceptor(TokenInterceptor())
        // -Dconsultant.server=http://127.0.0.1:PORT sends every request to the stand-in server, path kept.
        System.getProperty("consultant.server")?.toHttpUrlOrNull()?.let { s ->
            builder.addInterceptor { it.proceed(it.request().newBuilder().url(it.request().url.newBuilder().scheme(s.scheme).host(s.host).port(s.port).build()).build()) }
        }
        return builder.build()
    }

    private fun getLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return loggingInterceptor
    }


    /**
     * 获取服务实例
     */
    val apiServiceInstance: ApiService
        get() = instance.create(ApiService::class.java)


}
