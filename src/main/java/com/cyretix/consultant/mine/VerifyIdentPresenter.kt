/*
 * Uploads identity-verification photos for VerifyIdentActivity. compressAndUpFile checks the path,
 * starts the view's loading state and compresses the image with Luban. updatePhoto then posts the
 * compressed file as multipart form data, or the original one if compression fails. The caller's
 * requestCode passes through both steps unchanged and comes back with the uploaded URL, so the
 * view can tell which photo slot the result belongs to. onHttpComplete ends the loading state
 * after success, after a failed response and after a stream error.
 */
package com.cyretix.consultant.mine

import android.text.TextUtils
import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.FileService
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.FileUpBean
import com.cyretix.consultant.common.utils.ToastUtil
import java.io.File
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class VerifyIdentPresenter : BasePresenter<VerifyIdentActivity>(){
    /**
     * The file service is nullable and every call on it uses safe calls, so if it is null, no
     * upload is sent.
     */
    private var mFileApiService: FileService? = Api.instance.create(FileService::class.java)

    fun updatePhoto(file: File, requestCode: Int) {
        val type = file.extension
        // The upload name is the current epoch milliseconds plus the file's extension, so c.jpg at
        // 12345 ms becomes clocking_pic_12345.jpg.
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                "clocking_pic_" + Date().time + "." + type,
                file.asRequestBody("image/*".toMediaTypeOrNull())
            ).build()

        mFileApiService?.uploadFile(body = requestBody)?.compose(RxSchedulers.compose(this))
            ?.subscribe(object : BaseObserver<FileUpBean>() {
                override fun onSuccess(upBean: FileUpBean) {
                    // requestCode is returned as received, letting the view route the URL to the
                    // matching photo.
                    getView()?.onUpFileSuccess(upBean?.url, requestCode)
                    getView()?.onHttpComplete()
                }

                override fun onFailed(t: Response<FileUpBean>) {
                    super.onFailed(t)
                    getView()?.onHttpComplete()
                }

                // In this presenter, a stream error also ends the loading state, in addition to
                // success and failed responses.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    getView()?.onHttpComplete()
                }
            })

    }

    fun compressAndUpFile(path: String?, requestCode: Int) {
        // A null or empty path returns with a toast before onHttpStart, so no loading state is
        // left open.
        if (TextUtils.isEmpty(path)){
            ToastUtil.showLong("图片文件获取失败，请重新拍照上传。")
            return
        }
        getView()?.onHttpStart()
        // The original File is kept in fileNor so the compression error path can upload it
        // unchanged.
        val fileNor = File(path)
        Luban.with(getView())
            .load(fileNor)
            .ignoreBy(0)
            .filter { path ->
                !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif")
            }
            .setCompressListener(object :OnCompressListener{
                override fun onSuccess(filePre: File?) {
                    if (filePre != null) {
                        updatePhoto(filePre, requestCode)
                    }
                }

                override fun onError(e: Throwable?) {
                    // Compression failed: upload the original file instead
                    updatePhoto(fileNor, requestCode)
                }

                override fun onStart() {
                }

            }).launch()
    }
}
