/*
 * Phone-replacement screen that only inflates its layout and routes the toolbar's left button to
 * the inherited click handling.
 */
package com.cyretix.consultant.mine

import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_replace_phone.*

class ReplacePhoneActivity : BaseActivity<ReplacePhonePresenter>() {
    override fun setPresenter(): ReplacePhonePresenter {
        return ReplacePhonePresenter()
    }

    // onClick is not overridden here.
    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_replace_phone
    }

    override fun initData() {
    }
}
