/*
 * Lets an expert edit and submit an education record: school, highest education type, major, start
 * and end month, certificate number and certificate photo. At start the form is filled with
 * blanks, then the presenter is asked for the saved record, which comes back through
 * onDataSuccess. The education-type list is loaded only when needed and cached in mTypeList; the
 * date picker is built once and shared by both date fields. A photo needs camera and storage
 * permission, is picked, and is sent to the presenter for upload; onUpFileSuccess then records its
 * URL in mReqBody. On submit the values are read back from the views and checked in order, and
 * mReqBody goes to the presenter.
 */
package com.cyretix.consultant.mine

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.req.EducationReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.bean.EducationDataBean
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.dialog.EditInputDialog
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.AlphabetReplaceMethod
import com.cyretix.consultant.common.utils.DateUtil
import com.cyretix.consultant.common.utils.GlideEngine
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout
import java.util.Date

class EducationActivity: BaseActivity<EducationPresenter>(), SelectPhotoPermissionListener2 {

    /**
     * One request object is reused for every submit. certificateImg is written only by
     * onUpFileSuccess; all other fields are copied from the views at submit time.
     */
    private val mReqBody = EducationReq()
    /**
     * Kept so that onTypeDataSuccess can match the saved topEducationType code against the fetched
     * list.
     */
    private var mUserData: EducationDataBean ?= null
    /**
     * Epoch millis of the months picked in this screen, with 0 meaning not picked yet. Loaded
     * dates only set the text views, so after loading both stay 0 and the start/end cross-check is
     * off until the user picks a month.
     */
    private var mStartTime = 0L
    private var mEndTime = 0L
    private var mEditDialog: EditInputDialog ?= null

    /**
     * Null until the presenter delivers the list. A tap on the education row fetches the list
     * while it is null or empty.
     */
    private var mTypeList: ArrayList<CommonTypeItemBean> ?= null

    override fun setPresenter(): EducationPresenter {
        return EducationPresenter()
    }

    override fun initView() {
        // Sets up the labels and placeholder hints before any data arrives. It also goes through
        // onUpFileSuccess(null), which leaves certificateImg empty.
        initData(null)
        // The saved record arrives later in onDataSuccess, which fills the form again.
        mPresenter?.getExpertEducationByExpertId()
    }

