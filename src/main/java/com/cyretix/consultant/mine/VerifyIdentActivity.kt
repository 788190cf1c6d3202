/*
 * Collects two photos of an identity document, uploads them through the presenter and passes the
 * resulting URLs on to IdentConfirmActivity. The page index from the launching intent picks the
 * texts and the camera contentType. Tapping a slot opens CameraActivity under request code 1000 or
 * 1001. The result is shrunk, shown and stored as filePathA or filePathB. Submit needs both paths,
 * then uploads whichever file still lacks a URL, and onUpFileSuccess chains the remaining upload
 * before opening the confirmation screen.
 */
package com.cyretix.consultant.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lee.orclibrary.CameraActivity
import com.lee.orclibrary.util.FileUtil
import com.lee.orclibrary.util.PictureUtil
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout

import java.io.File

class VerifyIdentActivity : BaseActivity<VerifyIdentPresenter>() {

    /**
     * These are the fixed file names for the two slots; mCurrFileName is compared against them to
     * decide which slot a result fills.
     */
    private val NAME_A = "photo_a.jpg"
    private val NAME_B = "photo_b.jpg"

    private var expertId: String? = null
    private var idCardType: String? = null
    private var telCode: String? = null
    private var pageIndex = 0
    /**
     * fileUrlX holds the server URL of an uploaded photo and filePathX holds the local file; a set
     * path with an empty URL means that photo still has to be uploaded.
     */
    private var fileUrlA: String? = null
    private  var fileUrlB: String? = null
    private var filePathA: String? = null
    private var filePathB: String? = null
    private var toastTextA: String? = null
    private var toastTextB: String? = null
    companion object {
        /**
         * These page indexes travel as INTENT_INDEX and choose both the texts in initView and the
         * contentType sent to the camera.
         */
        val IDENT_PAGE = 0
        val PASSPORT_PAGE = 1
        val HONG_KONG_PAGE = 2
        /**
         * expertId, idCardType and telCode are only carried through to IdentConfirmActivity; with
         * a null context nothing is started.
         */
        fun start(context: Context?, index: Int, idCardType: String, expertId: String?, telCode: String?){
            context?.startActivity(Intent(context, VerifyIdentActivity::class.java)
                .putExtra(Contacts.INTENT_INDEX, index)
                .putExtra(Contacts.INTENT_UID, expertId)
                .putExtra(Contacts.INTENT_TYPE, idCardType)
                .putExtra(Contacts.INTENT_TEL_CODE, telCode)
            )
        }
    }
    override fun setPresenter(): VerifyIdentPresenter? {
        return VerifyIdentPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_verify_ident
    }

    override fun initView() {
        expertId = intent.getStringExtra(Contacts.INTENT_UID)
        // A missing index defaults to 0, the ID card page; any index other than 0, 1 or 2 leaves
        // both toast texts null and the layout's own texts in place.
        pageIndex = intent.getIntExtra(Contacts.INTENT_INDEX, 0)
        idCardType = intent.getStringExtra(Contacts.INTENT_TYPE)
        telCode = intent.getStringExtra(Contacts.INTENT_TEL_CODE)
        if (pageIndex == IDENT_PAGE) {
            toastTextA = "请上传身份证人像面"
            toastTextB = "请上传身份证国徽面"
            findViewById<TextView>(R.id.tv_subtitle).text = "请完成本人身份认证"
            findViewById<TextView>(R.id.tv_hintA).text = "点击上传身份证人像面"
            findViewById<TextView>(R.id.tv_hintB).text = "点击上传身份证国徽面"
        } else if (pageIndex == PASSPORT_PAGE) {
            toastTextA = "请上传护照个人信息页"
            toastTextB = "请上传签证/居留证页"
            findViewById<TextView>(R.id.tv_subtitle).text = "请上传您的护照证件"
            findViewById<TextView>(R.id.tv_hintA).text = "点击上传护照个人信息页"
            findViewById<TextView>(R.id.tv_hintB).text = "点击上传签证/居留证页"
        } else if (pageIndex == HONG_KONG_PAGE) {
            toastTextA = "请上传证件正面"
            toastTextB = "请上传证件反面"
            findViewById<TextView>(R.id.tv_subtitle).text = "请上传您的港澳台证件"
            findViewById<TextView>(R.id.tv_hintA).text = "点击上传证件正面"
            findViewById<TextView>(R.id.tv_hintB).text = "点击上传证件反面"
        }
    }

