/*
 * Holds one ArticleCreateReq that gathers the article over the screen's life. initView stores the
 * incoming id, setCategory sets the category, and submit adds the title, body, picture urls and
 * publish flag before handing it to the presenter. The presenter answers through
 * onTypeDataSuccess, onDataSuccess and onUpFileSuccess, which fill the category list, an edited
 * article and new pictures. The picture grid always ends with the add tile, and picking goes from
 * that tile through the permission request to the album and a compressed upload. The body returns
 * from the editor in onActivityResult and is kept as raw HTML in mContent.
 */
package com.cyretix.consultant.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.OptionsPickerView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.api.req.ArticleCreateReq
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.ArticleCategoryItemBean
import com.cyretix.consultant.common.bean.ArticleDataBean
import com.cyretix.consultant.common.bean.ComposeBean
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.GlideEngine
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout

/**
 * Publishes a new article, or edits one when an article id is passed. The body is written in
 * ArticleEditActivity, which hands title and HTML back; pictures are uploaded one at a time.
 */
class ArticlePublishActivity : BaseActivity<ArticlePublishPresenter>(), SelectPhotoPermissionListener2 {

    companion object {
        private const val MAX_IMAGES = 4

        /**
         * A null articleId starts a new article; any other id makes the screen load that article
         * and submit it as an update.
         */
        fun start(context: Context?, articleId: String? = null) {
            context?.startActivity(
                Intent(context, ArticlePublishActivity::class.java).putExtra(Contacts.INTENT_ID, articleId)
            )
        }
    }

    /**
     * One request object is reused for every submit, so the id and category set earlier stay in it
     * between attempts.
     */
    private val req = ArticleCreateReq()
    /**
     * Null until the category reply arrives; while it is null or empty, tapping the type row
     * fetches it again.
     */
    private var mTypeList: ArrayList<ArticleCategoryItemBean>? = null
    /**
     * Raw HTML body as the editor returned it; submit refuses to send while it is null or empty.
     */
    private var mContent: String? = null
    private var mAdapter: BaseAdapter<ComposeBean>? = null

    override fun setPresenter(): ArticlePublishPresenter = ArticlePublishPresenter()

    override fun layoutId(): Int = R.layout.activity_article_publish

