/*
 * Implements the EasyPhotos ImageEngine by loading each photo Uri into its ImageView through
 * Glide. The constructor is private, so getInstance returns the one shared instance.
 */
package com.cyretix.consultant.common.utils

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * Desc: EasyPhotos 相册的 Glide 图片加载引擎
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }

    companion object {
        private val instance = GlideEngine()

        fun getInstance(): GlideEngine = instance
    }
}
