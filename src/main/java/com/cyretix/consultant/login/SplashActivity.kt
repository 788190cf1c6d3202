/*
 * Decides where a launch goes after the splash screen. On first run a consent dialog must be
 * confirmed before anything else. After that, a one-second delay leads to startMain, which sends
 * the user to login when no IM app key is stored or no one is logged in. Otherwise it asks
 * SplashPresenter for the review state. The presenter's reply routes to the main screen, the
 * verification screen or login, and cancels an eight-second fallback held in mHandler.
 */
package com.cyretix.consultant.login

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyretix.consultant.MainActivity
import com.cyretix.consultant.R
import com.cyretix.consultant.WebActivity
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.common.utils.SingleClickUtils
import com.cyretix.consultant.im.IMManager
import com.cyretix.consultant.mine.VerifyStatusActivity
import com.cyretix.consultant.mine.bean.VerifyStatusBean

@SuppressLint("CheckResult")
class SplashActivity : BaseActivity<SplashPresenter>() {

    companion object {
        /**
         * Message code for the timeout sent from initData; handleMessage does not check it, so any
         * message on mHandler takes the same path.
         */
        val TIME_OUT_WHAT = 0
    }


    override fun layoutId(): Int = R.layout.activity_splash

    override fun setPresenter(): SplashPresenter = SplashPresenter()

    override fun initView() {
    }
    /**
     * Bound to the looper of the thread that creates the activity; its only job here is to deliver
     * the eight-second fallback.
     */
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
           reLogin(null)
        }
    }

    override fun onDestroy() {
        // Drops a pending timeout so reLogin is not called after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun startMain() {
        // Either check failing finishes the splash and goes to login; the network request is made
        // only with a stored app key and a logged-in state.
        if (TextUtils.isEmpty(SPUtils.getString(MyApplication.application, Contacts.SP_RONGIM_APP_KEY, null))) {
            finish()
            toLogin()
            return
        }
        if (!MyApplication.isLogin) {
            finish()
            toLogin()
            return
        }
        mPresenter?.getExpertReviewedStateByToken()
    }

    override fun initData() {
        // SP_AGREEMENT false means first run: the dialog's confirm button calls startMain
        // directly, and no timeout is armed on that path.
        if (!SPUtils.getBoolean(this, Contacts.SP_AGREEMENT, false)) {
            showDialog()
            initNotificationChannel()
        } else {
            initNotificationChannel()
            // One-second pause before routing, posted through the image view's queue rather than
            // mHandler.
            findViewById<ImageView>(R.id.iv).postDelayed({ startMain() }, 1000)
            // Fallback if the review state has not arrived within 8000 ms;
            // onGetExpertReviewedStateByToken removes it on any reply.
            mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, 8000)
        }
    }

    private fun initNotificationChannel() {
    }

    /**
     * @param channelId        渠道ID
     * @param channelName      渠道名称
     * @param importance       渠道重要级别
     * @param soundRawResource 渠道声音
     */
    private fun createNotificationChannel(channelId: String, channelName: String, importance: Int, soundRawResource: Int) {
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        if (soundRawResource != 0) {
            notificationChannel.setSound(Uri.parse("android.resource://$packageName/$soundRawResource"),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT)
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun showDialog() {
        // Not cancelable, so the user must choose agree or decline.
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setCancelable(false)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_hint, null)
        alertDialog.setView(view)
        // The message is built from five pieces appended in order; only the two bracketed titles
        // are clickable.
        val s1 = SpannableString("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于；为了向你提供更好的服务等，我们需要收集您的设备信息、操作日志等个人信息，你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可以阅读")
        val s11 = SpannableString("《用户协议》")
        val s2 = SpannableString("和")
        val s22 = SpannableString("《隐私政策》")
        val s3 = SpannableString("了解详细的信息。如你同意，请点击“同意”并开始接受我们的服务。")
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(this@SplashActivity, "用户协议", "", 0)
            }
        }
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(this@SplashActivity, "隐私政策", "", 1)
            }
        }
        // End index 6 equals the full length of each bracketed title, so the whole title is the
        // link; a title shorter than 6 characters would make setSpan throw.
        s11.setSpan(clickableSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        s22.setSpan(clickableSpan2, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val fc = ForegroundColorSpan(Color.parseColor("#298EFD"))
        val fc2 = ForegroundColorSpan(Color.parseColor("#298EFD"))
        val fc3 = ForegroundColorSpan(Color.parseColor("#646769"))
        // The grey span covers only the first six characters of s1, and the same span object is
        // reused on s2's single character.
        s1.setSpan(fc3, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        s2.setSpan(fc3, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        s11.setSpan(fc, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        s22.setSpan(fc2, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.dialog_tv_content).append(s1)
        view.findViewById<TextView>(R.id.dialog_tv_content).append(s11)
        view.findViewById<TextView>(R.id.dialog_tv_content).append(s2)
        view.findViewById<TextView>(R.id.dialog_tv_content).append(s22)
        view.findViewById<TextView>(R.id.dialog_tv_content).append(s3)
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        view.findViewById<TextView>(R.id.dialog_tv_content).movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<TextView>(R.id.dialog_tv_cancel).setOnClickListener {
            alertDialog.dismiss()
            // Declining closes the splash without saving consent, so the dialog shows again on the
            // next launch.
            finish()
        }
        view.findViewById<TextView>(R.id.dialog_tv_confirm).setOnClickListener {
            // Keeps a double tap from running startMain twice.
            if (!SingleClickUtils.isFastDoubleClick()) {
                alertDialog.dismiss()
                // Saving the flag makes the next launch take the delayed path in initData.
                SPUtils.saveBoolean(this, Contacts.SP_AGREEMENT, true)
                startMain()
            }
        }
        alertDialog.show()
    }

    private fun showAppUpDialog() {
        // Single-button dialog that, on confirm, saves the same consent flag and continues to
        // startMain, with no double-click check.
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setCancelable(false)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_app_up, null)
        alertDialog.setView(view)
        view.findViewById<TextView>(R.id.dialog_tv_confirm).setOnClickListener {
            alertDialog.dismiss()
            SPUtils.saveBoolean(this, Contacts.SP_AGREEMENT, true)
            startMain()
        }
        alertDialog.show()
    }

    /**
     * SplashPresenter calls this with the bean on success and with no argument on failure.
     * Example: identity AuthPass with certificate not AuthPass goes to VerifyStatusActivity after
     * the IM logout.
     */
    fun onGetExpertReviewedStateByToken(data: VerifyStatusBean? = null) {
        // A reply of either kind cancels the eight-second fallback.
        mHandler.removeCallbacksAndMessages(null)
        if (data != null) {
            // Both states must equal "AuthPass"; the literal is on the left, so a null state
            // compares false and falls to else.
            when {
                "AuthPass" == data.identityReviewedState
                        && "AuthPass" == data.certificateReviewedState -> {
                    finish()
                    MainActivity.start(this, -1)
                }
                else -> {
                    finish()
                    // The IM session is logged out before the user is sent to the verification
                    // screen with both states and the expert id.
                    IMManager.getInstance().logout()
                    VerifyStatusActivity.start(this, data.identityReviewedState,
                            data.certificateReviewedState, data.expertId, null)
                }
            }
        } else {
            finish()
            toLogin()
        }
    }
}
