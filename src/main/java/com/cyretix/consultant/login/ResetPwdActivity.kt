/*
 * Screen for changing the password. The submit button reads three trimmed fields, validates them
 * locally and passes the old and new passwords to ResetPwdPresenter.resetPwd. The activity
 * registers itself as the click listener in initView, and the click override routes by view id.
 */
package com.cyretix.consultant.login

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.utils.MobileUtil
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout

class ResetPwdActivity : BaseActivity<ResetPwdPresenter>() {
    companion object {

        /**
         * Launches the screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ResetPwdActivity::class.java))
        }
    }

    override fun setPresenter(): ResetPwdPresenter? {
        return ResetPwdPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_reset_pwd
    }

    /**
     * Both the toolbar's left button and the submit button dispatch to click on this activity,
     * where super.click(v) runs first for every view.
     */
    override fun initView() {
        findViewById<ToolBarLayout>(R.id.toorbar).setLeftButtonOnClickListener(this)
        findViewById<TextView>(R.id.reset_pwd_submit).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun click(v: View) {
        super.click(v)
        when (v.id) {
            R.id.reset_pwd_submit -> {
                // Trimming makes whitespace-only input count as empty; for example, "  " becomes
                // "".
                val oldPwd = findViewById<EditText>(R.id.reset_pwd_input_old_pwd).text.toString().trim()
                val pwd = findViewById<EditText>(R.id.reset_pwd_input_new_pwd).text.toString().trim()
                val againPwd = findViewById<EditText>(R.id.reset_pwd_input_again).text.toString().trim()
                if (checkInput(oldPwd, pwd, againPwd)) {
                    mPresenter?.resetPwd(oldPwd, pwd)
                }
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows one toast and returns false: empty old
     * password, empty new password, new password rejected by MobileUtil.isPwd, then a confirmation
     * mismatch. The confirmation has no empty check of its own; an empty one fails the mismatch
     * test, since the new password is already known to be non-empty.
     */
    private fun checkInput(oldPwd: String, pwd: String, againPwd: String): Boolean {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showShort(getString(R.string.empty_old_pwd))
            return false
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(getString(R.string.empty_new_pwd))
            return false
        }
        if (!MobileUtil.isPwd(pwd)) {
            ToastUtil.showShort(getString(R.string.error_pwd))
            return false
        }
        if (pwd != againPwd) {
            ToastUtil.showShort(getString(R.string.error_again_pwd))
            return false
        }
        return true
    }


    /**
     * Closes the screen.
     */
    fun onResetPwdSuccess() {
        finish()
    }
}
