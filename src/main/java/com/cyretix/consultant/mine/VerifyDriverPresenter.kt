/*
 * Builds a multipart form that pairs two license photos with the current expert id.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class VerifyDriverPresenter : BasePresenter<VerifyIdentActivity?>() {
    fun verifyDriver(params: HashMap<String, File>) {
        // The form body is only built here; it is not sent.
        val multipartBody: MultipartBody? = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("drive_license", params["photo_a"]!!.name,
                        RequestBody.create("image/*".toMediaTypeOrNull(), params["photo_a"]!!))
                .addFormDataPart("run_license", params["photo_b"]!!.name,
                        RequestBody.create("image/*".toMediaTypeOrNull(), params["photo_b"]!!))
                .addFormDataPart("user_id", MyApplication.getExpertId())
                .build()
    }
}
