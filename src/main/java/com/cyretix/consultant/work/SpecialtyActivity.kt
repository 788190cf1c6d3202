/*
 * Screen built from activity_specialty. Its only setup makes this activity the listener for the
 * toolbar's left button, and initData does nothing.
 */
package com.cyretix.consultant.work

import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_specialty.*

class SpecialtyActivity : BaseActivity<SpecialtyPresenter>() {

    override fun setPresenter(): SpecialtyPresenter = SpecialtyPresenter()

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_specialty

}
