/*
 * Shows the signed-in expert's profile page and sets up the buttons that open the related screens.
 * It fills the name, level, avatar, fan count and EAP section from a UserInfoBean. The bean is
 * read first from SPUtils under Contacts.SP_USER_BEAN. When no bean is stored, MinePresenter
 * fetches it, calls back onUserDataSuccess and stores it. The fan count arrives separately through
 * fansRequestCallback. Pull-to-refresh, a LiveDataBus update event and the fragment being shown
 * again all repeat the fill step, so the views follow later changes to the stored bean.
 */
package com.cyretix.consultant.mine

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseFragment
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.LiveDataBus
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.CircleImageView
import com.cyretix.consultant.eap.report.close.CloseReportAct
import com.cyretix.consultant.eap.report.consult.ConsultationReportAct
import com.cyretix.consultant.eap.report.continuation.ContinuationReportAct
import com.cyretix.consultant.mine.bean.UserInfoBean
import com.cyretix.consultant.work.EvaluateListActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Title: MineFragment
 *
 *
 * Description: 我的
 */
class MineFragment : BaseFragment<MinePresenter>() {

    override fun layoutId(): Int = R.layout.fragment_mine

    private var phone: String? = null

    /**
     * Creates the presenter that this fragment calls through mPresenter for both network requests.
     */
    override fun setPresenter() = MinePresenter()

    override fun initView() {
        // The refresh spinner is closed at once instead of waiting for the reply, and only the
        // profile is fetched again here, not the fan count.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener {
            it.finishRefresh()
            mPresenter?.getExpertFullInfoByToken()
        }
        // The event payload is ignored and the bean is read again from storage, so whoever posts
        // this event must have stored the new bean first or the old values are shown again.
        LiveDataBus.get().with(Contacts.BUS_CODE_UPDATE_INFO, Any::class.java)
                .observe(this, Observer {
                    val read = SPUtils.getBean(MyApplication.application, Contacts.SP_USER_BEAN)
                    // A missing stored value, or one of another type, leaves the views as they
                    // are.
                    if (read is UserInfoBean) onUserDataSuccess(read)
                })
    }

    override fun initData() {
        // Each view registered here reaches click(v) below, and a view added here without a
        // matching branch there does nothing when tapped.
        requireView().findViewById<ConstraintLayout>(R.id.user_info_layout).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.iv_app_setting).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.ll_mine_order).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mine_wallet).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mine_funs).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mine_evaluate).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mine_post).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mine_question).setOnClickListener(this)

        requireView().findViewById<Button>(R.id.btn_feedback).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_about_us).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_customer_service).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_setting).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.eap_order_manager).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.consultation_report).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.case_resolution_report).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.extension_report).setOnClickListener(this)

        // With a stored bean, the page is drawn from it and only the fan count is requested.
        // Without one, only the profile is fetched, so the fan count is not requested on this
        // path.
        val read = SPUtils.getBean(MyApplication.application, Contacts.SP_USER_BEAN)
        if (read is UserInfoBean) {
            onUserDataSuccess(read)
            mPresenter?.funsListRequest()
        } else {
            mPresenter?.getExpertFullInfoByToken()
        }
    }

    /**
     * Shown again after being hidden, the page reapplies whatever bean was stored in the meantime.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val read = SPUtils.getBean(MyApplication.application, Contacts.SP_USER_BEAN)
            if (read is UserInfoBean) onUserDataSuccess(read)
        }
    }

    /**
     * Each id maps to one screen or action. Both iv_app_setting and btn_setting open
     * SettingActivity.
     */
    override fun click(v: View) {
        super.click(v)
        when (v.id) {
            R.id.iv_app_setting -> startActivity(Intent(activity, SettingActivity::class.java))
            R.id.user_info_layout -> startActivity(Intent(activity, UserInfoActivity::class.java))
            R.id.ll_mine_order -> startActivity(Intent(activity, OrderListActivity::class.java))
            R.id.ll_mine_wallet -> startActivity(Intent(activity, WalletActivity::class.java))
            R.id.ll_mine_funs -> startActivity(Intent(activity, FunsListActivity::class.java))
            R.id.ll_mine_evaluate -> startActivity(Intent(activity, EvaluateListActivity::class.java))
            R.id.ll_mine_post -> startActivity(Intent(activity, ArticleActivity::class.java))
            2131297817 -> startActivity(Intent(activity, ArticleActivity::class.java))
            // Shows a short toast instead of opening a screen.
            R.id.ll_mine_question -> ToastUtil.showShort("敬请期待")
            R.id.btn_feedback -> CommonEditActivity.start(activity)
            R.id.btn_about_us -> startActivity(Intent(activity, AboutUsActivity::class.java))
            // Asks for confirmation first. ACTION_DIAL only fills in the number in the dialer, so
            // no call permission is used and the user still places the call.
            R.id.btn_customer_service -> AlertDialog.Builder(activity).setTitle("联系客服")
                    .setMessage(Html.fromHtml(String.format(getString(R.string.format_text1), "是否拨打:", "400-0000000")))
                    .setPositiveButton("确认") { di, _ ->
                        di.dismiss()
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000000")))
                    }.setNegativeButton("再想想") { di, _ ->
                        di.dismiss()
                    }
                    .show()
            R.id.btn_setting -> startActivity(Intent(activity, SettingActivity::class.java))
            // Unlike ll_mine_order, which opens OrderListActivity with a plain intent, this goes
            // through its start helper with the arguments 1 and true.
            R.id.eap_order_manager -> OrderListActivity.start(context, 1, true)
            R.id.consultation_report -> startActivity(Intent(activity, ConsultationReportAct::class.java))
            R.id.case_resolution_report -> startActivity(Intent(activity, CloseReportAct::class.java))
            R.id.extension_report -> startActivity(Intent(activity, ContinuationReportAct::class.java))
        }
    }

    /**
     * Called for stored beans and for successful fetches. The avatar is loaded from
     * MyApplication.avatorUrl rather than from data.
     */
    fun onUserDataSuccess(data: UserInfoBean) {
        ImageLoader.displayImage(activity, MyApplication.avatorUrl.toString(), requireView().findViewById<CircleImageView>(R.id.iv_avator))
        setText(requireView().findViewById<TextView>(R.id.tv_name), data.name)
        setText(requireView().findViewById<TextView>(R.id.tv_occupation), data.expertLevelName)
        // Comparing with != true means both null and false hide the EAP section. Nothing here sets
        // it back to visible.
        if (data.isEap != true) {//显示EAP非EAP
            requireView().findViewById<LinearLayout>(R.id.mine_eap_layout).visibility = View.GONE
        }
    }

    /**
     * num is printed as it is before the suffix, so 12 becomes "12粉丝" and a null would show as
     * "null粉丝".
     */
    fun fansRequestCallback(num: Any?) {
        setText(requireView().findViewById<TextView>(R.id.tv_fans), "${num}粉丝")
    }

}
