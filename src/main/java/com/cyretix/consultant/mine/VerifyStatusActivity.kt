/*
 * Shows an expert's identity and qualification review progress as an image, a status line and one
 * action button, and sends the button to the next step. The statuses come either as launch extras
 * from start or, when both are empty, from VerifyStatusPresenter, which calls back onDataSuccess.
 * The private initView(identStatus, certificateStatus) renderer and the button branch in onClick
 * walk the same ordered chain of status checks, so the label shown and the screen the button opens
 * stay in step. A change to one chain needs the same change in the other. onClick reads the stored
 * status fields, not the views.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.manager.AppManager
import com.cyretix.consultant.common.view.ToolBarLayout
import com.cyretix.consultant.login.LoginActivity
import com.cyretix.consultant.mine.bean.VerifyStatusBean

class VerifyStatusActivity : BaseActivity<VerifyStatusPresenter>() {
    private var expertId: String? = null
    /**
     * Null means the status is not yet known; a tap on the layout fetches again while either
     * status field is null.
     */
    private var identStatus: String? = null
    private var certificateStatus: String? = null
    private var telCode: String? = null

    override fun setPresenter(): VerifyStatusPresenter = VerifyStatusPresenter()

    override fun layoutId(): Int {
        return R.layout.activity_verify_status
    }


    override fun initView() {
        identStatus = intent.getStringExtra(Contacts.INTENT_A)
        certificateStatus = intent.getStringExtra(Contacts.INTENT_B)
        expertId = intent.getStringExtra(Contacts.INTENT_UID)
        telCode = intent.getStringExtra(Contacts.INTENT_TEL_CODE)
        // When neither status is given, as with start's defaults, both are loaded from the server.
        // Otherwise the given values are rendered at once, even if one of them is missing, and the
        // renderer treats a missing one like WaitUpload.
        if (TextUtils.isEmpty(identStatus) && TextUtils.isEmpty(certificateStatus)) {
            mPresenter?.GetExpertReviewedStateByToken()
        } else {
            initView(identStatus, certificateStatus)
        }

        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<Button>(R.id.button).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout).setOnClickListener(this)
    }
    private fun initView(identStatus: String?, certificateStatus: String?) {
        // The button is made visible first because the certificate-Reviewing branch hides it, and
        // this renderer can run again after a refetch.
        findViewById<Button>(R.id.button).visibility = View.VISIBLE
        // Order matters here. Identity states are checked first, so certificate states only show
        // once identity is past Reviewing, AuthNotPass and WaitUpload or empty. For example,
        // identity AuthPass with certificate Reviewing skips the first three branches and lands on
        // the success image with the button hidden.
        if ("Reviewing" == identStatus) {
            findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.ic_status_reviewing)
            setText(findViewById<TextView>(R.id.textView2), "身份认证审核中...")
            if ("WaitUpload" == certificateStatus || TextUtils.isEmpty(certificateStatus)) {
                setText(findViewById<TextView>(R.id.button), "下一步，资质认证")
            } else {
                setText(findViewById<TextView>(R.id.button), "身份认证审核中...")
            }
        } else if ("AuthNotPass" == identStatus) {
            findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.ic_status_err)
            setText(findViewById<TextView>(R.id.textView2), "身份认证失败，请重新认证")
            setText(findViewById<TextView>(R.id.button), "重新认证")
        } else if ("WaitUpload" == identStatus || TextUtils.isEmpty(identStatus)) {
            findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.ic_status_err)
            setText(findViewById<TextView>(R.id.textView2), "未进行身份认证")
            setText(findViewById<TextView>(R.id.button), "身份认证")
        } else if ("Reviewing" == certificateStatus) {
            findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.ic_status_success)
            setText(findViewById<TextView>(R.id.textView2), "资质认证完成，请等待审核")
            findViewById<Button>(R.id.button).visibility = View.GONE
            setText(findViewById<TextView>(R.id.button), "资质认证审核中...")
        } else if ("AuthNotPass" == certificateStatus) {
            findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.ic_status_err)
            setText(findViewById<TextView>(R.id.textView2), "资质认证失败，请重新认证")
            setText(findViewById<TextView>(R.id.button), "重新认证")
        } else if ("WaitUpload" == certificateStatus || TextUtils.isEmpty(certificateStatus)) {
            findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.ic_status_err)
            setText(findViewById<TextView>(R.id.textView2), "未进行资质认证")
            setText(findViewById<TextView>(R.id.button), "资质认证")
        } else if ("AuthPass" == identStatus) {
            findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.ic_status_success)
            setText(findViewById<TextView>(R.id.textView2), "身份认证完成")
            setText(findViewById<TextView>(R.id.button), "下一步，资质认证")
        }
    }

    fun onDataSuccess(data: VerifyStatusBean?) {

        // Nulls are stored as WaitUpload so both fields become non-null, which stops the layout
        // tap in onClick from fetching again. The renderer gets the raw values but reaches the
        // same branches for null through its isEmpty checks.
        identStatus = data?.identityReviewedState ?: "WaitUpload"
        certificateStatus = data?.certificateReviewedState ?: "WaitUpload"
        // This replaces any id that came from the launch extras, even when the server gives null.
        expertId = data?.expertId
        initView(data?.identityReviewedState, data?.certificateReviewedState)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // These checks mirror the renderer's branch order so each label leads to its matching
            // screen. For example, identity Reviewing with certificate WaitUpload showed the
            // next-step label and opens QulificationAddActivity with a null second argument.
            R.id.button -> {
                if ("Reviewing" == identStatus) {
                    if ("WaitUpload" == certificateStatus || TextUtils.isEmpty(certificateStatus)) {
                        QulificationAddActivity.start(this, null, expertId)
                    } else {
                        LoginActivity.start(this, false)
                    }
                } else if ("AuthNotPass" == identStatus) {
                    VerifyIdentGuideActivity.start(this, expertId, telCode)
                } else if ("WaitUpload" == identStatus || TextUtils.isEmpty(identStatus)) {
                    VerifyIdentGuideActivity.start(
                        this,
                        expertId,
                        telCode
                    )
                } else if ("AuthNotPass" == certificateStatus) {
                    QulificationAddActivity.start(this, null, expertId)
                } else if ("WaitUpload" == certificateStatus || TextUtils.isEmpty(certificateStatus)) {
                    QulificationAddActivity.start(this, null, expertId)
                } else if ("Reviewing" == certificateStatus) {
                    AppManager.getAppManager().finishAllActivity(LoginActivity::class.java)
                } else if ("AuthPass" == identStatus) {
                    QulificationAddActivity.start(this, null, expertId)
                }
                // This runs after whichever branch fired, and also when none matched, so every tap
                // on the button closes this screen.
                finish()
            }
            R.id.layout -> {
                // A refetch happens only while a status is still unknown, that is, after a launch
                // without it and before any successful fetch.
                if (identStatus == null || certificateStatus == null) {
                    mPresenter?.GetExpertReviewedStateByToken()
                }
            }
        }
    }

    companion object {
        fun start(
            context: Context?,
            identStatus: String? = null,
            certificateStatus: String? = null,
            expertId: String? = null,
            telCode: String? = null
        ) {
            // A null context makes this call do nothing.
            if (context != null) {
                // Null arguments are stored as null extras and read back as null, so a call with
                // only a context makes initView fetch the statuses from the server.
                val intent = Intent(context, VerifyStatusActivity::class.java)
                    .putExtra(Contacts.INTENT_A, identStatus)
                    .putExtra(
                        Contacts.INTENT_B,
                        certificateStatus
                    ).putExtra(Contacts.INTENT_UID, expertId)
                    .putExtra(Contacts.INTENT_TEL_CODE, telCode)
                context.startActivity(
                    intent
                )
            }
        }
    }

    override fun initData() {

    }
}
