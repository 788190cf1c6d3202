package com.cyretix.consultant.im.sp

import android.content.Context
import com.cyretix.consultant.common.utils.GsonUtil
import com.cyretix.consultant.im.bean.UserCacheInfo

/**
 * The last IM login, kept as JSON in its own preferences file.
 */
class UserCache(context: Context) {
    private val sp = context.applicationContext.getSharedPreferences("im_user_cache", Context.MODE_PRIVATE)

    fun saveUserCache(info: UserCacheInfo) {
        sp.edit().putString("user_cache", GsonUtil.GsonString(info)).apply()
    }
}
