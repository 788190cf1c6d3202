/*
 * Prepares a picked photo and uploads it for ArticleEditActivity. compressAndUpFile starts the
 * loading state, compresses the file with Luban, and passes the result to upFile; if compression
 * fails, it passes the original file instead. upFile posts the file as a multipart form and sends
 * the returned URL back to the view with the caller's request code.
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
import okhttp3.RequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ArticleEditPresenter : BasePresenter<ArticleEditActivity>() {

    private var mFileApiService: FileService? = Api.getInstance().create(FileService::class.java)

    /** 拍照、选照片并压缩后，上传  */
    fun compressAndUpFile(path: String?, requestCode: Int) {
        // An empty path stops here with a toast before onHttpStart, so no loading state is
        // started.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showLong("图片文件获取失败，请重新拍照上传。")
            return
        }
        view?.onHttpStart()
        val fileNor = File(path)
        // ignoreBy(0) sets no size threshold, so every file is compressed except those the filter
        // rejects. Empty paths and .gif files are rejected, and Luban passes them through
        // unchanged.
        Luban.with(view)
                .load(fileNor)
                .ignoreBy(0)
                .filter { path ->
                    !(TextUtils.isEmpty(path)
                            || path.toLowerCase().endsWith(".gif"))
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(filePre: File?) {
                        filePre?.let { upFile(it, requestCode) }
                    }

                    override fun onError(e: Throwable?) {
                        // If compression fails, the uncompressed original is uploaded instead.
                        upFile(fileNor, requestCode)
                    }
                }).launch()
    }

    /** 上传  */
    fun upFile(file: File, requestCode: Int) {
        val fileExt = file.extension
        // The part is named file. Its filename is a fixed prefix plus the current millisecond time
        // and the source extension, so photo.jpg at time 1234 becomes clocking_pic_1234.jpg.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "clocking_pic_" + Date().time + "." + fileExt, RequestBody.create("image/*".toMediaTypeOrNull(), file))
        mFileApiService?.uploadFile(body = builder.build())?.compose(RxSchedulers.compose(this))
                ?.subscribe(object : BaseObserver<FileUpBean>() {
                    // The URL, the local path and the request code go straight to the view, and
                    // each of the three callbacks ends the loading state.
                    override fun onSuccess(data: FileUpBean) {
                        view?.onUpFileSuccess(data?.url, file.absolutePath, requestCode)
                        view?.onHttpComplete()
                    }

                    override fun onFailed(t: Response<FileUpBean>) {
                        super.onFailed(t)
                        view?.onHttpComplete()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view?.onHttpComplete()
                    }
                })
    }
}
