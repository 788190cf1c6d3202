/*
 * Shows one order's request to change its consultation time and lets the user act on it. The order
 * id comes in through the intent, and the presenter loads the record on every resume and on every
 * pull-to-refresh. The loaded record sets the texts and chooses which buttons are visible. Cancel,
 * agree and refuse build a request from the stored record's id and send it through the presenter.
 * Each success callback hides the action buttons, shows a toast and loads the record again, and
 * that reload sets the buttons once more.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.NewOrderDateBean
import com.cyretix.consultant.common.bean.ReviewOrderResetDateReq
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class OrderTimeSettingActivity: BaseActivity<OrderTimeSettingPresenter>() {

    /**
     * Read from the intent extra, and null if the extra is missing; it is passed unchanged to
     * every fetch and to the resubmit screen.
     */
    private var orderId: String? = null

    /**
     * The record from the last successful fetch; the cancel, agree and refuse handlers return
     * early until it is set.
     */
    private var mDetailData: NewOrderDateBean? = null

    companion object {
        /**
         * Does nothing when context is null; the id is stored under Contacts.INTENT_ID, the same
         * key initView reads.
         */
        fun start(context: Context?, orderID: String?) {
            context?.run {
                val intent = Intent(this, OrderTimeSettingActivity::class.java)
                    .putExtra(Contacts.INTENT_ID, orderID)
                this.startActivity(intent)
            }
        }
    }

    override fun setPresenter(): OrderTimeSettingPresenter? {
        return OrderTimeSettingPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_order_time_setting
    }

    override fun initView() {
        orderId = intent.getStringExtra(Contacts.INTENT_ID)
    }

    override fun initData() {
        findViewById<ToolBarLayout>(R.id.toolBar)
            .setLeftButtonOnClickListener(this)
        findViewById<Button>(R.id.btn_reset_time_agree).setOnClickListener(this)
        findViewById<Button>(R.id.btn_reset_time_again).setOnClickListener(this)
        findViewById<Button>(R.id.btn_reset_time_cancel).setOnClickListener(this)
        findViewById<Button>(R.id.btn_reset_time_refuse).setOnClickListener(this)
        // 下拉刷新
        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener {
            // The spinner is closed at once, and the new data arrives later through
            // onNewOrderResetConsultDateSuccess.
            findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
            mPresenter?.GetNewOrderResetConsultDateByOrderId(orderId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the foreground, so changes made in the resubmit screen show when
        // the user comes back.
        mPresenter?.GetNewOrderResetConsultDateByOrderId(orderId)
    }

    fun onNewOrderResetConsultDateSuccess(data: NewOrderDateBean?) {
        mDetailData = data
        findViewById<TextView>(R.id.subtilte_tv).let {
            // The subtitle says the user started the change only when isInitiator is true; false
            // or null both choose the other-party text.
            setText(it, if (data?.isInitiator == true) "我发起的咨询时段改期" else "对方发起的咨询时段改期")
        }
        findViewById<TextView>(R.id.order_time).let {
            setText(it, data?.appointmentFullDate)
        }
        findViewById<TextView>(R.id.order_reset_time_status).let {
            setText(it, data?.reviewedStateName)
        }
        findViewById<TextView>(R.id.order_reset_time_remark).let {
            setText(it, data?.description)
        }
        // Chooses one of three button sets; for example isInitiator false with reviewedState 1
        // shows only agree_layout with agree and refuse. If isInitiator is null while
        // reviewedState is 1, no branch runs and the buttons keep their earlier visibility.
        if (data?.isInitiator == true && data?.reviewedState == 1) {
            // 可以取消该流程
            findViewById<Button>(R.id.btn_reset_time_cancel).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.agree_layout).visibility = View.GONE
            findViewById<Button>(R.id.btn_reset_time_again).visibility = View.GONE
        } else if (data?.isInitiator == false && data?.reviewedState == 1) {
            // 对方发起，可以审核
            findViewById<LinearLayout>(R.id.agree_layout).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_reset_time_cancel).visibility = View.GONE
            findViewById<Button>(R.id.btn_reset_time_again).visibility = View.GONE
        } else if (data?.reviewedState != 1) {
            findViewById<Button>(R.id.btn_reset_time_again).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.agree_layout).visibility = View.GONE
            findViewById<Button>(R.id.btn_reset_time_cancel).visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.btn_reset_time_again -> {
                // 再次提交
                OrderTimeResetActivity.start(this, orderId, OrderTimeResetActivity.modifyTypeApply)
            }
            R.id.btn_reset_time_cancel -> {
                // 取消时间变更
                mDetailData?: return
                mPresenter?: return
                val req = ReviewOrderResetDateReq()
                // The id sent is that of the time-change record, not the order id.
                req.orderResetConsultDateId = mDetailData!!.id
                mPresenter!!.CancelOrderResetConsultDate(req)
            }
            R.id.btn_reset_time_agree -> {
                // 同意变更
                mDetailData?: return
                mPresenter?: return
                val req = ReviewOrderResetDateReq()
                req.orderResetConsultDateId = mDetailData!!.id
                // 10 is the value sent by the agree button; it is carried back to the success
                // callback.
                req.orderResetDateReviewedStateType = 10
                mPresenter!!.ReviewedOrderResetConsultDate(req)
            }
            R.id.btn_reset_time_refuse -> {
                // 拒绝变更
                mDetailData?: return
                mPresenter?: return
                val req = ReviewOrderResetDateReq()
                req.orderResetConsultDateId = mDetailData!!.id
                // 5 is the value sent by the refuse button, and the success callback shows the
                // rejected toast only for 5.
                req.orderResetDateReviewedStateType = 5
                mPresenter!!.ReviewedOrderResetConsultDate(req)
            }
        }
    }

    fun onCancelOrderResetSuccess() {
        // Hides every action control at once so none can be pressed before the reload shows the
        // new set.
        findViewById<LinearLayout>(R.id.agree_layout).visibility = View.GONE
        findViewById<Button>(R.id.btn_reset_time_cancel).visibility = View.GONE
        findViewById<Button>(R.id.btn_reset_time_again).visibility = View.GONE
        mPresenter?.GetNewOrderResetConsultDateByOrderId(orderId)
        ToastUtil.showLong("取消预约改期成功")
    }

    /**
     * The type comes from the request that was sent, because the review response body is not used.
     */
    fun onReviewedOrderResetConsultDateSuccess(orderResetDateReviewedStateType: Int?) {
        findViewById<LinearLayout>(R.id.agree_layout).visibility = View.GONE
        findViewById<Button>(R.id.btn_reset_time_cancel).visibility = View.GONE
        findViewById<Button>(R.id.btn_reset_time_again).visibility = View.GONE
        mPresenter?.GetNewOrderResetConsultDateByOrderId(orderId)
        if (orderResetDateReviewedStateType == 5) {
            ToastUtil.showLong("已驳回")
        } else {
            ToastUtil.showLong("已同意")
        }
    }

}
