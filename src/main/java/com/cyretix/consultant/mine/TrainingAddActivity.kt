/*
 * Shows a form for adding or editing one training record: a start month, an end month, a course
 * name and a certificate photo. initView reads an optional TrainingItemBean from the Intent and
 * prefills the form through initData, which also copies its id into the shared request. Picking a
 * photo runs through a permission check, then the photo album, then TrainingAddPresenter, which
 * uploads the file and calls onUpFileSuccess. On submit the presenter creates a record when the
 * request has no id and updates it otherwise. mStartTime and mEndTime are shared between initData
 * and the single picker listener, which uses them to keep the end month from coming before the
 * start month.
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

import com.bigkoo.pickerview.TimePickerView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.req.ExpertTrainingAddReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.TrainingItemBean
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.DateUtil
import com.cyretix.consultant.common.utils.GlideEngine
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout

import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.activity_training_add.*

/**
 * 添加/修改 受训背景
 */
class TrainingAddActivity : BaseActivity<TrainingAddPresenter>(), SelectPhotoPermissionListener2 {

    // Built once on first use and reused, so its listener and starting time come from that first
    // call.
    private var mTimePickerWindow: TimePickerView? = null
    // Kept for the whole screen so that initData, the upload callback and submit all fill the same
    // request; an id set here makes submit send an update.
    private val req = ExpertTrainingAddReq()
    /**
     * 0 means no date has been picked on this screen or loaded by initData.
     */
    private var mStartTime = 0L
    // Same rule as mStartTime; both hold milliseconds so they compare directly with Date.time in
    // the picker listener.
    private var mEndTime = 0L
    // Set before each show because the one listener reads it at selection time to decide which
    // field the chosen month goes to.
    private var mIsStart = false

    override fun layoutId(): Int {
        return R.layout.activity_training_add
    }

    override fun setPresenter(): TrainingAddPresenter {
        return TrainingAddPresenter()
    }

    override fun initView() {
        // With no extra, obj is null, the add title stays and initData leaves the form empty.
        val obj = intent.getParcelableExtra<TrainingItemBean?>(Contacts.INTENT_OBJ)
        if (obj != null) {
            toolBar.setTitle("修改/查看受训背景")
        }
        initData(obj)

        setText(layout_start_date.findViewById<TextView>(R.id.layout_key), "开始时间:")
        setText(layout_end_date.findViewById<TextView>(R.id.layout_key), "结束时间:")
        toolBar.setLeftButtonOnClickListener(this)
        iv_photo.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        layout_start_date.setOnClickListener(this)
        layout_end_date.setOnClickListener(this)
    }

    fun initData(item: TrainingItemBean?) {
        if (item != null) {
            setText(layout_start_date.findViewById<TextView>(R.id.layout_value), item.startDateFormat)
            setText(layout_end_date.findViewById<TextView>(R.id.layout_value), item.endDateFormat)
            // The loaded dates bound the picker as picked ones do.
            item.startDateFormat?.takeIf { it.isNotEmpty() }?.let { mStartTime = DateUtil.parseDate(it, "yyyy-MM") * 1000 }
            item.endDateFormat?.takeIf { it.isNotEmpty() }?.let { mEndTime = DateUtil.parseDate(it, "yyyy-MM") * 1000 }
            setText(et_content, item.courseName)
            req.certificateImg = item.certificateImg
            req.id = item.id

            ImageLoader.displayImage(this, "${item.certificateImg}", iv_photo)
        }
    }

