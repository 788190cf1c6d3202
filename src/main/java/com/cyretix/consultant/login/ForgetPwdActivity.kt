/*
 * Drives the forgot-password screen: it reads the area code, phone, verification code and two
 * password fields, and hands requests to ForgetPwdPresenter. Taps reach click, which opens the
 * area-code picker, asks the presenter to send an SMS code, or validates the input and asks it to
 * reset the password. The presenter calls back onSmsSuccess, which starts a 60-tick countdown that
 * keeps the code button disabled, or onForgetPwdSuccess, which closes the screen. The countdown
 * subscriber is kept in a field so onDestroy can dispose it.
 */
package com.cyretix.consultant.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.RxSchedulers
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CountryCodeItemBean
import com.cyretix.consultant.common.utils.CheckUtil
import com.cyretix.consultant.common.utils.MobileUtil
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

import java.util.concurrent.TimeUnit

class ForgetPwdActivity : BaseActivity<ForgetPwdPresenter>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ForgetPwdActivity::class.java))
        }
    }

    /**
     * Set by startTimeDown and disposed in onDestroy, so the interval thread stops ticking once
     * the screen is destroyed.
     */
    private var mTimeDownSubscriber: DisposableSubscriber<Long>? = null
    /**
     * Starts as +86 and is replaced by the picker result; a null value blocks the SMS request in
     * click.
     */
    private var mCodeItemBean: CountryCodeItemBean? = CountryCodeItemBean("+86")


    override fun onDestroy() {
        super.onDestroy()
        //销毁定时器
        if (null != mTimeDownSubscriber && !mTimeDownSubscriber!!.isDisposed) {
            mTimeDownSubscriber!!.dispose()
            mTimeDownSubscriber = null
        }
    }

    override fun setPresenter(): ForgetPwdPresenter {
        return ForgetPwdPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_area_code).setOnClickListener(this)
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<TextView>(R.id.forget_pwd_auth_code).setOnClickListener(this)
        findViewById<TextView>(R.id.forget_pwd_submit).setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * Disabling the code button also stops a second SMS request until the countdown ends.
     * interval(0, 1s) emits 0 at once and then one value per second, and take(60) completes after
     * the 60th value, so the button comes back about 59 seconds after the start.
     */
    fun startTimeDown() {
        findViewById<TextView>(R.id.forget_pwd_auth_code).isEnabled = false
        mTimeDownSubscriber = object : DisposableSubscriber<Long>() {
            override fun onNext(t: Long) {
                // t runs from 0 to 59, so the label goes from 60秒 down to 1秒.
                setText(findViewById<TextView>(R.id.forget_pwd_auth_code), String.format("%d秒", 60 - t))
            }

            override fun onError(t: Throwable?) {
            }

            // Runs right after the 60th tick and restores the button and its original label.
            override fun onComplete() {
                findViewById<TextView>(R.id.forget_pwd_auth_code).isEnabled = true
                setText(findViewById<TextView>(R.id.forget_pwd_auth_code), "获取验证码")
                if (mTimeDownSubscriber != null) {
                    if(mTimeDownSubscriber!!.isDisposed){
                        mTimeDownSubscriber!!.dispose()
                    }
                }
            }
        }

        //1s一次
        Flowable.interval(0, 1, TimeUnit.SECONDS, Schedulers.newThread())
                //总共60s
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transform(mPresenter))
                .subscribe(mTimeDownSubscriber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the area-code picker result, launched with this request code from click, is
        // handled.
        if (resultCode == Activity.RESULT_OK && requestCode == Contacts.RESULT_CODE_AREA_CODE) {
            // A missing intent or extra leaves mCodeItemBean null, so the next code request shows
            // the choose-area-code toast instead of calling the presenter.
            mCodeItemBean = data?.getParcelableExtra(Contacts.INTENT_OBJ)
            setText(findViewById<TextView>(R.id.tv_area_code), mCodeItemBean?.telCode)
        }
    }

    override fun click(v: View) {
        super.click(v)
        when (v.id) {
            R.id.tv_area_code ->
                startActivityForResult(Intent(this, AreaCodeActivity::class.java), Contacts.RESULT_CODE_AREA_CODE)

            R.id.forget_pwd_auth_code -> {
                val phone = findViewById<EditText>(R.id.forget_pwd_input_phone).text.toString()
                val code = mCodeItemBean?.telCode
                if (null == code) {
                    ToastUtil.showLong("请选择手机号区号")
                    return
                }
                if (!CheckUtil.isMobile(phone)) {
                    return
                }
                // The countdown starts only when the presenter reports success through
                // onSmsSuccess, not on the tap itself.
                mPresenter?.requestAuthCode(phone, code)
            }

            R.id.forget_pwd_submit -> {
                // All four fields are trimmed before validation, so surrounding spaces never reach
                // the request.
                val phone = findViewById<EditText>(R.id.forget_pwd_input_phone).text.toString().trim()
                val authCode = findViewById<EditText>(R.id.forget_pwd_input_auth_code).text.toString().trim()
                val newPwd = findViewById<EditText>(R.id.forget_pwd_input_pwd).text.toString().trim()
                val againPwd = findViewById<EditText>(R.id.forget_pwd_input_again).text.toString().trim()

                if (!checkInput(phone, authCode, newPwd, againPwd)) {
                    return
                }

                mPresenter?.forgetPwd(phone, authCode, newPwd, againPwd)
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one short toast:
     * empty phone, phone format, empty code, empty password, password format, then the two
     * passwords must match.
     */
    private fun checkInput(mobile: String, authCode: String, newPwd: String, againPwd: String): Boolean {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShort(getString(R.string.empty_phone))
            return false
        }
        if (!MobileUtil.isMobile(mobile)) {
            ToastUtil.showShort(getString(R.string.error_phone))
            return false
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.showShort(getString(R.string.empty_auth_code))
            return false
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showShort(getString(R.string.empty_new_pwd))
            return false
        }

        if (!MobileUtil.isPwd(newPwd)) {
            ToastUtil.showShort(getString(R.string.error_pwd))
            return false
        }

        if (againPwd != newPwd) {
            ToastUtil.showShort(getString(R.string.error_again_pwd))
            return false
        }

        return true
    }


    /**
     * Called by the presenter once the SMS request succeeds; it begins the resend countdown.
     */
    fun onSmsSuccess() {
        startTimeDown()
        ToastUtil.showShort(getString(R.string.succoss_sms))
    }

    fun onForgetPwdSuccess() {
        finish()
        ToastUtil.showShort(getString(R.string.succoss_forget_pwd))
    }
}
