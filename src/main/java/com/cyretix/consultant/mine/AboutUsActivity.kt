/*
 * Shows a static about screen with a white status bar and dark status icons, a fixed version
 * label, and two text rows that each open WebActivity for an agreement page.
 */
package com.cyretix.consultant.mine

import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.WebActivity
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.base.BasePresenter
import com.cyretix.consultant.common.base.BaseView
import com.cyretix.consultant.common.view.ToolBarLayout

class AboutUsActivity : BaseActivity<BasePresenter<BaseView>>() {

    override fun setPresenter(): BasePresenter<BaseView> {
        return BasePresenter()
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f).init()
    }

    override fun initView() {
        val toolBar = findViewById<ToolBarLayout>(R.id.toolBar)
        toolBar.setLeftButtonOnClickListener(this)
        // The version text is a literal here, so it has to be edited by hand whenever the app
        // version changes.
        setText(findViewById<TextView>(R.id.tv_version),"For Android V3.0.8")
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy_agreement).setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * Calls super first, then handles only the two agreement ids; each opens WebActivity with its
     * own title and a last argument of 0 or 1, and any other clicked id is left to super.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.tv_user_agreement->WebActivity.start(this, "用户协议", "", 0)
            R.id.tv_privacy_agreement->{
                WebActivity.start(this, "隐私政策", "", 1)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_about_us
    }
}