    override fun initView() {
        req.id = intent.getStringExtra(Contacts.INTENT_ID)
        val toolBar = findViewById<ToolBarLayout>(R.id.toolBar)
        toolBar.setLeftButtonOnClickListener(this)
        // Only the title changes when editing; the rest of the layout is shared with creating.
        if (req.id != null) toolBar.setTitle("编辑文章")
        val typeRow = findViewById<View>(R.id.layout_type)
        setText(typeRow.findViewById(R.id.layout_key), "文章分类")
        setHint(typeRow.findViewById(R.id.layout_value), "请选择")
        typeRow.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_content).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.pic_recyclerview)
        // MAX_IMAGES columns, so four pictures fill one row and the add tile wraps onto a second.
        recyclerView.layoutManager = GridLayoutManager(this, MAX_IMAGES)
        // The last item is the add-picture tile (no path).
        mAdapter = object : BaseAdapter<ComposeBean>(R.layout.item_img, arrayListOf(ComposeBean()), recyclerView, false) {
            override fun bind(holder: ViewHolder, item: ComposeBean) {
                // Items are told apart only by whether the local path is empty: an empty one is
                // drawn as the camera tile, any other loads its picture from that path.
                if (TextUtils.isEmpty(item.composeFilePath)) {
                    holder.setImageResource(R.id.item_img_iv, R.mipmap.icon_open_camera)
                        .setGone(R.id.item_img_del, false)
                } else {
                    ImageLoader.displayImage(this@ArticlePublishActivity, item.composeFilePath, holder.getView(R.id.item_img_iv))
                    holder.setGone(R.id.item_img_del, true)
                }
                // The delete button is registered on every item, the tile included; the child
                // click handler below ignores it on the tile.
                holder.addOnClickListener(R.id.item_img_del)
            }
        }
        // Only items with a path are removed, so the tile is never deleted and stays last, which
        // onUpFileSuccess relies on.
        mAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ComposeBean?
            if (!TextUtils.isEmpty(item?.composeFilePath)) mAdapter?.remove(position)
        }
        // Only the tile reacts to a tap; tapping a picture does nothing.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ComposeBean?
            if (TextUtils.isEmpty(item?.composeFilePath)) {
                // itemCount includes the tile: with four pictures it is 5, more than MAX_IMAGES,
                // so the toast shows; with three it is 4 and one more may be picked.
                if (adapter.itemCount > MAX_IMAGES) {
                    ToastUtil.showShort("最多上传${MAX_IMAGES}张图片")
                } else {
                    // Request code 0 travels on through onPermissionRequestSuccess and
                    // compressAndUpFile; onUpFileSuccess receives it but does not use it.
                    requestPermissions(0)
                }
            }
        }
    }

    override fun initData() {
        // Categories are fetched silently so the picker opens at once; an edit also loads the article.
        mPresenter?.getArticleCategoryShortList(false)
        req.id?.let { mPresenter?.getAppArticleInfo(it) }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.layout_type -> {
                // When the prefetch has not filled the list, the tap fetches it again; the picker
                // opens from onTypeDataSuccess only if that reply comes with showDialog set.
                if (mTypeList.isNullOrEmpty()) mPresenter?.getArticleCategoryShortList() else showTypeDialog()
            }
            R.id.tv_content -> {
                // A null content extra opens the editor empty; otherwise it edits the current body.
                startActivityForResult(
                    Intent(this, ArticleEditActivity::class.java)
                        .putExtra(Contacts.INTENT_TITLE, findViewById<EditText>(R.id.et_title).text.toString().trim())
                        .putExtra(Contacts.INTENT_CONTENT, mContent),
                    Contacts.RESULT_CODE_ARTICLE
                )
            }
            R.id.btn_submit -> submit()
        }
    }

    private fun submit() {
        // The title is read from the field at submit time, so typing done after the editor
        // returned is what gets sent.
        val title = findViewById<EditText>(R.id.et_title).text.toString().trim()
        // Checks run category, then title, then body; the first one missing toasts and returns, so
        // nothing is sent.
        if (TextUtils.isEmpty(req.articleCategoryId)) {
            ToastUtil.showLong("请选择文章分类")
            return
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showLong("请输入标题")
            return
        }
        if (TextUtils.isEmpty(mContent)) {
            ToastUtil.showLong("请输入内容")
            return
        }
        req.name = title
        req.description = mContent
        // Entries without an upload url are dropped by mapNotNull, so only uploaded pictures are
        // listed.
        req.fileList = mAdapter?.data?.mapNotNull { it.composePath }?.toMutableList()
        req.isPublish = true
        // The id taken from the intent decides between create and update.
        if (req.id == null) mPresenter?.createArticle(req) else mPresenter?.updateArticle(req)
    }

    private fun showTypeDialog() {
        val pickerView = OptionsPickerView<ArticleCategoryItemBean>(this)
        // Only one wheel is used, so just options1 matters in the listener below.
        pickerView.setPicker(mTypeList)
        pickerView.setCyclic(false)
        // getOrNull turns an index outside the list into no selection instead of an exception.
        pickerView.setOnoptionsSelectListener { options1, _, _ ->
            mTypeList?.getOrNull(options1)?.let { setCategory(it.id, it.name) }
        }
        pickerView.show()
    }

    private fun setCategory(id: String?, name: String?) {
        // Only the id goes into the request; the name is just shown in the type row.
        req.articleCategoryId = id
        setText(findViewById<View>(R.id.layout_type).findViewById(R.id.layout_value), name)
    }

    private fun setContent(content: String?) {
        mContent = content
        // The HTML body is previewed as plain text.
        val text = if (content == null) null else HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
        // For example a body of <p>Hi</p> previews as Hi; a null body sets null text.
        setText(findViewById(R.id.tv_content), text)
    }

    /**
     * showDialog separates the silent prefetch in initData from a tap on the type row that had to
     * fetch first.
     */
    fun onTypeDataSuccess(data: ArrayList<ArticleCategoryItemBean>, showDialog: Boolean) {
        mTypeList = data
        if (showDialog) showTypeDialog()
    }

    /**
     * Fills the form from a loaded article: category, title, body and its pictures.
     */
    fun onDataSuccess(data: ArticleDataBean) {
        setCategory(data.articleCategoryId, data.articleCategoryName)
        setText(findViewById(R.id.et_title), data.name)
        setContent(data.description)
        // Null urls are dropped and at most four kept: six urls with one null give the first four
        // non-null ones, then the tile makes five items.
        val images = data.fileList?.filterNotNull()?.take(MAX_IMAGES)?.map { url ->
            ComposeBean().apply {
                // Both fields get the remote url, so a loaded picture is shown from it and sent
                // back unchanged on submit.
                composeFilePath = url
                composePath = url
            }
        } ?: emptyList()
        // setNewData replaces the whole list, tile included, so the tile is appended again to stay
        // last.
        mAdapter?.setNewData(images + ComposeBean())
    }

    /**
     * The url is what is saved; the local path is shown. New pictures go before the add tile.
     */
    fun onUpFileSuccess(url: String?, path: String, requestCode: Int) {
        // With no adapter or no url there is nothing to add, so a failed upload leaves the grid as
        // it was.
        val adapter = mAdapter ?: return
        url ?: return
        // Inserting at size - 1 puts the picture before the tile: [a, tile] has size 2, so the new
        // picture goes in at 1, giving [a, new, tile].
        adapter.addData(adapter.data.size - 1, ComposeBean().apply {
            composeFilePath = path
            composePath = url
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data counts; a cancelled editor leaves title and body unchanged.
        if (requestCode == Contacts.RESULT_CODE_ARTICLE && resultCode == Activity.RESULT_OK && data != null) {
            // The editor was given the current title, so its returned title replaces the field.
            setText(findViewById(R.id.et_title), data.getStringExtra(Contacts.INTENT_TITLE))
            setContent(data.getStringExtra(Contacts.INTENT_CONTENT))
        }
    }

    private fun requestPermissions(requestCode: Int) {
        // Camera and both storage permissions are asked together, with a popup explaining the use
        // first.
        doRequestPermissions(
            mCompositeDisposable!!, this, requestCode, PermissionTipsPop.PERMISSION_CAMERA_STORAGE,
            "相机/存储空间权限说明",
            "用于文章发布、咨询回复、更换头像等场景，请设置为允许",
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    override fun onPermissionRequestSuccess(requestCode: Int) {
        // The file provider authority is built from the package name; setCount(1) limits the album
        // to one picture per pick.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
            .setFileProviderAuthority("$packageName.fileprovider").setCount(1)
            .setCameraLocation(0).setPuzzleMenu(false).setCleanMenu(false)
            .start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    // Only the first photo is uploaded; an empty or null result does nothing.
                    if (!photos.isNullOrEmpty()) {
                        mPresenter?.compressAndUpFile(photos[0].path, requestCode)
                    }
                }

                // Cancelling the album leaves the grid unchanged.
                override fun onCancel() {}
            })
    }
}
