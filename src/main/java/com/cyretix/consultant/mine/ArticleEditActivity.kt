/*
 * Lets the user write or revise an article title and rich-text body, then returns both to the
 * launching screen as an activity result. initView fills in the title and, when a content extra is
 * present, the existing HTML. onClick maps toolbar taps to editor commands, and the decoration
 * listener keeps the toolbar icons in step with the styles at the cursor. Adding an image runs a
 * chain: a permission request with code 104, then the album picker, then the presenter's
 * compress-and-upload, which calls onUpFileSuccess to insert the returned URL. Publishing checks
 * both fields before setting RESULT_OK.
 */
package com.cyretix.consultant.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lee.richeditor.utils.GlideEngine
import com.lee.richeditor.utils.KeyBoardUtils
import com.lee.richeditor.utils.RichUtils
import com.lee.richeditor.utils.popup.CommonPopupWindow
import com.yalantis.ucrop.UCrop
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_article_edit.*

class ArticleEditActivity : BaseActivity<ArticleEditPresenter>(), SelectPhotoPermissionListener2 {

    // True when the launching intent carried a content extra, so existing HTML is loaded instead
    // of starting blank.
    private var isEdit = false
    private var popupWindow: CommonPopupWindow? = null

    override fun setPresenter(): ArticleEditPresenter {
        return ArticleEditPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_article_edit
    }

    override fun initView() {
        val title = intent.getStringExtra(Contacts.INTENT_TITLE)
        edit_name.setText(title)
        val content = intent.getStringExtra(Contacts.INTENT_CONTENT)
        isEdit = content != null
        txt_finish.setOnClickListener { finish() }
        initEditor()
        if (isEdit) {
            // Runs only after initEditor, so font, colour and padding are already set when the
            // existing HTML is loaded.
            rich_Editor.setHtml(content)
        }
    }

    private fun initEditor() {
        rich_Editor.setEditorFontSize(18)
        rich_Editor.setEditorFontColor(resources.getColor(R.color.black1b))
        rich_Editor.setEditorBackgroundColor(Color.WHITE)
        rich_Editor.setPadding(10, 10, 10, 10)
        rich_Editor.setPlaceholder("请开始你的创作！~")

        // Runs when the styles at the cursor change. The types are reduced to their enum names,
        // and each toolbar icon switches between its plain and its trailing-underscore variant.
        // For example, types [BOLD, ORDEREDLIST] give highlighted bold and ordered-list icons and
        // plain underline and bullet icons.
        rich_Editor.setOnDecorationChangeListener { text, types ->
            val nameList = ArrayList<String>()
            val size = types.size
            for (i in 0 until size) {
                nameList.add(types[i].name)
            }
            if (nameList.contains("BOLD")) {
                button_bold.setImageResource(R.mipmap.bold_)
            } else {
                button_bold.setImageResource(R.mipmap.bold)
            }
            if (nameList.contains("UNDERLINE")) {
                button_underline.setImageResource(R.mipmap.underline_)
            } else {
                button_underline.setImageResource(R.mipmap.underline)
            }
            if (nameList.contains("ORDEREDLIST")) {
                button_list_ul.setImageResource(R.mipmap.list_ul)
                button_list_ol.setImageResource(R.mipmap.list_ol_)
            } else {
                button_list_ol.setImageResource(R.mipmap.list_ol)
            }
            // Checked after the ordered case, so if both list types are reported, the ordered icon
            // ends up plain and the bullet icon highlighted.
            if (nameList.contains("UNORDEREDLIST")) {
                button_list_ol.setImageResource(R.mipmap.list_ol)
                button_list_ul.setImageResource(R.mipmap.list_ul_)
            } else {
                button_list_ul.setImageResource(R.mipmap.list_ul)
            }
        }
    }

