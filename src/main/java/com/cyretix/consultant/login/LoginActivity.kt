/*
 * Runs a login screen with three routes: SMS-code login, account/password login, and a WeChat
 * authorization path. Every click goes through click(), which checks the input locally before
 * calling LoginPresenter, switches between the phone and account layouts, or opens other screens.
 * The chosen area code is kept in mCodeItemBean. It starts as +86 and is replaced by the area-code
 * picker's result in onActivityResult. onAuthCodeSuccess runs a 60-second countdown on the code
 * button, and onLoginSuccess opens MainActivity and closes this screen. WeChat auth results arrive
 * through LiveDataBus and go straight to the presenter.
 */
package com.cyretix.consultant.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.MainActivity
import com.cyretix.consultant.R
import com.cyretix.consultant.WebActivity
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CountryCodeItemBean
import com.cyretix.consultant.common.utils.CheckUtil
import com.cyretix.consultant.common.utils.LiveDataBus
import com.cyretix.consultant.common.utils.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

import kotlinx.android.synthetic.main.activity_login.*

import java.util.concurrent.TimeUnit

class LoginActivity : BaseActivity<LoginPresenter>(), View.OnClickListener {

    companion object {
        /**
         * Nothing is started when context is null; the back flag travels as an intent extra and is
         * read again in initView.
         */
        fun start(context: Context?, back: Boolean) {
            if (context != null) {
                context.startActivity(
                    Intent(context, LoginActivity::class.java)
                        .putExtra("back", back)
                )
            }
        }
    }

    var back: Boolean = false

    /**
     * Keeps the running countdown so that onComplete can dispose of it; each call to startTimeDown
     * replaces it.
     */
    private var mTimeDownSubscriber: DisposableSubscriber<Long>? = null

    // 区号条目信息
    private var mCodeItemBean: CountryCodeItemBean? = CountryCodeItemBean("+86")

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun setPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * The bus observer is bound to this activity's lifecycle, so WeChat auth codes posted under
     * the bus key reach the presenter only while the screen is active. The phone and account
     * fields are then prefilled from values held by MyApplication.
     */
    override fun initView() {
        back = intent.getBooleanExtra("back", false)
        LiveDataBus.get().with(Contacts.BUS_CODE_WX_AUTH_RESULT, String::class.java)
            .observe(this, {
                mPresenter?.signInByWeiXin(it)
            })
        val mobile = MyApplication.getMobile()
        val account = MyApplication.getAccount()
        setText(et_phone, mobile)
        setText(et_account, account)
    }

