package com.cyretix.consultant.common.utils

import android.content.Context
import java.io.File

/**
 * Handle on the app's cache folder for drafts.
 */
class CacheUtil private constructor(val cacheDir: File) {
    companion object {
        fun get(ctx: Context): CacheUtil = CacheUtil(File(ctx.cacheDir, "CacheUtil").apply { mkdirs() })
    }
}