    override fun initData() {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_rich_undo -> {
                rich_Editor.undo()
            }
            R.id.button_rich_do -> {
                rich_Editor.redo()
            }
            R.id.button_bold -> {
                // Each formatting button first refocuses the editor and opens the keyboard, then
                // applies its style.
                againEdit()
                rich_Editor.setBold()
            }
            R.id.button_image -> {
                // Images are counted from the current HTML. With 9 or more, the tap ends with a
                // toast; with 8, one more is still allowed. An empty editor skips the count.
                if (!TextUtils.isEmpty(rich_Editor.html)) {
                    val imgs = RichUtils.returnImageUrlsFromHtml(rich_Editor.html)
                    if (imgs != null && imgs.size >= 9) {
                        Toast.makeText(this, "最多添加9张照片~", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                // 104 is carried unchanged through the permission request, photo pick and upload,
                // and onUpFileSuccess only inserts images for this code.
                requestPermissions(104)
            }
            R.id.button_list_ul -> {
                againEdit()
                rich_Editor.setBullets()
            }
            R.id.button_list_ol -> {
                againEdit()
                rich_Editor.setNumbers()
            }
            R.id.button_underline -> {
                againEdit()
                rich_Editor.setUnderline()
            }
            R.id.iv_back -> {
                finish()
            }
            R.id.txt_publish -> {
                val title = edit_name.text.toString().trim()
                // orEmpty covers null HTML from the editor, and trimming makes whitespace-only
                // input fail the checks below.
                val content = rich_Editor.html.orEmpty().trim()
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showLong("请输入标题")
                    return
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showLong("请输入内容")
                    return
                }
                val intent = Intent()
                intent.putExtra(Contacts.INTENT_TITLE, title)
                intent.putExtra(Contacts.INTENT_CONTENT, content)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    // Asks for camera and both storage permissions under one explanatory popup; on success the
    // request code comes back through onPermissionRequestSuccess.
    private fun requestPermissions(type: Int) {
        doRequestPermissions(mCompositeDisposable!!, this, type, PermissionTipsPop.PERMISSION_CAMERA_STORAGE,
                "相机/存储空间权限说明",
                "用于文章发布、咨询回复、更换头像等场景，请设置为允许", android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }


    override fun onPermissionRequestSuccess(requestCode: Int) {
        doSelectImage(requestCode)
    }

    private fun againEdit() {
        rich_Editor.focusEditor()
        KeyBoardUtils.openKeybord(edit_name, this)
    }

    // Opens the album with the camera enabled, one photo at most, and the puzzle and clean menus
    // hidden. Only the first path reaches the presenter; an empty or cancelled pick does nothing.
    fun doSelectImage(requestCode: Int) {
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority("$packageName.fileprovider")
                .setCount(1)
                .setCameraLocation(0)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(object : SelectCallback() {
                    override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                        if (photos != null && !photos.isEmpty()) {
                            mPresenter?.compressAndUpFile(photos[0].path, requestCode)
                        }
                    }

                    override fun onCancel() {}
                })
    }

    // url may be null if the upload response has none. The scroll to the bottom is posted 200 ms
    // later and checks the editor view for null again before use.
    fun onUpFileSuccess(url: String?, absolutePath: String, requestCode: Int) {
        if (requestCode == 104) {
            againEdit()
            rich_Editor.insertImage(url, "dachshund")
            KeyBoardUtils.openKeybord(edit_name, this)
            rich_Editor.postDelayed({ if (rich_Editor != null) rich_Editor.scrollToBottom() }, 200)
        }
    }


    // URL to be replaced in the HTML when a crop result arrives; it is reset after each
    // replacement.
    private var currentUrl = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 11 and a non-empty output URI changes the
        // HTML. Every case-sensitive match of currentUrl is replaced, and the editor is reloaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            val resultUri = data?.getStringExtra(UCrop.EXTRA_OUTPUT_URI)
            if (TextUtils.isEmpty(resultUri)) {
                return
            }
            val html = rich_Editor.html.replace(currentUrl, resultUri!!, false)
            rich_Editor.setHtml(html)
            currentUrl = ""
        }
    }

}