    private fun showDatePicker(isStart: Boolean) {
        mIsStart = isStart
        if (mTimePickerWindow == null) {
            // Limited to year and month, from 1900 to ten years after the current year, and not
            // cyclic.
            mTimePickerWindow = TimePickerView(
                this,
                TimePickerView.Type.YEAR_MONTH,
                false,
                1900,
                DateUtil.getCurrentYear() + 10
            ).apply {
                // Opens on the start month if one is known, otherwise on the current time plus 30
                // minutes.
                if (mStartTime != 0L) {
                    setTime(Date(mStartTime))
                } else {
                    setTime(Date(System.currentTimeMillis() + 30 * 60 * 1000))
                }
            }

            mTimePickerWindow?.setCyclic(false)
            mTimePickerWindow?.setOnTimeSelectListener { date, s ->
                if (mStartTime != 0L) {
                    if (!mIsStart && date.time < mStartTime) {
                        ToastUtil.showShort("结束时间不能早于开始时间")
                        return@setOnTimeSelectListener
                    }
                }
                if (mEndTime != 0L) {
                    if (mIsStart && date.time > mEndTime) {
                        ToastUtil.showShort("开始时间不能晚于结束时间")
                        return@setOnTimeSelectListener
                    }
                }

                if (mIsStart) {
                    mStartTime = date.time//选择的时间(时间戳)
                    setText(
                        layout_start_date.findViewById<TextView>(R.id.layout_value),
                        DateUtil.format("yyyy-MM", date)
                    )
                } else {
                    mEndTime = date.time//选择的时间(时间戳)
                    setText(
                        layout_end_date.findViewById<TextView>(R.id.layout_value),
                        DateUtil.format("yyyy-MM", date)
                    )
                }
            }
        }
        mTimePickerWindow?.show()
    }

    // Called by the presenter after an upload: shows the local file at once and keeps the server
    // path for the request.
    fun onUpFileSuccess(httpPath: String?, filePath: String) {
        ImageLoader.displayImage(this, filePath, iv_photo)
        req.certificateImg = httpPath
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            iv_photo.id -> {
                requestPermissions(0)
            }

            layout_start_date.id -> {
                showDatePicker(true)
            }

            layout_end_date.id -> {
                showDatePicker(false)
            }

            btn_submit.id -> {
                // The dates sent come from the displayed yyyy-MM text, not from mStartTime or
                // mEndTime.
                val startDate = layout_start_date.findViewById<TextView>(R.id.layout_value)
                    .text.toString().trim()
                val endDate = layout_end_date.findViewById<TextView>(R.id.layout_value)
                    .text.toString().trim()
                val content = et_content.text.toString().trim()

                // The checks run in order and stop at the first failure, so only one toast is
                // shown.
                if (TextUtils.isEmpty(startDate)) {
                    ToastUtil.showLong("请选择开始日期")
                    return
                }
                if (TextUtils.isEmpty(endDate)) {
                    ToastUtil.showLong("请选择结束日期")
                    return
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showLong("请输入培训名称")
                    return
                }

                req.startDate = startDate
                req.endDate = endDate
                req.courseName = content
                req.expertId = MyApplication.expertId

                // An id only comes from a loaded item, so a new record is created and an existing
                // one is updated.
                if (TextUtils.isEmpty(req.id)) {
                    mPresenter?.submit(req)
                } else {
                    mPresenter?.updateExpertTraining(req)
                }
            }
        }
    }

    private fun requestPermissions(type: Int) {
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

    override fun onPermissionRequestSuccess(requestCode: Int) {
        doSelectPic(requestCode)
    }

    // Opens the album for a single photo; only the first returned path is compressed and uploaded,
    // and cancelling does nothing.
    private fun doSelectPic(requestCode: Int) {
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
            .setFileProviderAuthority(packageName + ".fileprovider")
            .setCount(1).setCameraLocation(0).setPuzzleMenu(false).setCleanMenu(false).start(
            object :
                SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    if (!photos.isNullOrEmpty()) {
                        mPresenter?.compressAndUpFile(photos[0].path)
                    }
                }

                override fun onCancel() {

                }
            })
    }


    override fun initData() {
    }

    companion object {
        /**
         * A null obj opens the screen in add mode; a null context starts nothing.
         */
        fun start(context: Context?, obj: TrainingItemBean?) {
            context?.startActivity(
                Intent(
                    context,
                    TrainingAddActivity::class.java
                ).putExtra(Contacts.INTENT_OBJ, obj)
            )
        }
    }
}
