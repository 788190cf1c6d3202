/*
 * Loads an image from a URL string or a File into an ImageView through Glide, and does nothing
 * when the context is null.
 */
package com.cyretix.consultant.common.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.io.File

/**
 * Desc: 图片加载工具类
 */
object ImageLoader {
    val options = RequestOptions()

    fun displayImage(context: Context?, url: String?, imageView: ImageView) {
        if (context != null) {
            Glide.with(context)
                .load(url)
                .into(imageView)
        }
    }

    fun displayImage(context: Context?, imgFile: File?, imageView: ImageView) {
        if (context != null) {
            // Only the File path applies the shared default options, which here are a
            // RequestOptions with no settings changed.
            Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(imgFile)
                .into(imageView)
        }
    }
}
