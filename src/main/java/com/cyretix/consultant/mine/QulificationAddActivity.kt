/*
 * Provides a form that adds or edits a qualification certificate with a type, a certificate
 * number, an issue date and a photo. If a QulificationItemBean is passed in, initView fills the
 * form from it. The type list is fetched once through the presenter on the first tap and then kept
 * in mTypeList. The chosen type's value is stored in the hint of the type row's value view, while
 * its name is shown as the text. The photo is picked in an album after the camera and storage
 * permissions are granted, then compressed and uploaded by the presenter, and onUpFileSuccess puts
 * the returned URL into reqBody. On submit the four fields are checked in order, copied into
 * reqBody and passed to the presenter.
 */
package com.cyretix.consultant.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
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
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.req.QulificationAddReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.bean.QulificationItemBean
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.DateUtil
import com.cyretix.consultant.common.utils.GlideEngine
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout
import java.util.ArrayList
import java.util.Date

class QulificationAddActivity : BaseActivity<QulificationAddPresenter>(),SelectPhotoPermissionListener2{

    companion object {
        /**
         * Leaving obj null opens an empty form for adding. expertId is carried under INTENT_UID,
         * and a null context does nothing.
         */
        fun start(context: Context?,obj:QulificationItemBean? = null,expertId:String?){
            context?.startActivity(Intent(context,QulificationAddActivity::class.java).putExtra(Contacts.INTENT_UID,expertId).putExtra(Contacts.INTENT_OBJ,obj))
        }
    }

    /**
     * This one request object lives for the whole screen: certificateImg is filled in by initView
     * or by an upload, and submit fills in the remaining fields just before sending.
     */
    private var reqBody = QulificationAddReq()

    override fun setPresenter(): QulificationAddPresenter? {
        return QulificationAddPresenter()
    }

    override fun layoutId(): Int = R.layout.activity_qulification_add

    private var mTypeList: ArrayList<CommonTypeItemBean>? = null

    private var expertId:String? = null

    override fun initView() {
        expertId = intent.getStringExtra(Contacts.INTENT_UID)
        // A qualification passed in fills the form for editing; its photo counts as uploaded.
        val obj = intent.getParcelableExtra<QulificationItemBean?>(Contacts.INTENT_OBJ)
        // The hint passed here is the placeholder shown while the value is empty. For the type
        // row, a chosen type later replaces it with the type value.
        setItemView(findViewById<View>(R.id.layout_item1),"类型",obj?.certTypeName,"请选择")
        setItemInputView(findViewById<View>(R.id.layout_item2),"证件号",obj?.certificateNumber,"请输入")
        setItemView(findViewById<View>(R.id.layout_item3),"发证日期",obj?.startDateFormat,"请选择")
        obj?.let {
            // The existing certType goes into the value view's hint, which is where submit reads
            // the type from.
            setHint(findViewById<View>(R.id.layout_item1).findViewById(R.id.layout_value), it.certType)
            reqBody.certificateImg = it.certificateImg
            ImageLoader.displayImage(this, it.certificateImg, findViewById(R.id.iv_photo))
        }
    }

