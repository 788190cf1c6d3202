package com.cyretix.consultant.common.api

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
     * BaseUrl is read once, when the object initialises. Changing it afterwards does not affect
     * instance.
     */
    var BaseUrl = "https://api.consultant.example/"
    var instance: Retrofit

    init {
        instance = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BaseUrl)
                .client(getOkHttpClient())
                .build()
    }

    private fun getOkHttpClient(): OkHttpClient {
        // OkHttp runs application interceptors in the order they are added, so TokenInterceptor
        // sees requests that already carry the Authorization header.
        return OkHttpClient.Builder()
                .addInterceptor(LoginInterceptor())// 登录拦截器 header带上Auth鉴权信息
                .addInterceptor(TokenInterceptor())
                .build()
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
