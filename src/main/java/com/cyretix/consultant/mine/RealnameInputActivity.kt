/*
 * Collects the last identity-verification details (avatar, birthday and work location) into one
 * request seeded from the CreateExpertReq in the launching intent, then passes it to the presenter
 * to register. initData copies every incoming field into identBody. The birthday picker, the
 * area-list result and the avatar upload each later overwrite their own fields on identBody and
 * refresh the matching row. The avatar takes the longest path: click, permission request, album
 * pick, crop activity, onActivityResult, presenter compress-and-upload, then onUpFileSuccess.
 * onSubmitSuccess closes the verification screens and opens the status screen.
 */
package com.cyretix.consultant.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.req.CreateExpertReq
import com.cyretix.consultant.common.api.req.RegisterExpertAndIdentityReq
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.AreaAddressItemBean
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.manager.AppManager
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.DateUtil
import com.cyretix.consultant.common.utils.GlideEngine
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.CircleImageView
import com.cyretix.consultant.mine.bean.AddressResultInfo
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import kotlinx.android.synthetic.main.activity_realname_input.*

import java.io.File
import java.util.Date

class RealnameInputActivity : BaseActivity<RealnameInputPresenter>(), SelectPhotoPermissionListener2 {
    /**
     * Holds the last area returned by AreaListActivity; only its codes are copied into identBody
     * for submission.
     */
    private var mCityInfo: AddressResultInfo? = null
    /**
     * Replaced by a new picker on every birthday tap.
     */
    private var mTimePickerWindow: TimePickerView? = null

    /**
     * 认证审核时用户新建实体，随着后续信息的补齐，逐步生成
     */
    val identBody = RegisterExpertAndIdentityReq()

    override fun setPresenter(): RealnameInputPresenter {
        return RealnameInputPresenter()
    }

