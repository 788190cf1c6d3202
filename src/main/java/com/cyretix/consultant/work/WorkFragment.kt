/*
 * Shows an expert's work dashboard: a profile header, order counts, statistic tiles, three
 * online-status switches and shortcuts to other screens, with requests sent through WorkPresenter
 * and the public on...Success methods writing result beans into the views. The profile is read
 * from SPUtils under Contacts.SP_USER_BEAN on first load, whenever the fragment becomes visible
 * again and whenever LiveDataBus posts BUS_CODE_UPDATE_INFO. It is fetched over the network only
 * when first load finds no cached profile. Every registered view sends its clicks to one onClick,
 * which either opens a screen or asks for an online-status change tagged 10, 1 or 5.
 */
package com.cyretix.consultant.work

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer

import com.cyretix.consultant.R
import com.cyretix.consultant.WebActivity
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseFragment
import com.cyretix.consultant.common.bean.ExpertOnlineStatusBean
import com.cyretix.consultant.common.bean.OrderSummaryInfoBean
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.LiveDataBus
import com.cyretix.consultant.common.utils.SPUtils
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.eap.address.EapAddressAct
import com.cyretix.consultant.eap.company.EapCompanyAct
import com.cyretix.consultant.eap.report.close.CloseReportAct
import com.cyretix.consultant.eap.report.consult.ConsultationReportAct
import com.cyretix.consultant.eap.report.continuation.ContinuationReportAct
import com.cyretix.consultant.mine.ArticleActivity
import com.cyretix.consultant.mine.OrderListActivity
import com.cyretix.consultant.mine.bean.UserInfoBean
import kotlinx.android.synthetic.main.fragment_work.*

class WorkFragment : BaseFragment<WorkPresenter>() {
    // Last profile read from shared preferences; each of the three places that set it passes it
    // straight to onUserDataSuccess, and nothing else in this class reads it.
    private var mUserBean: UserInfoBean? = null

    // Every request below goes through mPresenter with a null-safe call, so if no presenter is
    // present the request is skipped without error.
    override fun setPresenter(): WorkPresenter {
        return WorkPresenter()
    }

    override fun initView() {
        // The spinner is closed at once instead of after the three requests finish, so it gives no
        // sign of when fresh data arrives.
        smartRefresh.setOnRefreshListener { refreshLayout ->
            refreshLayout.finishRefresh()
            mPresenter?.getExpertFullInfoByToken()
            mPresenter?.getExpertOrderDaySummaryInfo()
            mPresenter?.getExpertOnlineStatus(false)
        }
        // The posted payload is ignored and the cached bean is read again, so the sender has to
        // save the new profile before posting; a missing or non-UserInfoBean value leaves the
        // screen unchanged.
        LiveDataBus.get().with(Contacts.BUS_CODE_UPDATE_INFO, Any::class.java)
                .observe(this@WorkFragment, Observer { data ->
                    val userBean = SPUtils.getBean(MyApplication.application, Contacts.SP_USER_BEAN)
                    if (userBean is UserInfoBean) {
                        mUserBean = userBean
                        onUserDataSuccess(mUserBean)
                    }
                })

        // Each of these views sends clicks to onClick; layout_item1 to layout_item15 have no
        // branch there, so tapping them only runs super.onClick.
        iv_customer.setOnClickListener(this)
        top_notify.setOnClickListener(this)
        layout_15.setOnClickListener(this)

        order_item_layout_1.setOnClickListener(this)
        order_item_layout_2.setOnClickListener(this)
        order_item_layout_3.setOnClickListener(this)
        order_item_layout_4.setOnClickListener(this)
        order_item_layout_5.setOnClickListener(this)

        tv_doman1.setOnClickListener(this)
        tv_doman2.setOnClickListener(this)
        tv_doman3.setOnClickListener(this)
        tv_doman4.setOnClickListener(this)
        tv_doman5.setOnClickListener(this)
        tv_doman6.setOnClickListener(this)
        tv_doman7.setOnClickListener(this)
        tv_doman8.setOnClickListener(this)

        layout_item1.setOnClickListener(this)
        layout_item2.setOnClickListener(this)
        layout_item3.setOnClickListener(this)
        layout_item4.setOnClickListener(this)
        layout_item5.setOnClickListener(this)
        layout_item6.setOnClickListener(this)
        layout_item11.setOnClickListener(this)
        layout_item12.setOnClickListener(this)
        layout_item13.setOnClickListener(this)
        layout_item14.setOnClickListener(this)
        layout_item15.setOnClickListener(this)

        // Click listeners are used instead of checked-change listeners, so setting isChecked in
        // code does not send another change request.
        cb_consult_switch.setOnClickListener(this)
        cb_pour_switch.setOnClickListener(this)
        cb_consulting_switch.setOnClickListener(this)

        eap_company.setOnClickListener(this)
        address_manager.setOnClickListener(this)
        eap_question_report.setOnClickListener(this)
        eap_close_report.setOnClickListener(this)
        eap_continue_report.setOnClickListener(this)
        eap_sale_manger.setOnClickListener(this)
    }

