/*
 * Lets the user create or edit one practice-background entry made of a type picked from a
 * server-supplied list, a name and one certificate photo. The shared req object collects the
 * entry: initData fills it from an edited item, the photo flow fills certificateImg, and the
 * submit click fills the rest. Choosing a photo runs a permission request, then a one-photo album,
 * then the presenter's compress-and-upload, which calls back onUpFileSuccess. The type list is
 * fetched on the first tap of the type row and cached in mTypeList. A non-empty req.id makes
 * submit update the entry instead of creating it.
 */
package com.cyretix.consultant.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.req.PracticeAddReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.bean.PracticeItemBean
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.GlideEngine
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout

class PracticeAddActivity : BaseActivity<PracticeAddPresenter>(), SelectPhotoPermissionListener2 {
    /**
     * Request body built up over the screen's lifetime; its id, copied only from an edited item,
     * is what chooses update over create at submit.
     */
    private val req = PracticeAddReq()

    companion object {
        /**
         * 创建或修改
         */
        fun start(context: Context?, obj: PracticeItemBean? = null) {
            // Does nothing when context is null; passing obj opens the screen in edit mode, and
            // passing nothing opens it for a new entry.
            context?.let {
                it.startActivity(
                    Intent(it, PracticeAddActivity::class.java).putExtra(
                        Contacts.INTENT_OBJ,
                        obj
                    )
                )
            }
        }
    }

    override fun setPresenter(): PracticeAddPresenter? {
        return PracticeAddPresenter()
    }

    override fun initView() {
        // Null when started without an item, which keeps the default title and empty fields for
        // creating a new entry.
        val obj = intent.getParcelableExtra<PracticeItemBean?>(Contacts.INTENT_OBJ)
        if (obj != null) {
            findViewById<ToolBarLayout>(R.id.toolBar).setTitle("修改/查看执业背景")
        }
        initData(obj)

        setText(
            findViewById<View>(R.id.layout_item1).findViewById<TextView>(R.id.layout_key),
            "执业背景类型:"
        )
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)

        findViewById<ImageView>(R.id.iv_photo).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<View>(R.id.layout_item1).setOnClickListener(this)
    }

    fun initData(obj: PracticeItemBean?) {
        if (obj == null) {
            return
        }
        setText(
            findViewById<View>(R.id.layout_item1).findViewById<TextView>(R.id.layout_value),
            obj.postCertTypeName
        )
        // The value view's text shows the type name while its hint carries the type code; submit
        // reads the code back from this hint, so an edited entry passes validation without
        // reopening the picker.
        setHint(
            findViewById<View>(R.id.layout_item1).findViewById<TextView>(R.id.layout_value),
            obj.postCertType
        )
        setText(findViewById<EditText>(R.id.et_content), obj.name)
        // Copying id here is what later routes submit to updateExpertPost, and copying
        // certificateImg lets the existing photo pass the image check without a new upload.
        req.let {
            it.certificateImg = obj.certificateImg
            it.postCertType = obj.postCertType
            it.id = obj.id
        }
        ImageLoader.displayImage(
            this@PracticeAddActivity,
            obj.certificateImg.toString(),
            findViewById(R.id.iv_photo)
        )
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_practice_add
    }

    /**
     * Called by the presenter after an upload: the preview uses the local path, while req keeps
     * the server URL that gets submitted.
     */
    fun onUpFileSuccess(url: String?, path: String) {
        ImageLoader.displayImage(this@PracticeAddActivity, path, findViewById(R.id.iv_photo))
        req.certificateImg = url
    }

    /**
     * Type options from the server; null until the first fetch, and a null or empty list makes the
     * next tap of the type row fetch again.
     */
    private var mTypeList: ArrayList<CommonTypeItemBean>? = null
    fun showTypeDialog() {
        val pickerView = OptionsPickerView<CommonTypeItemBean>(this@PracticeAddActivity)
        pickerView.setPicker(this.mTypeList)
        pickerView.setCyclic(false)
        pickerView.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            // options1 is the index of the chosen row in mTypeList, and only this first column is
            // used. The name goes to the visible text and itemValue to the hint, which submit
            // reads as the type code.
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                val item = mTypeList?.get(options1)
                setText(
                    findViewById<View>(R.id.layout_item1).findViewById<TextView>(R.id.layout_value),
                    item?.itemName
                )
                setHint(
                    findViewById<View>(R.id.layout_item1).findViewById<TextView>(R.id.layout_value),
                    item?.itemValue
                )
            }
        })
        pickerView.show()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.layout_item1 -> {
                // 类型数据
                val typeList = this.mTypeList
                // On the first tap the list is requested and the dialog opens from
                // onTypeDataSuccess; later taps reuse the cached list.
                if (typeList == null || typeList.isEmpty()) {
                    // 未拿到数据
                    getMPresenter()?.getDataItemDetailListByItemValue()
                } else {
                    // 已拿到数据
                    showTypeDialog()
                }
            }
            // Starts the chain of permission request, album, then compress and upload; 0 travels
            // through as the request code.
            R.id.iv_photo -> requestPermissions(0)
            R.id.btn_submit -> {
                // 类别
                val value = findViewById<View>(R.id.layout_item1)
                    .findViewById<TextView>(R.id.layout_value).hint?.toString()?.trim()
                // 名称
                val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
                // Checks run in the order type, name, photo; the first missing one shows its toast
                // and stops the submit before req is changed.
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.showLong("请选择执业背景类型")
                    return
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showLong("请输入名称")
                    return
                }
                if (TextUtils.isEmpty(req.certificateImg)) {
                    ToastUtil.showLong("请上传证书照片")
                    return
                }
                req.postCertType = value
                req.name = content
                req.expertId = MyApplication.expertId
                // An empty id means a new entry, sent with submit; an id copied in initData sends
                // an update instead.
                if (TextUtils.isEmpty(req.id)) {
                    getMPresenter()?.submit(req)
                } else {
                    getMPresenter()?.updateExpertPost(req)
                }
            }
        }
    }

    /**
     * Caches the list so later taps skip the request, then opens the picker at once for the tap
     * that started the fetch.
     */
    fun onTypeDataSuccess(data: ArrayList<CommonTypeItemBean>) {
        this.mTypeList = data
        showTypeDialog()
    }

    /**
     * 请求权限
     */
    private fun requestPermissions(type: Int) {
        //申请相机存储空间权限
        doRequestPermissions(
            mCompositeDisposable!!, this@PracticeAddActivity, type, PermissionTipsPop.PERMISSION_CAMERA_STORAGE,
            "相机/存储空间权限说明", "用于文章发布、咨询回复、更换头像等场景，请设置为允许",
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Runs once the permissions are granted; requestCode is the type given to requestPermissions.
     */
    override fun onPermissionRequestSuccess(requestCode: Int) {
        doSelectPic(requestCode)
    }

    private fun doSelectPic(requestCode: Int) {
        // The album allows a single photo, and the file provider authority is built as the package
        // name plus .fileprovider.
        EasyPhotos.createAlbum(this@PracticeAddActivity, true, false, GlideEngine.getInstance())
            .setFileProviderAuthority(packageName + ".fileprovider")
            .setCount(1)//最大可选数
            .setCameraLocation(0)
            .setPuzzleMenu(false)// 拼图
            .setCleanMenu(false)
            .start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    // Only the first photo is uploaded; a null or empty result, like a cancel,
                    // leaves the current photo and req untouched.
                    if (!photos.isNullOrEmpty()) {
                        getMPresenter()?.compressAndUpFile(photos[0].path)
                    }

                }

                override fun onCancel() {

                }
            })
    }
}