    override fun initData() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<View>(R.id.layout_item1).setOnClickListener(this)
        findViewById<View>(R.id.layout_item3).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_photo).setOnClickListener(this)
    }

    /**
     * Fills a two-column row: the key label, the displayed value and its placeholder hint.
     * setItemInputView does the same for a row whose value is an editable field.
     */
    fun setItemView(itemView: View,key:String?,value:String?,hintText:String){
        setText(itemView.findViewById<TextView>(R.id.layout_key),key)
        setText(itemView.findViewById<TextView>(R.id.layout_value),value)
        itemView.findViewById<TextView>(R.id.layout_value).hint = hintText
    }

    fun setItemInputView(itemView: View,key:String?,value:String?,hintText:String){
        setText(itemView.findViewById<TextView>(R.id.layout_input_key),key)
        setText(itemView.findViewById<EditText>(R.id.layout_input_value),value)
        itemView.findViewById<EditText>(R.id.layout_input_value).hint = hintText
    }

    fun showTypeDialog(){
        val pvOptions = OptionsPickerView<CommonTypeItemBean>(this)
        pvOptions.setPicker(mTypeList)
        pvOptions.setCyclic(false)
        // options1 is the index into mTypeList; the second and third columns are unused because
        // only one list is set.
        pvOptions.setOnoptionsSelectListener { options1, option2, options3 ->
            val selectBean = mTypeList?.get(options1)
            // 显示名称，类型值存放在 hint 中
            setText(findViewById<View>(R.id.layout_item1).findViewById(R.id.layout_value),selectBean?.itemName)
            setHint(findViewById<View>(R.id.layout_item1).findViewById(R.id.layout_value),selectBean?.itemValue)
        }
        pvOptions.show()
    }

    private var mTimePickerWindow: TimePickerView? = null

    private fun showDatePicker() {
        if (mTimePickerWindow == null) {
            // The picker is built once and reused, so a date already chosen stays selected when it
            // opens again. Years run from 1900 to ten years past the current year. Because only
            // year, month and day are shown, the 30-minute offset changes the default only near
            // midnight: at 23:45 it opens on the next day.
            mTimePickerWindow = TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, false, 1900, DateUtil.getCurrentYear() + 10)
            /*默认时间为当前时间后30分钟*/
            mTimePickerWindow?.setTime(Date(System.currentTimeMillis() + (30 * 60 * 1000).toLong()))
            mTimePickerWindow?.setCyclic(false)//不循环
            // The date is written as yyyy-MM-dd into the date row's text, which submit reads
            // unchanged.
            mTimePickerWindow?.setOnTimeSelectListener(TimePickerView.OnTimeSelectListener { date, s ->
                setText(findViewById<View>(R.id.layout_item3).findViewById<TextView>(R.id.layout_value),
                    DateUtil.format("yyyy-MM-dd", date))
            })
        }
        //弹出时间选择器
        mTimePickerWindow?.show()
    }

    /**
     * Closes the keyboard that the certificate-number field may have opened, so it does not cover
     * the picker or album that opens next.
     */
    fun hideSoftInput(){
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    // 得到InputMethodManager的实例
        if (imm != null) { // 如果 imm = null ，则表示平台上的输入法服务项目不存在
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.layout_item1 -> {
                hideSoftInput()
                // With no cached list, the presenter is asked and onTypeDataSuccess opens the
                // dialog once data arrives. An empty result is kept but triggers a new request on
                // the next tap.
                if(mTypeList == null || mTypeList?.isEmpty() == true){
                    mPresenter?.getDataItemDetailListByItemValue()
                }else{
                    showTypeDialog()
                }
            }
            R.id.layout_item3 -> {
                hideSoftInput()
                showDatePicker()
            }
            R.id.btn_submit -> {
                // For a new entry nothing has been chosen yet, so the hint is still the non-empty
                // placeholder while the text is empty. The second condition below is what rejects
                // it.
                val typeStr = findViewById<View>(R.id.layout_item1).findViewById<TextView>(R.id.layout_value).hint.toString().trim()
                val numStr = findViewById<View>(R.id.layout_item2).findViewById<EditText>(R.id.layout_input_value).text.toString().trim()
                val dateStr = findViewById<View>(R.id.layout_item3).findViewById<TextView>(R.id.layout_value).text.toString().trim()
                // 未选择类型时 hint 仍为提示文字，需同时判断显示内容
                if(TextUtils.isEmpty(typeStr) || TextUtils.isEmpty(findViewById<View>(R.id.layout_item1).findViewById<TextView>(R.id.layout_value).text)){
                    ToastUtil.showLong("请选择类型")
                    return
                }
                // The checks run in order: type, number, date, photo. The first failure shows a
                // toast and returns before reqBody is touched.
                if(TextUtils.isEmpty(numStr)){
                    ToastUtil.showLong("请输入证件号")
                    return
                }
                if(TextUtils.isEmpty(dateStr)){
                    ToastUtil.showLong("请选择发证日期")
                    return
                }

                if(TextUtils.isEmpty(reqBody.certificateImg)){
                    ToastUtil.showLong("请上传证件照")
                    return
                }

                // When no expert id came with the intent, the id held by MyApplication is used.
                reqBody.expertId = expertId ?: MyApplication.getExpertId()
                reqBody.certType = typeStr
                reqBody.certificateNumber = numStr
                reqBody.startDate = dateStr

                // reqBody is reused, so submitting again sends the same object with the fields
                // rewritten.
                mPresenter?.submit(reqBody)

            }

            R.id.iv_photo ->{
                hideSoftInput()
                // Request code 0 is passed through the permission flow and comes back in
                // onPermissionRequestSuccess.
                requestPermissions(0)
            }
        }
    }

    fun onTypeDataSuccess(data:ArrayList<CommonTypeItemBean>){
        mTypeList = data
        showTypeDialog()
    }

    fun onUpFileSuccess(url:String?, path:String){
        ImageLoader.displayImage(this,path,findViewById(R.id.iv_photo))
        reqBody.certificateImg = url
    }

    private fun requestPermissions(type:Int) {
        // Camera and both storage permissions are asked for together with an explanation popup.
        // Because this activity is passed as the listener, a grant arrives at
        // onPermissionRequestSuccess.
        doRequestPermissions(mCompositeDisposable!!, this, type,
                PermissionTipsPop.PERMISSION_CAMERA_STORAGE, "相机/存储空间权限说明",
                "用于文章发布、咨询回复、更换头像等场景，请设置为允许",
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onPermissionRequestSuccess(requestCode: Int) {
        doSelectPic(requestCode)
    }

    private fun doSelectPic(requestCode: Int) {
        // The album allows a single photo, and the camera option is turned on. The FileProvider
        // authority is built from the package name and must match a provider declared under that
        // name.
        EasyPhotos.createAlbum(this,true,false, GlideEngine.getInstance())
            .setFileProviderAuthority("${packageName}.fileprovider")
            .setCount(1)
            .setCameraLocation(0)
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal:Boolean) {
                    photos?.apply {
                        // Only the first photo's path is passed to the presenter's
                        // compressAndUpFile. Until an upload result arrives, reqBody keeps its
                        // previous image.
                        if(isNotEmpty()){
                            mPresenter?.compressAndUpFile(get(0).path)
                        }
                    }
                }

                // Cancelling leaves the shown photo and reqBody.certificateImg as they were.
                override fun onCancel() {

                }

            })
    }

}