    override fun initData() {
        // Passing null fills every count and tile with Contacts.TEXT_PLACEHOLDER before any
        // summary data arrives.
        onUserSummaryDataSuccess(null)
        val userBean = SPUtils.getBean(MyApplication.application, Contacts.SP_USER_BEAN)
        if (userBean is UserInfoBean) {
            mUserBean = userBean
            onUserDataSuccess(mUserBean)
        } else {
            // Only when no cached profile exists is it fetched, here with the flag true, unlike
            // the refresh path.
            mPresenter?.getExpertFullInfoByToken(true)
        }
        mPresenter?.getExpertOrderDaySummaryInfo()
        mPresenter?.getExpertOnlineStatus(false)
    }

    // The tile layout must contain views with ids item_key and item_value; when no value is given
    // the placeholder text is shown.
    fun setItemView(layoutItem: View, key: String?, value: String = Contacts.TEXT_PLACEHOLDER) {
        setText(layoutItem.findViewById<TextView>(R.id.item_key), key)
        setText(layoutItem.findViewById<TextView>(R.id.item_value), value)
    }

    override fun layoutId() = R.layout.fragment_work

    // Runs when the fragment is shown or hidden, not on first display.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val userBean = SPUtils.getBean(MyApplication.application, Contacts.SP_USER_BEAN)
            // If no cached profile exists, nothing is refreshed here, unlike initData, which
            // fetches the profile in that case.
            if (userBean is UserInfoBean) {
                mUserBean = userBean
                onUserDataSuccess(mUserBean)
                // The summary request passes false here, while initData and pull-to-refresh call
                // it with no argument.
                mPresenter?.getExpertOrderDaySummaryInfo(false)
                mPresenter?.getExpertOnlineStatus(false)
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_customer -> {//客服
                //提示
                // The message string is treated as HTML, so format_text1 may carry markup around
                // the two arguments.
                val format = String.format(getString(R.string.format_text1), "是否拨打:", "400-0000000")
                // ACTION_DIAL only opens the dialer with the number filled in; the call is placed
                // by the user, not by this code.
                val alertDialog = AlertDialog.Builder(activity).setTitle("联系客服")
                        .setMessage(Html.fromHtml(format))
                        .setPositiveButton("确认") { dialog, which ->
                            dialog.dismiss()
                            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000000")))
                        }
                        .setNegativeButton("再想想") { dialog, which ->
                            dialog.dismiss()
                        }
                alertDialog.show()
            }
            R.id.top_notify -> {//通知
                WebActivity.start(activity, "心理咨询师职业道德准则", null, 3)
            }
            // The order layouts map to list codes as 1→1, 2→2, 3→0, 4→3, 5→5; OrderListActivity
            // gives these codes their meaning.
            R.id.order_item_layout_1 -> {
                OrderListActivity.start(context, 1)
            }
            R.id.order_item_layout_2 -> {
                OrderListActivity.start(context, 2)
            }
            R.id.order_item_layout_3 -> {
                OrderListActivity.start(context, 0)
            }
            R.id.order_item_layout_4 -> {
                OrderListActivity.start(context, 3)
            }
            R.id.order_item_layout_5 -> {
                OrderListActivity.start(context, 5)
            }
            R.id.tv_doman1 -> {
                startActivity(Intent(activity, TimeSettingActivity::class.java))
            }
            R.id.tv_doman2 -> {
                // The same screen is opened from the EAP entry below with true, so the flag is
                // what tells the two entries apart.
                GoodsManageActivity.start(activity, false)
            }
            R.id.tv_doman3 -> {
                PourSettingActivity.start(context)
            }
            R.id.tv_doman4 -> {
                ConsultingSettingActivity.start(context)
            }
            R.id.tv_doman5 -> {
                AutoReplySettingActivity.start(context)
            }
            R.id.tv_doman6 -> {
                EvaluateListActivity.start(context)
            }
            R.id.tv_doman7 -> {
                // tv_doman7 and tv_doman8 only show a toast and open nothing.
                ToastUtil.showLong("暂未开放")
            }
            R.id.tv_doman8 -> {
                ToastUtil.showLong("暂未开放")
            }

            R.id.layout_15 -> {
                startActivity(Intent(activity, ArticleActivity::class.java))
            }

            R.id.eap_company -> {
                startActivity(Intent(activity, EapCompanyAct::class.java))
            }
            R.id.address_manager -> {
                startActivity(Intent(activity, EapAddressAct::class.java))
            }
            R.id.eap_question_report -> {
                startActivity(Intent(activity, ConsultationReportAct::class.java))
            }
            R.id.eap_close_report -> {
                startActivity(Intent(activity, CloseReportAct::class.java))
            }
            R.id.eap_continue_report -> {
                startActivity(Intent(activity, ContinuationReportAct::class.java))
            }
            R.id.eap_sale_manger -> {
                GoodsManageActivity.start(activity, true)
            }

            R.id.cb_consult_switch -> {
                // A CheckBox has already flipped isChecked when its click listener runs, so this
                // sends the state the user chose. The codes 10, 1 and 5 must match
                // the ones handled in onChangeOnlineStatusSuccess.
                mPresenter?.changeOnlineStatus(10, cb_consult_switch.isChecked)
            }
            R.id.cb_pour_switch -> {
                mPresenter?.changeOnlineStatus(1, cb_pour_switch.isChecked)
            }
            R.id.cb_consulting_switch -> {
                mPresenter?.changeOnlineStatus(5, cb_consulting_switch.isChecked)
            }
        }
    }

    // A null bean changes nothing, so the previous header stays on screen.
    fun onUserDataSuccess(data: UserInfoBean?) {
        data?.run {
            // The avatar URL comes from MyApplication, not from the bean being shown.
            ImageLoader.displayImage(activity, MyApplication.getAvatorUrl().toString(), iv_avator)
            setText(tv_nickname, name)
            // isEap is nullable, so both null and false hide the three EAP sections; nothing here
            // sets them back to VISIBLE, so once hidden they stay hidden while this view exists.
            if (isEap != true) {
                eap_layout_1.visibility = View.GONE
                eap_layout_2.visibility = View.GONE
                eap_layout_3.visibility = View.GONE
            }
        }
    }

    fun onUserSummaryDataSuccess(data: OrderSummaryInfoBean?) {
        // Each field falls back to the placeholder on its own, whether the whole bean or just that
        // field is null; with a bean whose totalCount is present but whose refundRate is null,
        // tv_value1 shows the count and layout_item4 shows the placeholder.
        setText(tv_value1, data?.totalCount ?: Contacts.TEXT_PLACEHOLDER)
        setText(tv_value2, data?.waitPayCount ?: Contacts.TEXT_PLACEHOLDER)
        setText(tv_value3, data?.waitComfirmCount ?: Contacts.TEXT_PLACEHOLDER)
        setText(tv_value4, data?.waitConsultCount ?: Contacts.TEXT_PLACEHOLDER)
        setText(tv_value5, data?.waitCommentCount ?: Contacts.TEXT_PLACEHOLDER)
        setText(tv_value12, data?.estimateInCome ?: Contacts.TEXT_PLACEHOLDER)
        setText(tv_value13, data?.consultCount ?: Contacts.TEXT_PLACEHOLDER)
        setText(tv_value14, data?.listenCount ?: Contacts.TEXT_PLACEHOLDER)
        setText(tv_value15, data?.visitorCount ?: Contacts.TEXT_PLACEHOLDER)

        setItemView(layout_item1, "单客时长", data?.averageTimeLength ?: Contacts.TEXT_PLACEHOLDER)
        setItemView(layout_item2, "待服务时长", data?.waitServiceTimeLength
                ?: Contacts.TEXT_PLACEHOLDER)
        setItemView(layout_item3, "回购率", data?.buyBlackRate ?: Contacts.TEXT_PLACEHOLDER)
        setItemView(layout_item4, "退单率", data?.refundRate ?: Contacts.TEXT_PLACEHOLDER)
        setItemView(layout_item5, "已售时长", data?.totalSaleTimeLength ?: Contacts.TEXT_PLACEHOLDER)
        setItemView(layout_item6, "已服务时长", data?.totalServiceTimeLength
                ?: Contacts.TEXT_PLACEHOLDER)
        // These five tiles show the placeholder whatever data is passed in.
        setItemView(layout_item11, "用户管理", Contacts.TEXT_PLACEHOLDER)
        setItemView(layout_item12, "文章案例", Contacts.TEXT_PLACEHOLDER)
        setItemView(layout_item13, "感谢", Contacts.TEXT_PLACEHOLDER)
        setItemView(layout_item14, "粉丝", Contacts.TEXT_PLACEHOLDER)
        setItemView(layout_item15, "公益解答", Contacts.TEXT_PLACEHOLDER)
    }

    // All three switches are overwritten with the server state: listenOnline sets the pour switch,
    // immediatelyOnline the consulting switch and consultOnline the consult switch.
    fun onExpertOnlineStatusSuccess(data: ExpertOnlineStatusBean) {
        cb_pour_switch.isChecked = data.listenOnline
        cb_consulting_switch.isChecked = data.immediatelyOnline
        cb_consult_switch.isChecked = data.consultOnline
    }

    // The codes match the ones sent from onClick: 10 for consult, 1 for pour, 5 for consulting;
    // any other code changes no switch.
    fun onChangeOnlineStatusSuccess(onlineStatusType: Int, open: Boolean) {
        when(onlineStatusType) {
            10 -> cb_consult_switch.isChecked = open
            1 -> cb_pour_switch.isChecked = open
            5 -> cb_consulting_switch.isChecked = open
        }
    }
}