    override fun initData() {
        // When checked, the password shows as plain text, and when unchecked it is masked.
        // Afterwards the caret is moved back to the end of the text so that typing continues after
        // the last character.
        cb_eye.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            et_pwd.setSelection(et_pwd.text.toString().length)
        }
        tv_area_code.setOnClickListener(this)
        tv_phone_login.setOnClickListener(this)
        tv_account_login.setOnClickListener(this)
        tv_help1.setOnClickListener(this)
        tv_help2.setOnClickListener(this)
        getAuthCode.setOnClickListener(this)
        tv_user_agreement.setOnClickListener(this)
        tv_privacy_agreement.setOnClickListener(this)
        btn_phone_login.setOnClickListener(this)
        tv_forget_pwd.setOnClickListener(this)
        btn_account_login.setOnClickListener(this)
        iv_wixin_login.setOnClickListener(this)
    }

    // 登录成功
    fun onLoginSuccess() {
        MainActivity.start(this, -1)
        finish()
    }

    // 获取验证码成功
    fun onAuthCodeSuccess() {
        // 启动倒计时
        startTimeDown()
    }

    // 启动倒计时
    fun startTimeDown() {
        // Disabling the button blocks repeat code requests during the countdown; onComplete
        // enables it again.
        getAuthCode.isEnabled = false
        mTimeDownSubscriber = object : DisposableSubscriber<Long>() {
            override fun onNext(t: Long?) {
                // interval emits 0, 1, … 59, so the label counts from 60秒 down to 1秒.
                setText(getAuthCode, String.format("%d秒", 60 - t!!))
            }

            override fun onError(t: Throwable?) {}

            override fun onComplete() {
                getAuthCode.isEnabled = true
                setText(getAuthCode, "获取验证码")
                if (mTimeDownSubscriber != null) {
                    if (!mTimeDownSubscriber!!.isDisposed) {
                        mTimeDownSubscriber!!.dispose()
                    }
                }
            }
        }
        // With an initial delay of 0 the first tick fires at once and the rest follow each second
        // on a new thread. take(60) stops after the 60th tick, about 59 s later, which calls
        // onComplete and restores the button text.
        Flowable.interval(0L, 1L, TimeUnit.SECONDS, Schedulers.newThread())
            .take(60)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxSchedulers.transform(mPresenter))
            .subscribe(mTimeDownSubscriber!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the area-code request is handled here. A null data sets
        // mCodeItemBean to null, so the next auth-code click asks the user to choose an area code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Contacts.RESULT_CODE_AREA_CODE) {
                mCodeItemBean =
                    if (data == null) null else data.getParcelableExtra(Contacts.INTENT_OBJ)
                setText(tv_area_code, mCodeItemBean?.telCode)
            }
        }
    }

    /**
     * Checks, in this order, that the WeChat API exists and that the WeChat app is installed,
     * showing a toast if either fails. The auth request is sent only after the user confirms the
     * dialog.
     */
    private fun signInByWeiXin() {
        if (MyApplication.getWxApi() == null) {
            ToastUtil.showLong("微信SDK初始化失败！")
        } else if (!MyApplication.getWxApi()!!.isWXAppInstalled) {
            ToastUtil.showLong("请安装微信客户端之后再进行登录！")
        } else {
            AlertDialog.Builder(this)
                .setTitle(title ?: "提示")
                .setMessage(" “咨询师端”想要打开“微信” ")
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("确认") { dialog, _ ->
                    dialog.dismiss()
                    startLoginByWeiXin()
                }
                .create()
                .show()
        }
    }

    private fun startLoginByWeiXin() {
        // getWxApi() is force-unwrapped, which relies on signInByWeiXin having already checked it
        // for null.
        val req = SendAuth.Req()
        req.scope = Contacts.WX_SCOPE
        req.state = Contacts.WX_STATE
        MyApplication.getWxApi()!!.sendReq(req)
    }

    override fun click(v: View) {
        super.click(v)
        when (v.id) {
            R.id.tv_account_login -> { // 转到账号登录
                account_layout.visibility = View.VISIBLE
                phone_layout.visibility = View.GONE
            }
            R.id.tv_phone_login -> { // 转到手机登录
                phone_layout.visibility = View.VISIBLE
                account_layout.visibility = View.GONE
            }
            R.id.getAuthCode -> { // 获取验证码
                // Trimming with it <= ' ' strips spaces and control characters from both ends. A
                // missing area code is reported before the number is checked, and a number that
                // fails isMobile sends no request from this branch.
                val phone = et_phone.text.toString().trim { it <= ' ' }
                val telCode = if (mCodeItemBean == null) null else mCodeItemBean!!.telCode
                if (telCode == null) {
                    ToastUtil.showLong("请选择手机号区号")
                } else if (CheckUtil.isMobile(phone)) {
                    mPresenter?.loginAuthorization(telCode, phone)
                }
            }
            R.id.tv_user_agreement -> { // 用户条款
                WebActivity.start(this, "用户协议", "", 0)
            }
            R.id.tv_privacy_agreement -> { // 隐私条款
                WebActivity.start(this, "隐私政策", "", 1)
            }
            R.id.btn_phone_login -> { // 验证验证码进行登录
                val phone = et_phone.text.toString().trim { it <= ' ' }
                val code = et_code.text.toString().trim { it <= ' ' }
                // Checks run in this order: empty code, then agreement not accepted, then phone
                // validity. Unlike the auth-code branch, this one has no area-code check, so
                // telCode may reach the presenter as null.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showLong("请输入验证码")
                } else if (!cb_agreement.isChecked) {
                    ToastUtil.showLong("请先阅读并同意《用户协议》和《隐私政策》")
                } else if (CheckUtil.isMobile(phone)) {
                    val telCode = if (mCodeItemBean == null) null else mCodeItemBean!!.telCode
                    mPresenter?.loginByPhoneNumber(code, phone, telCode)
                }
            }

            R.id.tv_area_code -> { // 选择电话区号
                startActivityForResult(
                    Intent(this, AreaCodeActivity::class.java),
                    Contacts.RESULT_CODE_AREA_CODE
                )
            }

            R.id.btn_account_login -> { // 账号登录
                val account = et_account.text.toString().trim { it <= ' ' }
                val password = et_pwd.text.toString().trim { it <= ' ' }
                // Empty account is checked first, then empty password, then the agreement
                // checkbox. Only when all three pass are the trimmed values sent, with the
                // password as the first argument.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showLong("请输入账号")
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showLong("请输入登录密码")
                } else if (!cb_agreement.isChecked) {
                    ToastUtil.showLong("请先阅读并同意《用户协议》和《隐私政策》")
                } else {
                    mPresenter?.loginByUserName(password, account)
                }
            }

            R.id.iv_wixin_login -> { // 微信第三方登录
                ToastUtil.showLong("暂未开放")
            }

            R.id.tv_forget_pwd -> { // 忘记密码
                startActivity(Intent(this, ForgetPwdActivity::class.java))
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }
}
