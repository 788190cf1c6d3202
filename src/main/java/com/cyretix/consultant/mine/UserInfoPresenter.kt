/*
 * Manages the user info screen, which covers loading the expert's profile and replacing the head
 * image. Replacing the avatar runs through three steps. compressAndUpFile checks the path, starts
 * the loading state and compresses the image with Luban. updatePhoto uploads the compressed file,
 * or the original if compression fails, as multipart form data. updateExpertHeadImage then stores
 * the returned URL against the current expert id, and only after that reports the URL and local
 * path to the view. getExpertFullInfoByToken loads the full profile for the current token and
 * hands it to the view.
 */
package com.cyretix.consultant.mine

import android.text.TextUtils
import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.FileService
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.CommonReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.FileUpBean
import com.cyretix.consultant.common.bean.UserInfoBean2
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.mine.bean.UserInfoBean
import java.io.File
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UserInfoPresenter : BasePresenter<UserInfoActivity>() {
    /**
     * The file service is nullable and used only through safe calls, so if it is null, no upload
     * request is made.
     */
    private var mFileApiService: FileService? = Api.instance.create(FileService::class.java)

    fun updatePhoto(path: String) {
        val file = File(path)
        val type = file.extension
        // The upload name joins the current epoch milliseconds and the original extension, so
        // b.png at 12345 ms becomes clocking_pic_12345.png.
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                "clocking_pic_" + Date().time + "." + type,
                file.asRequestBody("image/*".toMediaTypeOrNull())
            ).build()

        mFileApiService?.uploadFile(body = requestBody)?.compose(RxSchedulers.compose(this))
            ?.subscribe(object : BaseObserver<FileUpBean>() {
                override fun onSuccess(upBean: FileUpBean) {
                    // Here a successful upload leads into updateExpertHeadImage, so the view
                    // learns of the new image only after the profile update also succeeds.
                    updateExpertHeadImage(upBean?.url, path)
                    getView()?.onHttpComplete()
                }

                // The loading state is closed on a failed response as well as on success.
                override fun onFailed(t: Response<FileUpBean>) {
                    super.onFailed(t)
                    getView()?.onHttpComplete()
                }

                override fun onComplete() {
                    super.onComplete()
                    getView()?.onHttpComplete()
                }
            })

    }

    fun compressAndUpFile(path: String?) {
        // A null or empty path returns with a toast before onHttpStart, so the loading state is
        // never opened for it.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showLong("图片文件获取失败，请重新拍照上传。")
            return
        }
        getView()?.onHttpStart()
        // ignoreBy(0) sets no minimum size for compression, and the filter excludes empty paths
        // and GIFs.
        Luban.with(getView())
            .load(File(path))
            .ignoreBy(0)
            .filter { path ->
                !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif")
            }
            .setCompressListener(object : OnCompressListener {
                override fun onSuccess(filePre: File?) {
                    if (filePre != null) {
                        updatePhoto(filePre.getAbsolutePath())
                    }
                }

                override fun onError(e: Throwable?) {
                    // Compression failed: upload the original file instead
                    updatePhoto(path!!)
                }

                override fun onStart() {
                }

            }).launch()
    }

    /**
     * isShow defaults to false and is passed to BaseObserver along with this presenter.
     */
    fun getExpertFullInfoByToken(isShow: Boolean = false) {
        mApiService.getExpertFullInfoByToken()
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<UserInfoBean>(this, isShow) {
                override fun onSuccess(userInfoBean: UserInfoBean) {
                    getView()?.onUserDataSuccess(userInfoBean)
                }
            })
    }

    /**
     * 获取用户资料
     */
    fun getUserInfo(userId: String?) {
        // A null or empty id returns before any request is made.
        if (TextUtils.isEmpty(userId)) return
        mApiService.getUserById(userId)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<UserInfoBean2>() {
                override fun onSuccess(user: UserInfoBean2) {
                }
            })
    }

    /**
     * 修改头像
     */
    fun updateExpertHeadImage(headImageUrl: String?, path: String) {
        val req = CommonReq()
        // The expert id is read from MyApplication rather than supplied by the caller, so this
        // always targets the current expert.
        req.expertId = MyApplication.getExpertId()
        req.headImageUrl = headImageUrl
        mApiService.updateExpertHeadImage(req)
            .compose(RxSchedulers.compose(this))
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    // path is the local file from the upload step, passed back with the URL now
                    // stored on the profile.
                    getView()?.onUpFileSuccess(headImageUrl, path)
                }

                // _onSuccess gets the raw Response wrapper, so the server's message is shown as a
                // toast on top of the base handling.
                override fun _onSuccess(t: Response<Any>) {
                    super._onSuccess(t)
                    ToastUtil.showLong(t.message)
                }
            })
    }
}
