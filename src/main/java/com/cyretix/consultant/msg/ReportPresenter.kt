/*
 * Compresses a picked image with Luban, uploads it as a multipart form part through FileService,
 * and hands the URL back to ReportActivity with the unchanged request code. It also posts the
 * finished report and closes the screen on success. compressAndUpFile shows the loading indicator,
 * and upFile's observer dismisses it when the upload finishes or fails.
 */
package com.cyretix.consultant.msg

import android.text.TextUtils

import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.FileService
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.ExpertReportReq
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

class ReportPresenter : BasePresenter<ReportActivity>() {

    /**
     * The file service is created once per presenter and used for every upload.
     */
    private var mFileApiService: FileService? = Api.instance.create(FileService::class.java)

    fun compressAndUpFile(path: String?, requestCode: Int) {
        // An empty path shows a toast and returns before onHttpStart, so there is no indicator to
        // dismiss.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showShort("图片文件获取失败，请重新选择。")
            return
        }

        view?.onHttpStart()

        val originalFile = File(path!!)


        // ignoreBy(0) sets no size threshold below which files are skipped. The filter leaves
        // paths ending in .gif (any case) uncompressed.
        Luban.with(view).load(originalFile)
            .ignoreBy(0)
            .filter { !TextUtils.isEmpty(it) && !(it.lowercase().endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                override fun onSuccess(compressedFile: File?) {
                    compressedFile?.let { upFile(it, requestCode) }
                }

                // If compression fails, the original file is uploaded instead.
                override fun onError(e: Throwable) {
                    upFile(originalFile, requestCode)
                }
            }).launch()
    }

    fun upFile(file: File, requestCode: Int) {
        // The part name combines the current millisecond time and the file's extension, for
        // example time 123456 and a .jpg file give report_pic_123456.jpg.
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                "report_pic_" + Date().time + "." + file.extension,
                file.asRequestBody("image/*".toMediaTypeOrNull())
            )
            .build()
        mFileApiService?.uploadFile(body = multipartBody)?.compose(RxSchedulers.compose(this))
            ?.subscribe(object : BaseObserver<FileUpBean?>() {
                override fun onSuccess(data: FileUpBean?) {
                    // The absolute path is the compressed copy when compression succeeded,
                    // otherwise the original file.
                    view?.onUpFileSuccess(data?.url, file.absolutePath, requestCode)
                    view?.onHttpComplete()
                }

                override fun onFailed(t: Response<FileUpBean?>) {
                    // The base class's failure handling runs first; then the loading indicator is
                    // dismissed.
                    super.onFailed(t)

                    view?.onHttpComplete()
                }

                // Completion dismisses the indicator as well, so it also closes after a successful
                // upload.
                override fun onComplete() {
                    super.onComplete()
                    view?.onHttpComplete()
                }
            })
    }

    fun submitReport(body: ExpertReportReq) {
        // On success this shows a toast and finishes the activity. Failures fall to BaseObserver's
        // default handling, and the screen stays open.
        mApiService.createExpertReport(body).compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    ToastUtil.showShort("举报事件已记录，请耐心等待。")
                    view?.finish()
                }
            })
    }

}
