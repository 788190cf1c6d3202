/*
 * Uploads a photo and loads and saves an expert's education data for EducationActivity, reporting
 * each result back through the attached view. A photo path is first compressed with Luban, and the
 * compressed file, or the original if compression fails, is posted as a multipart form to
 * FileService. getExpertEducationByExpertId loads the saved record and then loads the
 * education-type list without a dialog. Each request runs through RxSchedulers.compose(this),
 * which ties it to this presenter.
 */
package com.cyretix.consultant.mine

import android.text.TextUtils
import com.cyretix.consultant.common.api.Api
import com.cyretix.consultant.common.api.BaseObserver
import com.cyretix.consultant.common.api.FileService
import com.cyretix.consultant.common.api.Response
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.api.req.EducationReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.bean.EducationDataBean
import com.cyretix.consultant.common.bean.FileUpBean
import com.cyretix.consultant.common.utils.ToastUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.Date

class EducationPresenter : BasePresenter<EducationActivity>() {

    /**
     * Nullable, so every upload call below goes through ?. and sends nothing when it is null.
     */
    private val mFileApiService: FileService? = Api.getInstance().create(FileService::class.java)

    fun compressAndUpFile(path: String?) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showLong("图片文件获取失败，请重新拍照上传。")
            return
        }
        // The loading state starts here, before compression; onHttpComplete is only sent from
        // upFile's observer.
        view?.onHttpStart()
        val mCompressFile = File(path);//原图
        Luban.with(view)
            .load(mCompressFile)//待压缩文件
            .ignoreBy(0)//用于设置忽略压缩的阈值
            .filter {
                // Empty paths and GIFs are excluded; the check is case-insensitive, so "PIC.GIF"
                // is excluded too.
                !(TextUtils.isEmpty(it) || it.toLowerCase().endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(filePre: File?) {
                    // A null result file leads to no upload.
                    filePre?.apply {
                        upFile(this)
                    }
                }

                // 压缩失败时上传原图
                override fun onError(e: Throwable?) {
                    upFile(mCompressFile)
                }

            }).launch()
    }

    fun upFile(file: File) {
        val fullName = file.absolutePath
        // For "/storage/img/photo.jpg" the text after the last dot gives "jpg", so the form file
        // is named "clocking_pic_<millis>.jpg"; with no dot, lastIndexOf gives -1 and the whole
        // path is used.
        val ext = fullName.substring(fullName.lastIndexOf(".") + 1)
        val params = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "clocking_pic_${Date().time}.$ext", file.asRequestBody("image/*".toMediaTypeOrNull()))
            .build()
        mFileApiService?.uploadFile(body = params)?.compose(RxSchedulers.compose(this))?.subscribe(object : BaseObserver<FileUpBean>() {
            override fun onSuccess(data: FileUpBean) {
                // Passes the server URL together with the local path that was uploaded.
                view?.onUpFileSuccess(data?.url, file.absolutePath)
                view?.onHttpComplete()
            }

            override fun onComplete() {
                super.onComplete()
                view?.onHttpComplete()
            }

            override fun onFailed(t: Response<FileUpBean>) {
                super.onFailed(t)
                view?.onHttpComplete()
            }
        })
    }

    fun getDataItemDetailListByItemValue(showDialog: Boolean = true) {
        mApiService.getDataItemDetailListByItemValue("EducationType").compose(RxSchedulers.compose(this)).subscribe(object : BaseObserver<ArrayList<CommonTypeItemBean>>(this@EducationPresenter) {
            override fun onSuccess(data: ArrayList<CommonTypeItemBean>) {
                view?.onTypeDataSuccess(data, showDialog)
            }
        })
    }

    fun getExpertEducationByExpertId() {
        mApiService.getExpertEducationByExpertId(MyApplication.expertId).compose(RxSchedulers.compose(this)).subscribe(object : BaseObserver<EducationDataBean>(this@EducationPresenter) {
            override fun onSuccess(data: EducationDataBean) {
                view?.onDataSuccess(data)
                // The type list is loaded only after the record arrives, with showDialog false, so
                // onTypeDataSuccess can tell it apart from a user-requested load.
                getDataItemDetailListByItemValue(false)
            }
        })
    }

    fun saveExpertEducation(body: EducationReq) {
        mApiService.saveExpertEducation(body).compose(RxSchedulers.compose(this)).subscribe(object : BaseObserver<Any>(this@EducationPresenter) {
            override fun onSuccess(data: Any) {
                view?.onSaveSuccess()
            }

            // On success the server's message is shown as a toast, and onSuccess then tells the
            // view the save succeeded.
            override fun _onSuccess(t: Response<Any>) {
                super._onSuccess(t)
                ToastUtil.showLong(t.message)
            }
        })
    }
}
