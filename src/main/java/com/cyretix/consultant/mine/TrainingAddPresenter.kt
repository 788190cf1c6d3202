/*
 * Sends the training form's network calls for TrainingAddActivity. A picked image is compressed
 * and then uploaded as a multipart form, and if compression fails the original file is uploaded.
 * The server path goes back through onUpFileSuccess. submit and updateExpertTraining send the
 * finished request, show the server message and close the screen on success.
 */
package com.cyretix.consultant.mine

import android.text.TextUtils

import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.FileService
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.ExpertTrainingAddReq
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.FileUpBean
import com.cyretix.consultant.common.utils.ToastUtil

import java.io.File
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class TrainingAddPresenter : BasePresenter<TrainingAddActivity>() {

    private val mFileApiService: FileService = Api.getInstance().create(FileService::class.java)

    //图片上传
    fun compressAndUpFile(path: String?) {
        // Reports an empty path before starting any progress.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showLong("图片文件获取失败，请重新拍照上传。")
            return
        }

        // Each upload started here is ended by onHttpComplete in upFile's observer.
        getView()?.onHttpStart()

        val fileNor = File(path)
        Luban.with(view) //传人要压缩的图片
            .load(fileNor) //设置压缩阈值,单位为K
            .ignoreBy(0)
            .filter { path -> !(TextUtils.isEmpty(path) || path.lowercase(Locale.getDefault()).endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener { //设置回调
                override fun onStart() { // 压缩开始前调用
                }

                override fun onSuccess(filePre: File?) {
                    // A null compressed file means nothing is uploaded and no completion is
                    // signalled here.
                    if (filePre != null) {
                        upFile(filePre)
                    }
                }

                override fun onError(e: Throwable) { // 压缩出错时直接上传原图
                    upFile(fileNor)
                }
            }).launch()
    }

    fun upFile(file: File) {
        val suffix = file.extension

        // One form part named "file", named clocking_pic_ followed by the current milliseconds and
        // the original extension, for example clocking_pic_<millis>.png.
        val body: MultipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                "clocking_pic_" + Date().time + "." + suffix,
                RequestBody.create(
                    "image/*".toMediaTypeOrNull(), file
                )
            )
            .build()

        mFileApiService.uploadFile(body = body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<FileUpBean>(this) {
                override fun onSuccess(data: FileUpBean) {
                    // The server URL and the local path go back to the activity, which shows the
                    // local file and stores the URL.
                    view?.onUpFileSuccess(data?.url, file.absolutePath)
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

    fun submit(req: ExpertTrainingAddReq) {
        mApiService.createExpertTraining(req).compose(RxSchedulers.compose(this)).subscribe(object :
            BaseObserver<Any>(this) {
            // Shows the server's message before onSuccess closes the screen.
            override fun _onSuccess(t: Response<Any>) {
                super._onSuccess(t)
                ToastUtil.showLong(t.message)
            }

            override fun onSuccess(data: Any) {
                view?.finish()
            }
        })
    }

    /**
     * Mirrors submit for a record that already has an id.
     */
    fun updateExpertTraining(req: ExpertTrainingAddReq) {
        mApiService.updateExpertTraining(req).compose(RxSchedulers.compose(this)).subscribe(object :
            BaseObserver<Any>(this) {
            override fun _onSuccess(t: Response<Any>) {
                super._onSuccess(t)
                ToastUtil.showLong(t.message)
            }

            override fun onSuccess(data: Any) {
                view?.finish()
            }
        })
    }

}