    override fun initData() {
        findViewById<ConstraintLayout>(R.id.ll_imageVeiwA).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.ll_imageVeiwB).setOnClickListener(this)
        findViewById<Button>(R.id.identSubmit).setOnClickListener(this)
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
    }

    /**
     * These codes also tag uploads: compressAndUpFile receives them, and onUpFileSuccess uses them
     * to tell the front photo from the back one.
     */
    private val REQUEST_A_CAMERA = 1000 // 拍摄 正面照
    private val REQUEST_B_CAMERA = 1001 // 拍摄 反面照

    /**
     * The photo path and the slot it fills (mCurrFileName, read in setFilePath) both come from the
     * request code, so a result still lands in its slot after the screen was made again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture changes nothing, so any earlier photo stays in its slot.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_A_CAMERA -> {
                    // 拍摄 正面照
                    mCurrFileName = NAME_A
                    File(filesDir, NAME_A).absolutePath
                }
                REQUEST_B_CAMERA -> {
                    // 拍摄 反面照
                    mCurrFileName = NAME_B
                    File(filesDir, NAME_B).absolutePath
                }
                else -> ""
            }.let {
                // Any request code other than the two camera codes maps to an empty path and ends
                // here with the retake toast.
                if (TextUtils.isEmpty(it)) {
                    ToastUtil.showShort("照片获取失败,请重新拍摄")
                }else {
                    // The photo is reduced and handed back to saveBitmap under the same path with
                    // JPEG and 70; it is shown and recorded only when the reduced bitmap is
                    // non-null.
                    val smallBitmap = PictureUtil.getSmallBitmap(it)
                    PictureUtil.saveBitmap(smallBitmap, 70, it, Bitmap.CompressFormat.JPEG)
                    val file = File(it)
                    smallBitmap?.let { bitmap -> setFilePath(bitmap, it, file) }
                }
            }
        }
    }

    private fun setFilePath(smallBitmap: Bitmap, filePath: String, file: File) {
        if (NAME_A == mCurrFileName) {
            findViewById<ImageView>(R.id.imageVeiwA).apply {
                setImageBitmap(smallBitmap)
            }
            filePathA = filePath
            // Clearing the URL marks a retaken photo for a new upload, so submit never reuses the
            // URL of the previous picture.
            fileUrlA = null
        } else if (NAME_B == mCurrFileName) {
            findViewById<ImageView>(R.id.imageVeiwB).apply {
                setImageBitmap(smallBitmap)
            }
            filePathB = filePath
            fileUrlB = null
        }
    }

    /**
     * This is set before each capture and again on its result; setFilePath reads it only after
     * onActivityResult has assigned it.
     */
    private lateinit var mCurrFileName: String
    override fun click(v: View) {
        when (v.id) {
            R.id.ll_imageVeiwA -> {
                mCurrFileName = NAME_A
                // The camera gets its output path here; the ID card page asks for IDCardFront or
                // IDCardBack, and every other page asks for general.
                intent = Intent(this, CameraActivity::class.java)
                intent.apply {
                    putExtra("outputFilePath", FileUtil.getSaveFile(application, NAME_A).absolutePath)
                    putExtra("contentType", if (pageIndex == IDENT_PAGE) "IDCardFront" else "general")
                    startActivityForResult(this, REQUEST_A_CAMERA)
                }
            }
            R.id.ll_imageVeiwB -> {
                mCurrFileName = NAME_B
                intent = Intent(this, CameraActivity::class.java)
                intent.apply {
                    putExtra("outputFilePath", FileUtil.getSaveFile(application, NAME_B).absolutePath)
                    putExtra("contentType", if (pageIndex == IDENT_PAGE) "IDCardBack" else "general")
                    startActivityForResult(this, REQUEST_B_CAMERA)
                }
            }
            // Example: with two fresh photos, the first tap uploads A, A's success uploads B, and
            // B's success opens the confirmation. If A already has a URL, a tap uploads only B.
            // With both URLs set, the confirmation opens directly.
            R.id.identSubmit -> {
                if (TextUtils.isEmpty(filePathA)) {
                    ToastUtil.showLong(toastTextA)
                    return
                }
                if (TextUtils.isEmpty(filePathB)) {
                    ToastUtil.showLong(toastTextB)
                    return
                }
                if (TextUtils.isEmpty(fileUrlA)) {
                    mPresenter?.compressAndUpFile(filePathA, REQUEST_A_CAMERA)
                    return
                }
                if (TextUtils.isEmpty(fileUrlB)) {
                    mPresenter?.compressAndUpFile(filePathB, REQUEST_B_CAMERA)
                    return
                }
                IdentConfirmActivity.start(this, idCardType, fileUrlA, fileUrlB ,pageIndex, expertId, telCode)
            }
        }
    }

    /**
     * A's success goes on to B only while B has no URL; if B already holds one, the next submit
     * tap reaches the confirmation. B's success always opens the confirmation with the current
     * fileUrlA.
     */
    fun onUpFileSuccess(url: String?, requestCode: Int) {
        if (requestCode == REQUEST_A_CAMERA) {
            fileUrlA = url
            if (TextUtils.isEmpty(fileUrlB)) {
                mPresenter?.compressAndUpFile(filePathB, REQUEST_B_CAMERA)
            }
        } else if (requestCode == REQUEST_B_CAMERA) {
            fileUrlB = url
            IdentConfirmActivity.start(this, idCardType, fileUrlA, fileUrlB ,pageIndex, expertId, telCode)
        }
    }
}
