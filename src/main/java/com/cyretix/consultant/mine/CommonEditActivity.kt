/*
 * Edits one piece of free text and submits it. The kind of text is chosen by an integer index in
 * the start intent. The index sets the toolbar title and the hint, and it picks which presenter
 * call the submit button makes. Optional starting text also comes from the intent.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_common_edit.*

/**
 * - [Contacts.INTENT_CONTENT] 默认内容
 */
class CommonEditActivity : BaseActivity<CommonEditPresenter>() {
    private var mIndex: Int = 0

    companion object {

        /**
         * A null context makes this do nothing. The defaults, index 0 and no content, open the
         * index-0 form.
         */
        fun start(context: Context?, index: Int = 0, content: String? = null) {
            context ?: return
            context.startActivity(
                Intent(context, CommonEditActivity::class.java)
                    .putExtra(Contacts.INTENT_CONTENT, content)
                    .putExtra(Contacts.INTENT_INDEX, index)

            )
        }

    }

    override fun setPresenter(): CommonEditPresenter = CommonEditPresenter()

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
             // The index is read before the title is chosen, and a missing extra falls back to 0.
             mIndex=intent.getIntExtra(Contacts.INTENT_INDEX,0)
        val contentExt = intent.getStringExtra(Contacts.INTENT_CONTENT)
        setText(et_content, contentExt)
        toolBar.setTitle(
                when (mIndex) {
                0 -> "意见反馈"
                1 -> "个人寄语"
                2 -> "个人简介"
                3 -> "咨询风格"
                else -> "意见反馈"
            }
        )
        // The hint reuses the title just set, so index 2 gives "请输入个人简介".
        setHint(et_content, "请输入${toolBar.titleText}")

    }

    override fun initData() {
        btn_submit.setOnClickListener {
            val text = et_content.text.toString().trim()
            // The text is trimmed first, so input made only of whitespace counts as empty. In that
            // case a prompt toast is shown and nothing is sent.
            if (TextUtils.isEmpty(text)) return@setOnClickListener ToastUtil.showLong("请输入${toolBar.titleText}")
            when (mIndex) {
                1 -> mPresenter?.updateExpertPersonalMessage(text)
                2 -> mPresenter?.updateExpertDescription(text)
                3 -> mPresenter?.updateExpertConsultStyle(text)
                else -> {
                    ToastUtil.showLong("成功")
                }
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_common_edit
}