    /**
     * All four listeners point at this activity, so their clicks arrive in onClick below; the
     * birthday row gets its own lambda in initData instead.
     */
    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
        layout_city.setOnClickListener(this)
        iv_avator.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_realname_input
    }

    /**
     * With no extra this is null, so every copied field below becomes null, isLong false and
     * sexType 0; submit then blocks until avatar, birthday and location are supplied.
     */
    override fun initData() {
        val createExpertReq = intent.getParcelableExtra<CreateExpertReq>(Contacts.INTENT_OBJ)

        setItemView(layout_realname, "姓名", createExpertReq?.name, "请输入", true)

        // Only sexType 1 shows 女; any other value, or a missing request, shows 男.
        var sexTxt = "男"
        if (createExpertReq?.sexType == 1) {
            sexTxt = "女"
        }
        setItemView(layout_sex, "性别", sexTxt, "请输入", true)
        setItemView(layout_birthday, "出生日期", createExpertReq?.birthday, "请选择", true)
        setItemView(layout_city, "工作地点", null, "请输入")

        // Birthday and location codes may already arrive filled here, so submit can pass without
        // the user picking them again.
        identBody.also {
            it.certificateImg = createExpertReq?.filePathA
            it.otherCertificateImg = createExpertReq?.filePathB
            it.isLong = createExpertReq?.isLong ?: false
            it.certificateNumber = createExpertReq?.certificateNumber
            it.startDate = createExpertReq?.startDate
            it.endDate = createExpertReq?.endDate
            it.idCardType = createExpertReq?.idCardType
            it.name = createExpertReq?.name
            it.headImageUrl = createExpertReq?.headImageUrl
            it.sexType = createExpertReq?.sexType ?: 0
            it.birthday = createExpertReq?.birthday
            it.countryCode = createExpertReq?.countryCode
            it.phoneNumber = createExpertReq?.phoneNumber
            it.provinceCode = createExpertReq?.provinceCode
            it.cityCode = createExpertReq?.cityCode
            it.areaCode = createExpertReq?.areaCode
        }

        layout_birthday.setOnClickListener {
            showDatePicker()
        }
    }


    /**
     * Every row shares the child ids layout_key, layout_value and layout_arrow; gone hides the
     * arrow with INVISIBLE, so the row keeps its space.
     */
    fun setItemView(itemView: View, key: String?, value: String?, hintText: String, gone: Boolean = false) {
        setText(itemView.findViewById<TextView>(R.id.layout_key), key)
        setText(itemView.findViewById<TextView>(R.id.layout_value), value)
        itemView.findViewById<TextView>(R.id.layout_value).hint = hintText

        if (gone) {
            itemView.findViewById<ImageView>(R.id.layout_arrow).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.layout_arrow).visibility = View.VISIBLE
        }
    }

    private fun showDatePicker() {
        // Selectable years run from 1900 to ten past the current year, e.g. Y+10 when the current
        // year is Y.
        mTimePickerWindow = TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, false, 1900, DateUtil.getCurrentYear() + 10)

        // 30 * 60 * 1000 = 1,800,000 ms, so the picker opens thirty minutes ahead of now.
        mTimePickerWindow?.setTime(Date(System.currentTimeMillis() + 30 * 60 * 1000))
        mTimePickerWindow?.setCyclic(false)
        //时间选择后回调
        mTimePickerWindow?.setOnTimeSelectListener { date, _ ->
            val birthDay = DateUtil.format(DateUtil.PATTERN_E, date)
            // Stored on the request as well as shown, because submit checks identBody.birthday and
            // not the row text.
            identBody?.birthday = birthDay
            setText(layout_birthday.findViewById<TextView>(R.id.layout_value), birthDay)
        }
        mTimePickerWindow?.show()
    }

    private fun showPickerView() {
    }


    fun showTypeDialog(options1Items: ArrayList<AreaAddressItemBean>?, options2Items: ArrayList<ArrayList<AreaAddressItemBean>>?, options3Items: ArrayList<ArrayList<ArrayList<AreaAddressItemBean>>>?) {
        val pvOptions = OptionsPickerView<AreaAddressItemBean>(this)

        pvOptions.setPicker(options1Items, options2Items, options3Items, true)
        pvOptions.setCyclic(false)
        //点击事件监听
        pvOptions.setOnoptionsSelectListener { options1, option2, options3 ->
        }
        pvOptions.show()
    }

    companion object {

        /**
         * A null context does nothing; the object travels under Contacts.INTENT_OBJ, the key
         * initData reads.
         */
        fun start(context: Context?, obj: CreateExpertReq) {
            if (context != null) {
                context.startActivity(Intent(context, RealnameInputActivity::class.java).putExtra(Contacts.INTENT_OBJ, obj))
            }
        }

    }

    /**
     * The local path is shown at once, while the uploaded url goes to the request and to
     * SharedPreferences; a null url leaves submit blocked by the avatar check.
     */
    fun onUpFileSuccess(url: String?, path: String) {
        ImageLoader.displayImage(this, path, findViewById<CircleImageView>(R.id.iv_avator))

        identBody?.headImageUrl = url
        SPUtils.saveString(this, Contacts.SP_AVATOR, url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result is ignored, so the previous avatar or location stays in place; a
        // failed crop shows its error.
        if (resultCode != RESULT_OK && resultCode != UCrop.RESULT_ERROR) {
            return
        }
        // Branch order matters: a crop error from any request lands in the second branch, and the
        // area branch is reached only with RESULT_OK.
        if (requestCode == Contacts.RESULT_CODE_IMG_CUTTING && resultCode == RESULT_OK) {
            if (data != null) {
                val resultUri = data.getStringExtra(UCrop.EXTRA_OUTPUT_URI)
                mPresenter?.compressAndUpFile(resultUri)
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            if (data != null) {
                val cropError = UCrop.getError(data)
                ToastUtil.showShort(cropError?.message)
            }

        } else if (requestCode == Contacts.RESULT_CODE_AREA_ADDRESS) {
            val addressItem = data?.getParcelableExtra<AddressResultInfo>(Contacts.INTENT_OBJ)
            if (addressItem != null) {
                mCityInfo = addressItem
                // Only the codes are sent; the names are joined with no separator for display,
                // e.g. province A, city B and area C show as ABC.
                identBody.provinceCode = addressItem.provinceCode
                identBody.cityCode = addressItem.cityCode
                identBody.areaCode = addressItem.areaCode

                setText(layout_city.findViewById<TextView>(R.id.layout_value), "${addressItem.provinceName}${addressItem.cityName}${addressItem.areaName}")
            }

        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_avator -> {
                // The 0 comes back as the requestCode of onPermissionRequestSuccess and is passed
                // on to doSelectPic.
                requestPermissions(0)
            }
            R.id.btn_submit -> {
                if (identBody == null) {
                    ToastUtil.showLong("缓存数据被清空，请重新认证。")
                    return
                }

                // The checks run in this order and stop at the first empty field with its own
                // toast; areaCode is not checked, so province and city are enough.
                if (TextUtils.isEmpty(identBody?.headImageUrl)) {
                    ToastUtil.showLong("用户头像照片不能为空")
                    return
                }

                if (TextUtils.isEmpty(identBody?.birthday)) {
                    ToastUtil.showLong("出生日期不能为空")
                    return
                }

                if (TextUtils.isEmpty(identBody?.provinceCode)
                        || TextUtils.isEmpty(identBody?.cityCode)
                ) {
                    ToastUtil.showLong("工作地点不能为空")
                    return
                }


                // On success the presenter is expected to call onSubmitSuccess.
                mPresenter?.registerExpertAndIdentity(identBody)

            }

            R.id.layout_city -> {
                // The chosen area comes back in onActivityResult under RESULT_CODE_AREA_ADDRESS.
                startActivityForResult(Intent(this, AreaListActivity::class.java), Contacts.RESULT_CODE_AREA_ADDRESS)
            }
        }
    }

    /**
     * The millisecond timestamp gives each crop its own output file in internal storage.
     */
    fun getFileUri(): Uri {
        val dir = filesDir.absolutePath.toString()
        val fileName = "SampleCropImage${System.currentTimeMillis()}.jpg"
        return Uri.fromFile(File(dir, fileName))
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions(type: Int) {
        // mCompositeDisposable must already be set by the base class, or this throws; camera and
        // both storage permissions are requested together.
        doRequestPermissions(mCompositeDisposable!!, this, type, PermissionTipsPop.PERMISSION_CAMERA_STORAGE, "相机/存储空间权限说明",
                "用于文章发布、咨询回复、更换头像等场景，请设置为允许", Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onPermissionRequestSuccess(requestCode: Int) {
        doSelectPic(requestCode)
    }

    private fun doSelectPic(requestCode: Int) {
        // setCount(1) limits the pick to one photo, so photos[0] below is the only selection.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority("${packageName}.fileprovider")
                .setCount(1)
                .setCameraLocation(0)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(object : SelectCallback() {
                    override fun onResult(photos: java.util.ArrayList<Photo>?, isOriginal: Boolean) {
                        if (!photos.isNullOrEmpty()) {
                            var intent = Intent(this@RealnameInputActivity, UCropActivity::class.java)

                            // The crop screen receives the picked file and a fresh output path
                            // from getFileUri; its result returns under RESULT_CODE_IMG_CUTTING.
                            intent.putExtra("filePath", photos[0].path)
                            intent.putExtra("outPath", getFileUri().getPath())
                            //可以限定 截图的ratio
                            intent.putExtra("aspect_ratio", 1)
                            intent.putExtra("cropType", 1)
                            this@RealnameInputActivity.startActivityForResult(intent, Contacts.RESULT_CODE_IMG_CUTTING)
                        } else {
                            // Reached when the album returns no photo.
                            ToastUtil.showLong("图片文件获取失败，请重新拍照上传。")
                        }

                    }

                    override fun onCancel() {

                    }
                })
    }

    /**
     * Wraps the second and third levels into single-element nested lists to fit showTypeDialog's
     * shapes; type is ignored, and a null data2 throws.
     */
    fun onDataSuccess(type: Int, data1: ArrayList<AreaAddressItemBean>?, data2: ArrayList<AreaAddressItemBean>?, data3: ArrayList<AreaAddressItemBean>) {
        showTypeDialog(data1, arrayListOf(data2!!), arrayListOf(arrayListOf(data3)))
    }

    fun onSubmitSuccess() {
        // Clears this screen and the earlier verification screens from the stack before opening
        // the status screen with only the country code.
        AppManager.getAppManager().finishActivity(RealnameInputActivity::class.java);
        AppManager.getAppManager().finishActivity(IdentConfirmActivity::class.java);
        AppManager.getAppManager().finishActivity(VerifyIdentActivity::class.java);
        AppManager.getAppManager().finishActivity(VerifyIdentGuideActivity::class.java);
        AppManager.getAppManager().finishActivity(VerifyIdentGuideActivity::class.java);

        VerifyStatusActivity.start(this, null, null, null, identBody?.countryCode)
    }

}
