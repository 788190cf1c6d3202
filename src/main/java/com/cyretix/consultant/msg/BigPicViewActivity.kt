/*
 * Shows one image full screen in a zoomable PhotoView. Callers open it through start, which packs
 * the image location and an index into the Intent; initView reads the location back, wires the
 * back button to finish and hands the image to ImageLoader.
 */
package com.cyretix.consultant.msg

import android.content.Context
import android.content.Intent
import android.widget.Button

import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.base.BaseView
import com.cyretix.consultant.common.utils.ImageLoader

import io.rong.imkit.picture.photoview.PhotoView

import java.io.File

class BigPicViewActivity : BaseActivity<BasePresenter<BaseView>>() {
    companion object {
        /**
         * A null context means no Activity is started, although the Intent is still built.
         */
        fun start(context: Context?, imgUrl: String?, position: Int) {
            val intent = Intent(context, BigPicViewActivity::class.java)
            intent.putExtra(Contacts.INTENT_IMG_URL, imgUrl)
            intent.putExtra(Contacts.INTENT_INDEX, position)
            context?.startActivity(intent)
        }

    }

    override fun setPresenter(): BasePresenter<BaseView> {
        return BasePresenter()
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.2f)
                .init()
    }

    override fun layoutId(): Int {
        return R.layout.activity_big_pic_view
    }

    override fun initView() {

        findViewById<Button>(R.id.button_back).setOnClickListener {
            finish()
        }
        val imgUrl: String? = intent.getStringExtra(Contacts.INTENT_IMG_URL)
        // The extra is wrapped in a File before loading, so it is treated as a local file path
        // rather than a remote address.
        ImageLoader.displayImage(this, File(imgUrl),
                findViewById<PhotoView>(R.id.big_photo))
    }

    override fun initData() {
    }
}
