/*
 * Hosts a QuickLoginPresenter in a window shrunk to a fully transparent 1×1 pixel at the top-left
 * corner, so the activity shows nothing. onLoginSuccess opens MainActivity and finishes this
 * activity.
 */
package com.cyretix.consultant.login

import android.view.Gravity

import com.cyretix.consultant.MainActivity
import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity

class QuickLoginActivity : BaseActivity<QuickLoginPresenter>() {

    override fun setPresenter(): QuickLoginPresenter {
        return QuickLoginPresenter()
    }

    override fun initView() {
        // An alpha of 0 plus the 1×1 size at origin keeps the window invisible to the user.
        window.setGravity(Gravity.LEFT or Gravity.TOP)
        val attributes = window.attributes
        attributes.alpha = 0f
        attributes.x = 0
        attributes.y = 0
        attributes.height = 1
        attributes.width = 1
        window.attributes = attributes
    }

    override fun initData() {
    }
    // 登录成功
    fun onLoginSuccess() {
        MainActivity.start(this, -1)
        finish()
    }
    override fun layoutId(): Int {
        return R.layout.activity_quick_login
    }

}
