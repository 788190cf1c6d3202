/*
 * Prepares images and article data for the publish screen and reports back to its view. An image
 * path is compressed with Luban, with GIFs excluded, and then sent as a multipart upload. The
 * returned url reaches the view together with the local path and the caller's requestCode, so the
 * view can tell which picture it was. Categories and an existing article are loaded for display.
 * Creating or updating shows the server message and closes the screen on success.
 */
package com.cyretix.consultant.mine

import android.text.TextUtils
import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.FileService
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.ArticleCreateReq
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.ArticleCategoryItemBean
import com.cyretix.consultant.common.bean.ArticleDataBean
import com.cyretix.consultant.common.bean.FileUpBean
import com.cyretix.consultant.common.utils.ToastUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.Date

class ArticlePublishPresenter: BasePresenter<ArticlePublishActivity>() {
    /**
     * Used only for image uploads; the other requests go through mApiService.
     */
    private var mFileApiService : FileService?  = Api.getInstance().create(FileService::class.java)

    /**
     * 图片压缩 上传
     *   参数说明：
     *       path     图片路径
     *       requestCode  属于哪一张图
     */
    fun compressAndUpFile(path : String?, requestCode : Int){
        // An empty or null path stops here, before any loading state is started.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showLong("图片文件获取失败，请重新拍照上传。")
            return
        }
        view?.onHttpStart()
        // 压缩
        val fileNor = File(path)
        Luban.with(view)
                .load(fileNor)
                .ignoreBy(0)
                .filter { path ->
                    // gif 不参与压缩
                    !TextUtils.isEmpty(path) && (path.toLowerCase().endsWith(".gif").not())
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }
                    override fun onSuccess(filePre: File?) {
                        // Only a non-null compressed file is uploaded, with the same requestCode.
                        filePre?.let { it ->
                            upFile(it, requestCode)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // If compression fails, the original file is uploaded instead.
                        upFile(fileNor, requestCode)
                    }
                }).launch()
    }
    /**
     * 上传文件
     *   参数说明：
     *       file     文件
     *       requestCode  属于哪一张图
     */
    fun upFile(file: File, requestCode: Int){
        val suffix = file.extension
        // The upload name comes from the current millisecond time, so photo.jpg is sent as
        // clocking_pic_<millis>.jpg. A file without an extension ends in a bare dot.
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(
            "file", "clocking_pic_" + Date().time + "." + suffix ,RequestBody.create("image/*".toMediaTypeOrNull(), file)
        ).build()
        mFileApiService?.uploadFile(body = requestBody)
            ?.compose(RxSchedulers.compose<Response<FileUpBean>>(this))
            ?.subscribe(object : BaseObserver<FileUpBean>(this) {
                override fun onSuccess(data: FileUpBean) {
                    view?.onUpFileSuccess(data?.url, file.absolutePath, requestCode)
                    view?.onHttpComplete()
                }

                // After the base failure handling runs, the loading state is ended so the view is
                // not left waiting.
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

    /**
     * showDialog is not used here; it is handed unchanged to onTypeDataSuccess along with the
     * list.
     */
    fun getArticleCategoryShortList(showDialog: Boolean = true) {
        mApiService.getArticleCategoryShortList()
                .compose(RxSchedulers.compose(this))
                .subscribe(object : BaseObserver<ArrayList<ArticleCategoryItemBean>>(this) {
                    override fun onSuccess(data: ArrayList<ArticleCategoryItemBean>) {
                        view?.onTypeDataSuccess(data, showDialog)
                    }
                })
    }

    fun getAppArticleInfo(articleId: String?) {
        mApiService.getAppArticleInfo(articleId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<ArticleDataBean>(this) {
                override fun onSuccess(data: ArticleDataBean) {
                    view?.onDataSuccess(data)
                }
            })
    }

    fun createArticle(body: ArticleCreateReq) {
        mApiService.createArticle(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {

                // Overriding _onSuccess exposes the whole Response, so the server's message can be
                // shown as a toast; calling super keeps the base handling.
                override fun _onSuccess(t: Response<Any>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }
                // The payload is ignored; success just closes the publish screen.
                override fun onSuccess(data: Any) {
                    view?.finish()
                }
            })
    }

    /**
     * Same flow as createArticle, but against the update endpoint.
     */
    fun updateArticle(body: ArticleCreateReq) {
        mApiService.updateArticle(body)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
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
