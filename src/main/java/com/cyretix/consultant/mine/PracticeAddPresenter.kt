/*
 * Does the network work behind the practice-background edit screen: compressing and uploading the
 * certificate photo, creating or updating the entry, and loading the type options. Each call
 * reports back through the attached view's callbacks, which are skipped when no view is attached.
 * The photo path runs compressAndUpFile, then Luban compression, then upFile, whose success hands
 * the server URL and the local path to onUpFileSuccess. onHttpStart is called before compression,
 * and onHttpComplete is called once the upload ends.
 */
package com.cyretix.consultant.mine

import android.text.TextUtils

import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.FileService
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.PracticeAddReq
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

class PracticeAddPresenter : BasePresenter<PracticeAddActivity>() {
    /**
     * Upload client created once per presenter from the shared Api instance.
     */
    private var mFileApiService: FileService? = Api.getInstance().create(FileService::class.java)

    fun compressAndUpFile(path: String?) {
        // A null or empty path stops here with a toast, before the loading state is started.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showLong("图片文件获取失败，请重新拍照上传。")
            return
        }
        getView()?.onHttpStart()

        val file = File(path)
        Luban.with(getView())
            .load(file)
            .ignoreBy(0)
            // 不压缩 gif
            .filter {
                return@filter !(TextUtils.isEmpty(it) || it.lowercase(Locale.getDefault())
                    .endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(filePre: File?) {
                    filePre?.let {
                        upFile(it)
                    }

                }

                // If compression fails, the original file is uploaded instead so the photo still
                // reaches the server.
                override fun onError(e: Throwable?) {
                    upFile(file)
                }
            })
            .launch()
    }

    fun upFile(file: File) {
        val ext = file.extension

        // The part is named file, and its file name is clocking_pic_ plus the current time in
        // milliseconds plus the original extension, so IMG_1.jpg becomes clocking_pic_<ms>.jpg; a
        // file without an extension gives a name ending in a dot.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                "clocking_pic_${Date().time}.${ext}",
                file.asRequestBody("image/*".toMediaTypeOrNull())
            )
            .build()
        mFileApiService?.uploadFile(body = requestBody)
            ?.compose(RxSchedulers.compose(this))
            ?.subscribe(object : BaseObserver<FileUpBean?>() {
                override fun onSuccess(data: FileUpBean?) {
                    // The path passed here is that of the uploaded file, which may be the
                    // compressed copy rather than the photo that was picked.
                    getView()?.onUpFileSuccess(data?.url, file.absolutePath)
                    getView()?.onHttpComplete()
                }

                // Failure and completion both end the loading state so the screen does not stay
                // busy.
                override fun onFailed(t: Response<FileUpBean?>) {
                    super.onFailed(t)
                    getView()?.onHttpComplete()
                }

                override fun onComplete() {
                    super.onComplete()
                    getView()?.onHttpComplete()
                }
            })
    }

    fun submit(req: PracticeAddReq) {
        getMApiService().createExpertPost(req)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this@PracticeAddPresenter) {
                // Shows the server's message; a successful result also closes the screen through
                // onSuccess.
                override fun _onSuccess(t: Response<Any?>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }

                override fun onSuccess(data: Any?) {
                    getView()?.finish()
                }
            })
    }

    fun updateExpertPost(req: PracticeAddReq) {
        getMApiService().updateExpertPost(req)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any?>(this@PracticeAddPresenter) {
                override fun _onSuccess(t: Response<Any?>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }

                override fun onSuccess(data: Any?) {
                    getView()?.finish()
                }
            })
    }

    fun getDataItemDetailListByItemValue() {
        // PostCertType is the item value whose detail list supplies the picker's type options.
        getMApiService().getDataItemDetailListByItemValue("PostCertType")
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ArrayList<CommonTypeItemBean>>(this@PracticeAddPresenter) {
                override fun onSuccess(data: ArrayList<CommonTypeItemBean>) {
                    getView()?.onTypeDataSuccess(data)
                }
            })
    }
}
