package com.cyretix.consultant.common.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewParent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.event.ReLoginEvent
import com.cyretix.consultant.common.manager.AppManager
import com.cyretix.consultant.common.service.ForegroundCoreService
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.common.utils.SingleClickUtils
import com.cyretix.consultant.common.view.ProgressDialogs
import com.cyretix.consultant.common.view.ToolBarLayout
import com.cyretix.consultant.im.IMManager
import com.cyretix.consultant.login.LoginActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the app's screens: layout, presenter, click debounce, loading dialog, EventBus and the
 * activity stack. The P bound is nullable so subclasses may write BaseActivity<XPresenter?>.
 */
abstract class BaseActivity<P : BasePresenter<*>?> : AppCompatActivity(), BaseView, View.OnClickListener {

    // Callers use both mPresenter and getMPresenter(), so the property getter has another JVM name.
    @get:JvmName("presenter")
    var mPresenter: P? = null
    var mCompositeDisposable: CompositeDisposable? = null
    private var mProgressDialog: ProgressDialogs? = null

    fun getMPresenter(): P? = mPresenter

    abstract fun layoutId(): Int

    abstract fun setPresenter(): P?

    abstract fun initView()

    abstract fun initData()

    open fun initStatusBar() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
        setContentView(layoutId())
        mCompositeDisposable = CompositeDisposable()
        mPresenter = setPresenter()
        mPresenter?.attachView(this)
        mPresenter?.setContext(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initStatusBar()
        initView()
        initData()
    }

    override fun onDestroy() {
        mProgressDialog?.closeDialog()
        EventBus.getDefault().unregister(this)
        mCompositeDisposable?.dispose()
        mPresenter?.detachView()
        AppManager.getAppManager().removeActivity(this)
        super.onDestroy()
    }

    /**
     * Taps that come too fast after the last one are dropped. Subclasses override click, or
     * override onClick and call super.
     */
    override fun onClick(v: View) {
        if (!SingleClickUtils.isFastDoubleClick()) {
            click(v)
        }
    }

    /**
     * The left button of a ToolBarLayout closes the screen.
     */
    open fun click(v: View) {
        var parent: ViewParent? = v.parent
        while (parent != null) {
            if (parent is ToolBarLayout) {
                if (v === parent.mLeftButton) finish()
                return
            }
            parent = parent.parent
        }
    }

    open fun clearAdapter() {}

    fun setText(view: TextView?, text: String?) {
        view?.text = text
    }

    fun setHint(view: TextView?, hint: String?) {
        view?.hint = hint
    }

    fun addViewDisposable(disposable: Disposable) {
        mCompositeDisposable?.add(disposable)
    }

    /**
     * Shows the loading dialog; callable from any thread and more than once.
     */
    fun onHttpStart() {
        runOnUiThread {
            if (!isFinishing && !isDestroyed) {
                val dialog = mProgressDialog ?: ProgressDialogs(this).also { mProgressDialog = it }
                dialog.showDialog()
            }
        }
    }

    /**
     * Hides the loading dialog; extra calls do nothing.
     */
    fun onHttpComplete() {
        runOnUiThread { mProgressDialog?.closeDialog() }
    }

    fun toLogin() {
        LoginActivity.start(this, false)
    }

    /**
     * Drops the stored login and IM session and opens the login screen on a new task.
     */
    fun reLogin(event: ReLoginEvent?) {
        if (isFinishing) return
        val app = MyApplication.application
        SPUtils.saveBoolean(app, Contacts.SP_IS_LOGIN, false)
        for (key in arrayOf(Contacts.SP_TOKEN, Contacts.SP_ACCESS_TOKEN, Contacts.SP_REFRESH_TOKEN, Contacts.SP_RONG_CLOUD_TOKEN)) {
            SPUtils.saveString(app, key, "")
        }
        IMManager.getInstance().logout()
        stopService(Intent(this, ForegroundCoreService::class.java))
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /**
     * The IM connect of a login failed: the login is not kept, so the user can try again.
     */
    fun reLoginRong() {
        SPUtils.saveBoolean(MyApplication.application, Contacts.SP_IS_LOGIN, false)
        IMManager.getInstance().logout()
    }

    /**
     * Posted by BaseObserver and TokenInterceptor when the session is over; only the top screen acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReLoginEvent(event: ReLoginEvent) {
        if (AppManager.getAppManager().currentActivity() === this) {
            reLogin(event)
        }
    }
}
