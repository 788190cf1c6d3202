/*
 * Lets the user view and edit an automatic reply text together with an on/off switch. On data
 * init, and again on each pull-to-refresh, it asks the presenter to load the stored reply. The
 * result comes back through onAutoReplySuccess, which fills the text field and the switch. The
 * save button copies the trimmed text and the switch state into the single reqBody instance and
 * hands it to the presenter.
 */
package com.cyretix.consultant.work

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.cyretix.consultant.R
import com.cyretix.consultant.common.api.req.SaveAutoReplyReq
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.AutoReplyBean
import com.cyretix.consultant.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_auto_reply_setting.*

class AutoReplySettingActivity : BaseActivity<AutoReplySettingPresenter>() {

    companion object {
        /**
         * Does nothing when context is null, so callers may pass a context that might be absent.
         */
        fun start(context: Context?) {
            if (context != null) {
                context.startActivity(Intent(context, AutoReplySettingActivity::class.java))
            }
        }
    }

    // One request object is reused across saves, and each save overwrites both of its fields
    // before sending.
    val reqBody = SaveAutoReplyReq()

    override fun setPresenter(): AutoReplySettingPresenter = AutoReplySettingPresenter()

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
        btn_save.setOnClickListener(this)
    }

    override fun initData() {
        mPresenter?.getAutoReplyByToken()
        smartRefresh.setOnRefreshListener {
            // The refresh indicator closes at once, not when the reload finishes.
            it.finishRefresh()
            mPresenter?.getAutoReplyByToken()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_save -> {
                // Input that is blank or only whitespace stops here with a toast, and nothing is
                // sent.
                if (TextUtils.isEmpty(et_desc.text.toString().trim())) {
                    ToastUtil.showShort("请输入自动回复内容")
                    return
                }
                reqBody.description = et_desc.text.toString().trim()
                reqBody.isEnable = go_up_switch.isChecked
                mPresenter?.saveAutoReply(reqBody)
            }
        }
    }

    fun onAutoReplySuccess(data: AutoReplyBean?) {
        et_desc.setText(data?.description?:"")
        // A null bean or a null isEnable leaves the switch off.
        go_up_switch.isChecked = data?.isEnable == true
    }

    override fun layoutId(): Int = R.layout.activity_auto_reply_setting

}
