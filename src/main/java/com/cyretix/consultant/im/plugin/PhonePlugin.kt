/*
 * Defines the "电话" entry in the chat plugin panel, with its icon, title and click hook. A click
 * only consults an optional interceptor listener, and activity results are ignored.
 */
package com.cyretix.consultant.im.plugin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

import androidx.fragment.app.Fragment

import com.cyretix.consultant.R

import io.rong.callkit.util.OnClickInterceptorListener
import io.rong.imkit.conversation.extension.RongExtension
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule

/**
 * @Package: com.cyretix.consultant.im.plugin <br></br>
 * @FileName: PhonePlugin <br></br>
 * */
class PhonePlugin : IPluginModule {
    /**
     * Stays null until setOnClickInterceptorListener is called.
     */
    private var mOnClickInterceptorListener: OnClickInterceptorListener? = null

    override fun obtainDrawable(context: Context?): Drawable? {
        // A null context gives a null drawable instead of an exception.
        return context?.resources?.getDrawable(R.mipmap.chat_phone)
    }

    override fun obtainTitle(context: Context?): String {
        return "电话"
    }

    /**
     * With an interceptor set, every click calls it with this plugin, the extension and the index.
     * Its Boolean result selects the block below, which is empty.
     */
    override fun onClick(currentFragment: Fragment?, extension: RongExtension?, index: Int) {
        if (mOnClickInterceptorListener == null || mOnClickInterceptorListener?.onClickInterceptorListener(
                this,
                extension,
                index
            )!!
        ) {

        }
    }

    fun setOnClickInterceptorListener(onClickInterceptorListener: OnClickInterceptorListener) {
        mOnClickInterceptorListener = onClickInterceptorListener
    }

    /**
     * Activity results are not handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
