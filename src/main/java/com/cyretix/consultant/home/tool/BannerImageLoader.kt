/*
 * Supplies the banner carousel with its slide views and images. Each slide view is a rounded image
 * view with a 6dp corner radius, and each slide's path is passed to the app's own image loader
 * utility.
 */
package com.cyretix.consultant.home.tool

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import com.cyretix.consultant.common.view.RoundImageView
import com.youth.banner.loader.ImageLoader

import io.rong.imkit.widget.refresh.util.SmartUtil

/**
 * Package: com.cyretix.consultant.home.tool <br></br>
 * FileName: BannerImageLoader <br></br>
 * Description: 圆角轮播图片
 */
class BannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // The path must be a String, because any other type fails this cast with a
        // ClassCastException.
        var url = path as String
        if (url.contains("http")) {
            com.cyretix.consultant.common.utils.ImageLoader.displayImage(context, url, imageView)
        } else {
            // A path without "http" is run through Uri.parse and back to a string; both branches
            // then call the same loader.
            url = Uri.parse(url).toString()
            com.cyretix.consultant.common.utils.ImageLoader.displayImage(context, url, imageView)
        }
    }

    override fun createImageView(context: Context): ImageView {
        val imageView = RoundImageView(context)
        imageView.setCornerRadius(SmartUtil.dp2px(6f))
        imageView.setImageType(RoundImageView.TYPE_ROUND)
        return imageView
    }
}
