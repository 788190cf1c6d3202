/*
 * Declares the file endpoints for Retrofit: upload of a caller-built request body, text
 * recognition of an image given by URL, and a GET for a download link, each wrapped in Response.
 */
package com.cyretix.consultant.common.api

import com.cyretix.consultant.common.bean.FileUpBean
import com.cyretix.consultant.common.bean.ORCBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Each url parameter defaults to a fixed absolute address, so Api's base URL is used only when a
 * caller passes a relative url.
 */
interface FileService {
    /**
     * 上传文件
     */
    @POST
    fun uploadFile(@Url url:String = "https://api.consultant.example/file-api/api/v1/UserFile/Upload",
                   @Body body: RequestBody
    ): Observable<Response<FileUpBean>>

    /**
     * 文字识别图片
     */
    @POST
    fun fileRecognizeByUrl(@Url url:String = "https://api.consultant.example/file-api/api/v1/FileOcr/FileRecognizeByUrl",
                                              @Body map:HashMap<String,Any?>): Observable<Response<ORCBean>>


    /**
     * 获取可下载文件链接
     */
    @GET
    fun downloadFile(@Url url:String = "https://api.consultant.example/file-api/files/"): Observable<Response<Any>>

}
