/*
 * Shows the expert's profile and runs the avatar change flow. Each resume asks the presenter to
 * reload the profile, and onUserDataSuccess fills the text rows and caches the bean in mUserBean.
 * Row taps open editor screens, some of which receive the cached values. An avatar tap goes from
 * the bottom sheet to the permission request, then to EasyPhotos (album or camera), then to
 * UCropActivity, then to the presenter's compressAndUpFile, and finally to onUpFileSuccess. The
 * last step shows the picture, stores its URL and posts an update on LiveDataBus.
 */
package com.cyretix.consultant.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.GlideEngine
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.LiveDataBus
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.mine.bean.UserInfoBean
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity

import kotlinx.android.synthetic.main.activity_user_info.*

import java.io.File

class UserInfoActivity : BaseActivity<UserInfoPresenter>(), SelectPhotoPermissionListener2 {

    /**
     * Null until the first onUserDataSuccess call. It controls the flag sent in onResume and
     * supplies the current text handed to the editor screens.
     */
    private var mUserBean: UserInfoBean? = null

    /**
     * Builds the avatar source picker. Each button dismisses the sheet after it starts the
     * permission request.
     */
    fun showBottomDialog() {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.dialog_camera)
        //拿到dialog的实例,找到他的根布局设置背景色为透明
        val bottomSheet: View? = dialog.findViewById(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        //关闭
        dialog.findViewById<Button>(R.id.dialog_close)!!.setOnClickListener {
            dialog.dismiss()
        }
        //从相册中选取
        dialog.findViewById<Button>(R.id.dialog_start_album)!!.setOnClickListener {
            // The codes 1 and 2 match the album and camera branches in doSelectPic.
            requestPermissions(1)
            dialog.dismiss()
        }
        //拍照
        dialog.findViewById<TextView>(R.id.dialog_start_camera)!!.setOnClickListener {
            requestPermissions(2)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun setPresenter(): UserInfoPresenter {
        return UserInfoPresenter()
    }

    override fun initView() {
        // This activity listens to every row itself, and onClick dispatches on the view id.
        toolBar.setLeftButtonOnClickListener(this)
        iv_avator.setOnClickListener(this)
        ll_id_verify.setOnClickListener(this)
        ll_realname.setOnClickListener(this)
        ll_gender.setOnClickListener(this)
        ll_birthday.setOnClickListener(this)
        ll_city.setOnClickListener(this)
        ll_education.setOnClickListener(this)
        tv_sxbj_key.setOnClickListener(this)
        ll_occupation.setOnClickListener(this)
        ll_be_good_at.setOnClickListener(this)
        ll_be_good_at_group.setOnClickListener(this)
        ll_consult_style.setOnClickListener(this)
        ll_language.setOnClickListener(this)
        ll_good_at_herapy.setOnClickListener(this)
        ll_personal_message.setOnClickListener(this)
        ll_personal_desc.setOnClickListener(this)
        ll_fece_talk.setOnClickListener(this)
        tv_sxbj_value.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // The argument is true only before any profile has loaded, so the presenter can tell a
        // first load from a refresh when returning from an editor screen.
        mPresenter?.getExpertFullInfoByToken(mUserBean == null)
    }

    /**
     * The local path is shown at once, while the uploaded url is the value saved to preferences.
     * Posting true on BUS_CODE_UPDATE_INFO tells observers elsewhere to refresh.
     */
    fun onUpFileSuccess(url: String?, path: String) {
        ImageLoader.displayImage(this, path, iv_avator)
        SPUtils.saveString(this, Contacts.SP_AVATOR, url)
        LiveDataBus.get().with(Contacts.BUS_CODE_UPDATE_INFO, Any::class.java).postValue(true)
    }

    fun onUserDataSuccess(userBean: UserInfoBean) {
        this.mUserBean = userBean
        // Kotlin string templates turn null fields into the text "null", both here and in the
        // address and years rows.
        ImageLoader.displayImage(this, "${userBean.headImageUrl}", iv_avator)
        setText(tv_realname_value, userBean.name)
        setText(tv_birthday_value, userBean.birthdayFormat)
        // Province, city and area names are joined with no separator.
        setText(tv_city_value, "${userBean.provinceCodeName}${userBean.cityCodeName}${userBean.areaCodeName}")
        setText(tv_gender_value, userBean.sexTypeName)
        setText(tv_id_verify_value, userBean.identityReviewedStateName)
        setText(tv_education_value, userBean.topEducationTypeName)
        setText(tv_zzmc_value, userBean.certificateName)
        setText(tv_zzbh_value, userBean.certificateNumber)
        setText(tv_zzzm_value, userBean.certificateReviewedStateName)
        // Appends the year unit to the number. For example, 5 becomes "5年".
        setText(tv_cznx_value, "${userBean.holdCertificateYearLength}年")
        setText(tv_ljga_value, userBean.personalCaseLengthDescription)
        if (userBean.expertTrainingList != null && userBean.expertTrainingList!!.isNotEmpty()) {
            // Each entry becomes "start 至 end  course". With five entries, only the first three
            // lines are kept and then joined with newlines.
            var trainingLines = userBean.expertTrainingList?.map {
                "${it.startDateFormat} 至 ${it.endDateFormat}  ${it.courseName}"
            }
            // 最多显示三条培训经历
            if (trainingLines != null && trainingLines.size > 3) {
                trainingLines = trainingLines.subList(0, 3)
            }
            setText(tv_sxbj_value, trainingLines?.joinToString("\n"))
        } else {
            // A null or empty list clears the row, so a stale value from an earlier load does not
            // remain.
            setText(tv_sxbj_value, "")
        }
    }

    private fun requestPermissions(type: Int) {
        // The `!!` requires the base class to have created mCompositeDisposable before any click
        // can reach this method. Camera and both storage permissions are requested together, and
        // type is passed along as the request code.
        doRequestPermissions(
            mCompositeDisposable!!,
            this,
            type,
            PermissionTipsPop.PERMISSION_CAMERA_STORAGE,
            "相机/存储空间权限说明",
            "用于文章发布、咨询回复、更换头像等场景，请设置为允许",
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    override fun onPermissionRequestSuccess(code: Int) {
        doSelectPic(code)
    }

    /**
     * 执行选取图片的操作
     */
    private fun doSelectPic(code: Int) {
        // Both sources start with Contacts.RESULT_CODE_IMG, so onActivityResult handles their
        // results the same way.
        if (code == 1) {
            // The album picker allows one photo, places the camera entry first and hides the
            // puzzle and clean menus. The authority must match a FileProvider declared for this
            // package.
            EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority("${packageName}.fileprovider")
                .setCount(1).setCameraLocation(0)
                .setPuzzleMenu(false).setCleanMenu(false)
                .start(Contacts.RESULT_CODE_IMG)
        }
        if (code == 2) {
            EasyPhotos.createCamera(this, true)
                .setFileProviderAuthority("${packageName}.fileprovider")
                .start(Contacts.RESULT_CODE_IMG)
        }
    }

    override fun onClick(v: View) {
        // The base class sees every click before the id dispatch below.
        super.onClick(v)
        when (v.id) {
            R.id.iv_avator -> {
                showBottomDialog()
            }
            R.id.ll_city -> {
                // Type 1 plus the currently shown city text lets the address screen start from the
                // existing value.
                AddressInputActivity.start(
                    this, 1, tv_city_value.text.toString().trim()
                )
            }
            R.id.ll_education -> {
                startActivity(Intent(this, EducationActivity::class.java))

            }
            R.id.ll_occupation -> {
                startActivity(Intent(this, PracticeActivity::class.java))
            }
            R.id.ll_be_good_at -> {
                CategoryCheckedActivity.start(this, 1)
            }
            R.id.ll_be_good_at_group -> {
                CommonCheckedActivity.start(this, 3)
            }
            R.id.ll_consult_style -> {
                // The editor types 3, 1 and 2 carry the matching cached field, which is null if
                // the profile has not loaded yet.
                CommonEditActivity.start(this, 3, mUserBean?.consultStyle)
            }
            R.id.ll_language -> {
                CommonCheckedActivity.start(this, 5)
            }
            R.id.ll_good_at_herapy -> {
                CommonCheckedActivity.start(this, 4)
            }
            R.id.ll_personal_message -> {
                CommonEditActivity.start(this, 1, mUserBean?.personalMessage)
            }
            R.id.ll_personal_desc -> {
                CommonEditActivity.start(this, 2, mUserBean?.description)
            }
            R.id.ll_fece_talk -> {
                AddressInputActivity.start(this)
            }
            R.id.tv_sxbj_key -> {
                startActivity(Intent(this, TrainingActivity::class.java))
            }
            R.id.tv_sxbj_value -> {
                startActivity(Intent(this, TrainingActivity::class.java))
            }
        }
    }

    /**
     * 裁剪输出文件的Uri，位于应用私有目录下
     */
    val fileUri: Uri
        get() {
            // Each read of fileUri makes a new name. If the current time were 123 ms, the file
            // would be SampleCropImage123.jpg under filesDir, so earlier crops are never
            // overwritten.
            var destinationFileName = "SampleCropImage"
            val destDir = filesDir.absolutePath
            destinationFileName += System.currentTimeMillis().toString() + ".jpg"
            return Uri.fromFile(File(destDir, destinationFileName))
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than OK or a crop error, such as a cancel, are ignored entirely.
        if (resultCode == Activity.RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            if (requestCode == Contacts.RESULT_CODE_IMG_CUTTING && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The crop result is read as a string extra and passed as-is to the presenter
                    // for compression and upload.
                    val outPath = data.getStringExtra(UCrop.EXTRA_OUTPUT_URI)
                    mPresenter?.compressAndUpFile(outPath)
                }

            } else if (requestCode == Contacts.RESULT_CODE_IMG) { //本地选取图片
                // Only the first selected photo is cropped. With count 1 set in doSelectPic, that
                // is the only one.
                val selectedPhotos: ArrayList<Photo>? = data?.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS)
                if (selectedPhotos != null && !selectedPhotos.isEmpty()) { // 说明有图片选中
                    val intent = Intent(this, UCropActivity::class.java)

                    // The source path, the output path, a 1:1 ratio and the crop type travel to
                    // UCropActivity as plain extras under these keys.
                    intent.putExtra("filePath", selectedPhotos[0].path) //文件路径
                    intent.putExtra("outPath", fileUri.path)            //输出路径
                    intent.putExtra("aspect_ratio", 1)                   //裁剪的比例
                    intent.putExtra("cropType", 1)                   //比例变化
                    startActivityForResult(intent, Contacts.RESULT_CODE_IMG_CUTTING)
                }

            } else if (resultCode == UCrop.RESULT_ERROR) { // 裁剪出错
                if (data != null) {
                    // The error message is shown as a short toast if the result intent carries
                    // one.
                    val cropError = UCrop.getError(data)
                    ToastUtil.showShort(cropError?.message)
                }
            }
        }
    }
}