    /**
     * Registers this activity as the click listener for every tappable view; all taps are handled
     * in onClick.
     */
    override fun initData() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<View>(R.id.layout_item2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_zs).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
    }

    /**
     * Null data leaves every value blank so the hints show. The education row shows the stored
     * type code as its text until onTypeDataSuccess swaps in the matching name.
     */
    fun initData(data: EducationDataBean?) {
        setItemInputView(findViewById<View>(R.id.layout_item1), "毕业学校",data?.schoolName, "请输入")
        setItemView(findViewById<View>(R.id.layout_item2), "最高学历", data?.topEducationType, "请选择")
        setItemInputView(findViewById<View>(R.id.layout_item3), "所学专业", data?.major, "请输入")
        setItemInputView(findViewById<View>(R.id.layout_item5), "证书编号", data?.certificateNumber, "请输入")
        // A transformation method changes only how the certificate number is displayed;
        // text.toString() at submit still returns what was typed.
        findViewById<View>(R.id.layout_item5).findViewById<EditText>(R.id.layout_input_value).transformationMethod = AlphabetReplaceMethod()
        setText(findViewById<TextView>(R.id.tv_start_time), data?.startDateFormat)
        setText(findViewById<TextView>(R.id.tv_end_time), data?.endDateFormat)
        // Because this writes certificateImg, a certificate image that was saved before passes the
        // upload check at submit without a new upload.
        onUpFileSuccess(data?.certificateImg)
    }

    /**
     * Used for rows with a read-only value; these use the layout_key and layout_value ids.
     */
    fun setItemView(itemView: View, key: String?, value: String?, hintText: String) {
        setText(itemView.findViewById<TextView>(R.id.layout_key), key)
        setText(itemView.findViewById<TextView>(R.id.layout_value), value)
        itemView.findViewById<TextView>(R.id.layout_value).hint = hintText
    }

    /**
     * Used for editable rows, whose views use the layout_input_key and layout_input_value ids.
     */
    fun setItemInputView(itemView: View, key: String?, value: String?, hintText: String) {
        setText(itemView.findViewById<TextView>(R.id.layout_input_key), key)
        setText(itemView.findViewById<EditText>(R.id.layout_input_value), value)
        itemView.findViewById<EditText>(R.id.layout_input_value).hint = hintText
    }

    //是否开始时间
    private var mIsStart = false
    /**
     * Created lazily on the first open and then reused. Its listener is attached once, so it reads
     * mIsStart to know which field it is writing.
     */
    private var mTimePickerWindow: TimePickerView?= null
    /**
     * Sets mIsStart on each call, before show(), so the shared listener targets the field that was
     * tapped.
     */
    private fun showDatePicker(isStart: Boolean) {
        mIsStart = isStart

        if (mTimePickerWindow == null) {
            // Shows year and month only, from 1900 up to ten years past the current year.
            mTimePickerWindow = TimePickerView(
                this@EducationActivity,
                TimePickerView.Type.YEAR_MONTH,
                false,
                1900,
                DateUtil.getCurrentYear() + 10,
            )
            // The starting position is set only when the picker is created: the picked start month
            // if there is one, otherwise now plus 30 minutes. Later opens keep the last position.
            if (mStartTime != 0L) {
                mTimePickerWindow?.setTime(Date(mStartTime))
            } else {
                mTimePickerWindow?.setTime(Date(System.currentTimeMillis() + 30 * 60 * 1000))
            }

            mTimePickerWindow?.setCyclic(false)
            // Rejected choices show a toast and leave both fields unchanged. For example, with a
            // start of 2018-09 already picked, choosing an end of 2018-06 fails because its millis
            // are smaller than mStartTime.
            mTimePickerWindow?.setOnTimeSelectListener { date, _ ->
                if (mStartTime != 0L && !mIsStart && date.time < mStartTime) {
                    ToastUtil.showShort("结束时间不能早于开始时间")
                    return@setOnTimeSelectListener
                }

                if (mEndTime != 0L && mIsStart && date.time > mEndTime) {
                    ToastUtil.showShort("开始时间不能晚于结束时间")
                    return@setOnTimeSelectListener
                }
                if (mIsStart) {
                    mStartTime = date.time
                    // Writes the text as "yyyy-MM", for example "2018-09". Submit sends this text
                    // as startDate.
                    setText(findViewById<TextView>(R.id.tv_start_time), DateUtil.format("yyyy-MM", date))
                } else {
                    mEndTime = date.time
                    setText(findViewById<TextView>(R.id.tv_end_time), DateUtil.format("yyyy-MM", date))
                }
            }
        }
        mTimePickerWindow?.show()
    }

    /**
     * When a local path is given it is displayed; otherwise the URL is. The URL is the value
     * stored for the request.
     */
    fun onUpFileSuccess(url: String?, path: String ?= null){
        ImageLoader.displayImage(this, path ?: url.toString(), findViewById<ImageView>(R.id.iv_zs))
        mReqBody.certificateImg = url
    }

    /**
     * Stores the record first, so that a type list arriving later can still resolve the stored
     * code.
     */
    fun onDataSuccess(data: EducationDataBean?){
        mUserData = data
        initData(data)
    }

    /**
     * Builds a new picker on each call. A selection puts the display name in the row's text and
     * the itemValue code in its hint; submit reads the hint.
     */
    fun showTypeDialog() {
        val pickerView = OptionsPickerView<CommonTypeItemBean>(this)
        pickerView.setPicker(mTypeList)
        pickerView.setCyclic(false)
        pickerView.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                // options1 indexes mTypeList, the same list given to setPicker.
                val item = mTypeList?.get(options1)
                setText(findViewById<View>(R.id.layout_item2).findViewById<TextView>(R.id.layout_value), item?.itemName)
                setHint(findViewById<View>(R.id.layout_item2).findViewById<TextView>(R.id.layout_value), item?.itemValue)
            }
        })
        pickerView.show()
    }

    /**
     * showDialog means the user is waiting to choose. Otherwise the list only turns the saved code
     * into its display name.
     */
    fun onTypeDataSuccess(data: ArrayList<CommonTypeItemBean>, showDialog: Boolean) {
        mTypeList = data

        if (showDialog){
            showTypeDialog()
        } else {
            // If there is no saved record, or no item has the stored code, the row is left
            // unchanged.
            val item = mUserData?.let {
                data?.find { obj -> it.topEducationType?.equals(obj.itemValue) == true }
            }
            if (item == null) return
            setText(findViewById<View>(R.id.layout_item2).findViewById<TextView>(R.id.layout_value), item.itemName)
            setHint(findViewById<View>(R.id.layout_item2).findViewById<TextView>(R.id.layout_value), item.itemValue)
        }
    }

    /**
     * 单击事件回调
     *
     * @param v 视图组件
     */
    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.tv_start_time ->
                showDatePicker(true)
            R.id.tv_end_time ->
                showDatePicker(false)
            R.id.layout_item2 -> {
                // With no list cached, the list is requested instead of shown; the picker opens
                // when onTypeDataSuccess is called with showDialog true.
                if (mTypeList.isNullOrEmpty()){
                    mPresenter?.getDataItemDetailListByItemValue()
                } else {
                    showTypeDialog()
                }
            }

            R.id.iv_zs -> {
                // The request code 0 comes back in onPermissionRequestSuccess and is passed on to
                // doSelectPic.
                requestPermissions(0)
            }

            R.id.btn_submit -> {

                val schoolName = findViewById<View>(R.id.layout_item1).findViewById<EditText>(R.id.layout_input_value).text.toString().trim()
                // The hint, not the text, holds the selected type's code.
                val topEducationType = findViewById<View>(R.id.layout_item2).findViewById<TextView>(R.id.layout_value).hint.toString().trim()
                val major = findViewById<View>(R.id.layout_item3).findViewById<EditText>(R.id.layout_input_value).text.toString().trim()
                val certificateNumber = findViewById<View>(R.id.layout_item5).findViewById<EditText>(R.id.layout_input_value).text.toString().trim()
                val startDateFormat = findViewById<TextView>(R.id.tv_start_time).text.toString().trim()
                val endDateFormat = findViewById<TextView>(R.id.tv_end_time).text.toString().trim()

                // The checks run in the on-screen order and stop at the first missing value,
                // showing a toast for it.
                if (TextUtils.isEmpty(schoolName)){
                    ToastUtil.showLong("请输入毕业学校")
                    return
                }
                // Until a type is shown the hint still holds the placeholder, so the text is checked too.
                if (TextUtils.isEmpty(topEducationType) || TextUtils.isEmpty(findViewById<View>(R.id.layout_item2).findViewById<TextView>(R.id.layout_value).text)){
                    ToastUtil.showLong("请选择最高学历")
                    return
                }
                if (TextUtils.isEmpty(major)){
                    ToastUtil.showLong("请输入所学专业")
                    return
                }
                if (TextUtils.isEmpty(startDateFormat)){
                    ToastUtil.showLong("请选择入学时间")
                    return
                }

                if (TextUtils.isEmpty(endDateFormat)){
                    ToastUtil.showLong("请选择毕业时间")
                    return
                }
                if (TextUtils.isEmpty(certificateNumber)){
                    ToastUtil.showLong("请输入证书编号")
                    return
                }
                // Passes only once onUpFileSuccess has stored a URL, either from an upload or from
                // the loaded record.
                if (TextUtils.isEmpty(mReqBody.certificateImg)){
                    ToastUtil.showLong("请上传证书照片")
                    return
                }

                mReqBody.schoolName = schoolName
                mReqBody.topEducationType = topEducationType
                mReqBody.startDate = startDateFormat
                mReqBody.endDate = endDateFormat
                // expertId comes from the application on each submit, not from the loaded record.
                mReqBody.expertId = MyApplication.getExpertId()
                mReqBody.major = major
                mReqBody.certificateNumber = certificateNumber

                mPresenter?.saveExpertEducation(mReqBody)
            }

        }
    }

    //请求相机权限
    private fun requestPermissions(type: Int) {
        // Asks for camera plus read and write storage together and shows the explanation popup.
        // mCompositeDisposable must be non-null here, or the !! throws.
        doRequestPermissions(
            mCompositeDisposable!!,
            this, type, PermissionTipsPop.PERMISSION_CAMERA_STORAGE,
            "相机/存储空间权限说明",
            "用于文章发布、咨询回复、更换头像等场景，请设置为允许",
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    //取得权限的操作
    override fun onPermissionRequestSuccess(requestCode: Int) {
        doSelectPic(requestCode)
    }

    //图片选择
    private fun doSelectPic(requestCode: Int) {
        // Opens the album with camera access and a single-photo limit, turning off the puzzle and
        // clean menus. The file provider authority is built from the package name.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
            .setFileProviderAuthority(packageName + ".fileprovider")
            .setCount(1)
            .setCameraLocation(0)
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    // Only the first photo's local path goes to the presenter for compression and
                    // upload; an empty result does nothing.
                    if (!photos.isNullOrEmpty()) {
                        mPresenter?.compressAndUpFile(photos[0].path)
                    }
                }

                // Cancelling leaves the current certificate and certificateImg unchanged.
                override fun onCancel() {
                }
            })
    }


    /**
     * 返回布局 ID
     *
     * @return 布局 ID
     */
    override fun layoutId() = R.layout.activity_education


    fun onSaveSuccess() {

    }

}
