/*
 * Handles the screen for adding an expert qualification: it takes a photo path, compresses the
 * image with Luban and uploads it as a multipart form. It also submits the filled-in request and
 * loads the certificate type list. Each network call goes through RxSchedulers.compose(this) and a
 * BaseObserver bound to this presenter, and results are reported back through the attached
 * QulificationAddActivity. The upload result passes both the returned URL and the local path, so
 * the view can match the remote file to the picture it shows.
 */
package com.cyretix.consultant.mine

import android.text.TextUtils

import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.FileService
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.QulificationAddReq
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.bean.FileUpBean
import com.cyretix.consultant.common.utils.ToastUtil

import java.io.File
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class QulificationAddPresenter : BasePresenter<QulificationAddActivity>() {
    /**
     * File upload client, built once in init from the Api singleton and used only by upFile.
     */
    private val mFileApiService: FileService

    fun compressAndUpFile(path: String?) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showLong("图片文件获取失败，请重新拍照上传。")
            return
        }
        // onHttpStart is called before compression starts, so the loading state covers both
        // compression and upload.
        view?.onHttpStart()
        val file = File(path)
        Luban.with(view)
            .load(file)
            .ignoreBy(0)
            .filter { isNotGifFile(it) }
            .setCompressListener(object : OnCompressListener {
                override fun onSuccess(filePre: File?) {
                    filePre?.let { upFile(it) }
                }

                // Overridden so that a failed compression still leads to an upload of the original
                // file.
                override fun onError(e: Throwable?) {
                    // Fall back to uploading the original file when compression fails
                    upFile(file)
                }

                override fun onStart() {}
            }).launch()
    }

    private fun isNotGifFile(path: String?): Boolean {
        // An empty or null path returns false here, which also keeps the non-null assertion from
        // being reached.
        return !TextUtils.isEmpty(path) && !path!!.lowercase(Locale.getDefault()).endsWith(".gif")
    }

    fun upFile(file: File) {
        //查找优化文件的后缀
        val fileType = file.extension
        val requestBody =
            MultipartBody.Builder().setType(MultipartBody.FORM)                //表单类型
                .addFormDataPart(
                    "file", "clocking_pic_" + Date().time + "." + fileType, file.asRequestBody(
                        "image/*".toMediaTypeOrNull()
                    )
                )
                .build()

        mFileApiService?.uploadFile(body = requestBody)
            ?.compose(RxSchedulers.compose(this))
            ?.subscribe(object : BaseObserver<FileUpBean>(this) {
                override fun onSuccess(data: FileUpBean) {
                    // The remote URL is paired with the absolute local path that was uploaded.
                    view?.onUpFileSuccess(data?.url, file.absolutePath)
                    view?.onHttpComplete()
                }

                override fun onFailed(t: Response<FileUpBean>) {
                    super.onFailed(t)
                    view?.onHttpComplete()
                }

                // onHttpComplete is called from success, failure and completion alike.
                override fun onComplete() {
                    super.onComplete()
                    view?.onHttpComplete()
                }
            })
    }

    fun submit(req: QulificationAddReq) {
        mApiService.saveExpertCertificate(req)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    view?.finish()
                    // After a successful save, the view is closed and the verification status
                    // screen opens in its reviewing state.
                    VerifyStatusActivity.start(view, "--", "Reviewing")
                }

                override fun _onSuccess(t: Response<Any>) {
                    super._onSuccess(t)
                    // The server's message is shown as a toast.
                    ToastUtil.showLong(t.message)
                }
            })
    }

    fun getDataItemDetailListByItemValue() {
        // The certificate type options are requested under the fixed key "ExpertCertificateType".
        mApiService.getDataItemDetailListByItemValue("ExpertCertificateType")
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ArrayList<CommonTypeItemBean>>(this) {
                override fun onSuccess(data: ArrayList<CommonTypeItemBean>) {
                    view?.onTypeDataSuccess(data)
                }
            })
    }

    init {
        mFileApiService = Api.getInstance().create(FileService::class.java)
    }
}
