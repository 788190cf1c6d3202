/*
 * Collects a report about one user: a trimmed text description plus up to three photos, sent
 * through ReportPresenter. The user id comes from the launching intent. Adding a photo runs in a
 * chain: tapping the empty cell asks for camera/storage permissions, onPermissionRequestSuccess
 * opens a one-photo EasyPhotos album, and the presenter compresses and uploads the result.
 * onUpFileSuccess then inserts the server URL and local path at the front of the grid. The grid
 * list always ends with one empty ComposeBean that serves as the add-photo cell. initData attaches
 * its listeners to the adapter built in initView; if the adapter were still null, no listener
 * would attach.
 */
package com.cyretix.consultant.msg

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.api.req.ExpertReportReq
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.ComposeBean
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.GlideEngine
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout

import java.io.File

class ReportActivity : BaseActivity<ReportPresenter>(), SelectPhotoPermissionListener2 {

    companion object {
        /**
         * A null context starts nothing; a null reportUserId is allowed and ends up as a null
         * userId in the request.
         */
        fun start(context: Context?, reportUserId: String?) {
            context?.startActivity(
                Intent(context, ReportActivity::class.java).putExtra(
                    Contacts.INTENT_UID,
                    reportUserId
                )
            )
        }
    }

    private var mAdapter: BaseAdapter<ComposeBean>? = null

    /**
     * One request object is reused for every submit tap; each tap overwrites userId, description
     * and fileList before sending.
     */
    private val reportReq = ExpertReportReq()

    override fun setPresenter(): ReportPresenter? {
        return ReportPresenter()
    }

    override fun initView() {
        val reportUserId = intent.getStringExtra(Contacts.INTENT_UID)

        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)

        findViewById<Button>(R.id.btn_report_submit).setOnClickListener {
            //submit

            val description = findViewById<EditText>(R.id.et_report).text.toString().trim()
            // The text is trimmed first, so whitespace-only input is rejected here and no request
            // is made.
            if (TextUtils.isEmpty(description)) {
                ToastUtil.showShort("请输入举报内容")
                return@setOnClickListener
            }

            reportReq.userId = reportUserId
            reportReq.description = description
            // Only cells whose composePath (the uploaded URL) is set are sent; the trailing
            // placeholder has none, so with no photos this is an empty list.
            reportReq.fileList = mAdapter?.data?.filter { !it.composePath.isNullOrEmpty() }
                ?.map { it.composePath!! }

            mPresenter?.submitReport(reportReq)
        }

        findViewById<RecyclerView>(R.id.pic_recyclerview).run {
            // With three columns, three photos plus the add cell fill one row and wrap the add
            // cell onto a second.
            layoutManager = GridLayoutManager(this@ReportActivity, 3)
        }

        // This single empty bean is the add-photo cell; uploads are inserted at index 0, so it
        // stays last.
        val data = arrayListOf<ComposeBean>().apply {
            add(ComposeBean())
        }

        mAdapter = object : BaseAdapter<ComposeBean>(
            R.layout.item_img, data, recyclerView = findViewById(R.id.pic_recyclerview)
        ) {
            override fun bind(holder: ViewHolder, item: ComposeBean) {
                // A cell without a local path is the placeholder: it shows the camera icon and
                // hides the delete button.
                if (TextUtils.isEmpty(item.composeFilePath)) {
                    holder.setImageResource(R.id.item_img_iv, R.mipmap.icon_open_camera)
                        .getView<View>(R.id.item_img_del).visibility = View.GONE
                } else {
                    // Uploaded cells display the local file, not the server URL.
                    ImageLoader.displayImage(
                        this@ReportActivity,
                        File(item.composeFilePath),
                        holder.getView(R.id.item_img_iv)
                    )
                    holder.getView<View>(R.id.item_img_del).visibility = View.VISIBLE
                }
                // The delete click is registered on every cell, including the placeholder where
                // the button is hidden; the child-click listener in initData ignores cells without
                // a local path.
                holder.addOnClickListener(R.id.item_img_del)
            }
        }
    }

    override fun initData() {
        // Only photo cells are removed, which keeps the placeholder. The bounds check skips
        // positions such as -1 or ones past the end.
        mAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val item: ComposeBean = adapter.getItem(position) as ComposeBean
            if (!TextUtils.isEmpty(item.composeFilePath)) {
                if (position != -1 && position < adapter.itemCount) {
                    mAdapter?.remove(position)
                    return@setOnItemChildClickListener
                }
            }
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ComposeBean
            if (TextUtils.isEmpty(bean.composeFilePath)) {
                // Example: three photos plus the placeholder give itemCount 4, so the limit toast
                // shows. With two photos the count is 3 and permissions are requested.
                if (adapter.itemCount >= 4) {
                    ToastUtil.showShort("最多上传三张照片")
                } else {
                    // Request code 0 travels through permission, compression and upload back to
                    // onUpFileSuccess, which does not read it.
                    requestPermissions(0)
                }
            } else {
                // Tapping a photo opens the full view of its local file along with its grid
                // position.
                BigPicViewActivity.start(this, bean.composeFilePath, position)
            }

        }
    }

    /**
     * The request code comes back in onPermissionRequestSuccess and is carried through compression
     * and upload to onUpFileSuccess.
     */
    private fun requestPermissions(requestCode: Int) {
        // mCompositeDisposable is force-unwrapped, so a null value throws here.
        doRequestPermissions(
            mCompositeDisposable!!,
            this,
            requestCode,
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

    private fun doSelectPic(requestCode: Int) {
        // setCount(1) limits each pick to one photo, so each pick makes one upload and one new
        // cell.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
            .setFileProviderAuthority("$packageName.fileprovider").setCount(1)
            .setCameraLocation(0).setPuzzleMenu(false).setCleanMenu(false)
            .start(object : SelectCallback() {
                override fun onResult(
                    photos: ArrayList<Photo>?,
                    isOriginal: Boolean
                ) {
                    // A cancel or an empty result does nothing, so no upload and no loading
                    // indicator start.
                    if (!photos.isNullOrEmpty()) {
                        mPresenter?.compressAndUpFile(photos[0].path, requestCode)
                    }
                }

                override fun onCancel() {}
            });
    }

    // 图片上传成功
    fun onUpFileSuccess(url: String?, absolutePath: String?, requestCode: Int) {
        // A null URL adds no cell. Uploading the same picture twice adds two cells.
        url?.let {
            val item = ComposeBean().apply {
                this.composeFilePath = absolutePath
                this.composePath = it
            }
            mAdapter?.apply {
                // Inserting at 0 puts the newest photo first and keeps the add cell at the end.
                addData(0, item)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_report
    }

}
