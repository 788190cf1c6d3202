/*
 * Base for fragment screens: a subclass supplies a layout id and a presenter, and the base
 * inflates the layout, binds the presenter to the fragment and its host activity, then runs
 * initView and initData once the view exists. Clicks pass through a double-tap guard before they
 * reach click. The host must be a BaseActivity, since several methods cast to it.
 */
package com.cyretix.consultant.common.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.utils.DateUtil
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.common.utils.SingleClickUtils
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.login.LoginActivity
import java.util.Date

abstract class BaseFragment<P : BasePresenter<*>> : Fragment(), BaseView, View.OnClickListener {

    var rootView: View? = null
    open var mPresenter: P? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(layoutId(), null)
        // A view made again (back from the back stack) gets a new presenter; the old one lets go.
        mPresenter?.detachView()
        mPresenter = setPresenter()
        mPresenter?.attachView(this)
        // Any other host activity throws ClassCastException here.
        mPresenter?.setContext(activity as BaseActivity<*>)
        return rootView
    }

    abstract fun setPresenter(): P?

    /**
     * 填入布局Id
     */
    abstract fun layoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first, so views set up there are ready when initData fills them.
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()

    /**
     * The presenter lives until onDestroy (or until the view is made again), not onDestroyView.
     * Detaching it also cancels its pending requests.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
        mPresenter = null
    }

    fun setText(view: TextView?, text: String?) {
        if (view != null) {
            view.text = text
        }
    }

    /**
     * 判断是否登录中
     */
    fun isLogin(): Boolean {
        // The stored flag defaults to false, so a missing entry counts as logged out.
        if (SPUtils.getBoolean(MyApplication.application, Contacts.SP_IS_LOGIN, false) == true) {
            return true
        }
        ToastUtil.showLong("请先登录，享受优质购物体~！")
        // When logged out, a long toast is shown, the login screen opens and false is returned.
        LoginActivity.start((activity as BaseActivity<*>), false)
        return false
    }

    override fun onClick(v: View) {
        // Subclasses override click, not onClick; a tap that SingleClickUtils reports as a fast
        // repeat is dropped.
        if (!SingleClickUtils.isFastDoubleClick()) {
            click(v)
        }
    }

    open fun click(v: View) {

    }

    fun drawable(id: Int): Drawable {
        // The !! throws if no drawable is found.
        return ContextCompat.getDrawable((activity as BaseActivity<*>), id)!!
    }

    fun color(id: Int): Int {
        return ContextCompat.getColor((activity as BaseActivity<*>), id)
    }

    /**
     * 用于更新fragment
     */
    open fun upDateFragment(isUpdate: Boolean): Boolean {
        return false
    }

    open fun clearAdapter() {}

    fun getDataString(time: Long): String {
        // Seconds become milliseconds, e.g. 90 gives Date(90000). A day offset of 0 gives the
        // today label, 1 gives tomorrow, and any other offset gives the PATTERN_E format.
        when (DateUtil.getDaysFromToday(Date(time * 1000))) {
            0 -> return "今天"
            1 -> return "明天"
            else -> return DateUtil.getDateFormat(Date(time * 1000), DateUtil.PATTERN_E)
        }
    }

}
