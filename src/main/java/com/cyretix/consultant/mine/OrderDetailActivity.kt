/*
 * Shows the details of one consultation order. It reads the order id from the launching intent and
 * asks the presenter for the order and for the client's profile. The presenter hands results back
 * through onDataSuccess and onUserProfile, which fill the detail rows, the reschedule panel and a
 * four-step progress bar. The order is reloaded on pull-to-refresh, after a successful cancel, and
 * on return from the reschedule screen. The chat button first requests audio, camera and storage
 * permissions; once they are granted, it opens a private conversation with the order's user.
 */
package com.cyretix.consultant.mine

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baoyachi.stepview.HorizontalStepView
import com.baoyachi.stepview.bean.StepBean
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.OrderDetailBean
import com.cyretix.consultant.common.bean.ReviewOrderResetDateReq
import com.cyretix.consultant.common.bean.UserProfileInfo
import com.cyretix.consultant.common.callback.SelectPhotoPermissionListener2
import com.cyretix.consultant.common.permission.PermissionTipsPop
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation

/**
 * Implements SelectPhotoPermissionListener2 so that doRequestPermissions can report a grant back
 * through onPermissionRequestSuccess.
 */
class OrderDetailActivity :BaseActivity<OrderDetailPresenter>(), SelectPhotoPermissionListener2
{
    override fun setPresenter(): OrderDetailPresenter = OrderDetailPresenter()

    override fun layoutId(): Int = R.layout.activity_order_detail

    // Stays null when the intent carries no id; getOrderById is then called with null, and the
    // profile request is skipped.
    private var orderId:String? = null
    // Assigned only by onUserProfile, and only with a non-null value; until then the profile
    // button does nothing.
    private lateinit var userProfileInfo : UserProfileInfo
    // The last order passed to onDataSuccess; the chat button, the cancel dialog and the
    // permission callback all read their ids from it.
    private var mOrderInfo : OrderDetailBean? = null
    // Reused across loads; onDataSuccess clears and refills it each time.
    private var stepsBeanList = mutableListOf<StepBean>()
    // Marks that the reschedule screen was opened, so the next onResume reloads the order.
    private var mModifyOrderDate : Boolean = false

    companion object {
        /**
         * Does nothing when context is null; a null orderId still launches the screen.
         */
        fun start(context: Context?, orderId: String?) {
            context?.startActivity(
                Intent(
                    context,
                    OrderDetailActivity::class.java
                ).putExtra(Contacts.INTENT_ID, orderId)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared on every resume, so one trip to the reschedule screen causes exactly
        // one reload.
        if(mModifyOrderDate){
            getMPresenter()?.getOrderById(orderId)
        }
        mModifyOrderDate = false
    }

    override fun initView() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        orderId = intent.getStringExtra(Contacts.INTENT_ID)
        // 订单详情数据
        getMPresenter()?.getOrderById(orderId)
        // 获取个人档案
        orderId?.apply {
            getMPresenter()?.getUserProfileByOrderId(this)
        }

        //设置假数据
        val orderDetailBean = OrderDetailBean()
        // State 5 marks only the first step as completed, so the placeholder shows the order as
        // awaiting payment until a real load overwrites mOrderInfo and the views.
        orderDetailBean.orderState = 5
        orderDetailBean.orderStateName = "待付款"
        onDataSuccess(orderDetailBean)

        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener {
            // The spinner is stopped at once; it does not wait for the reload to finish.
            it.finishRefresh()
            getMPresenter()?.getOrderById(orderId)
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // With no order loaded, or a blank userId, the tap does nothing and no permission
            // prompt appears.
            mOrderInfo?.userId?.takeIf { !it.isNullOrBlank() }?.apply {
                initPermission()
            }
        }

        findViewById<TextView>(R.id.modify_reset_time).setOnClickListener {
            OrderTimeResetActivity.start(this, orderId, OrderTimeResetActivity.modifyTypeModify)
            // The flag is set after the launch call; the reload happens when this activity
            // resumes.
            mModifyOrderDate = true
        }

        findViewById<TextView>(R.id.cancel_reset_time).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("系统提示")//标题
                .setMessage("是否取消改期申请")//内容
                .setPositiveButton("确认") { dialog, which ->
                    dialog.dismiss()
                    getMPresenter()?.apply {
                        val req = ReviewOrderResetDateReq()
                        // Uses the id of the reschedule request currently shown; both the order
                        // and its resetConsultDate must be non-null here.
                        req.orderResetConsultDateId = mOrderInfo!!.resetConsultDate!!.id
                        this.CancelOrderResetConsultDate(req)
                    }
                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }
                .show()
        }


        findViewById<TextView>(R.id.scan_personal_file).setOnClickListener {
            // The tap is ignored until onUserProfile has stored a profile.
            if (!::userProfileInfo.isInitialized) return@setOnClickListener
            Intent(this, UserProfileShowActivity::class.java)
                .apply {
                    putExtra(Contacts.INTENT_SHOW_USER_PROFILE, userProfileInfo)
                }.also {
                    startActivity(it)
                }
        }
    }

    override fun initData() {
        // Styles the step bar once: completed lines, text and icons use white and ic_complted,
        // unfinished ones use uncompleted_text_color and ic_frame_oval.
        findViewById<HorizontalStepView>(R.id.step_view).setTextSize(12)
            .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, android.R.color.white))//设置StepsViewIndicator完成线的颜色
            .setStepsViewIndicatorUnCompletedLineColor(
                ContextCompat.getColor(
                    this,
                    R.color.uncompleted_text_color
                )
            )//设置StepsViewIndicator未完成线的颜色
            .setStepViewComplectedTextColor(ContextCompat.getColor(this, android.R.color.white))//设置StepsView text完成的颜色
            .setStepViewUnComplectedTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.uncompleted_text_color
                )
            )//设置StepsView text未完成的颜色
            .setStepsViewIndicatorCompleteIcon(
                ContextCompat.getDrawable(
                    this,
                    R.mipmap.ic_complted
                )
            )//设置StepsViewIndicator CompleteIcon
            .setStepsViewIndicatorDefaultIcon(
                ContextCompat.getDrawable(
                    this,
                    R.mipmap.ic_frame_oval
                )
            )//设置StepsViewIndicator DefaultIcon
            .setStepsViewIndicatorAttentionIcon(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.attention
                )
            )//设置StepsViewIndicator AttentionIcon
    }


    // Each row layout holds a key TextView and a value TextView; both are written through setText.
    fun setItemView(itemView: View,key: String?,value:String?){
        setText(itemView.findViewById<TextView>(R.id.layout_item_key), key)
        setText(itemView.findViewById<TextView>(R.id.layout_item_value), value)
    }

    // A null profile is ignored, so any previously stored profile is kept.
    fun onUserProfile(userProfileInfo: UserProfileInfo?){
        userProfileInfo?.apply {
            this@OrderDetailActivity.userProfileInfo = this
        }
    }

    fun onDataSuccess(data : OrderDetailBean){

        mOrderInfo = data
        val item1 = findViewById<View>(R.id.layout_item1)
        setItemView(item1,"咨询时段",data.appointmentFullDate)
        val item2 = findViewById<View>(R.id.layout_item2)
        setItemView(item2,"咨询次数",data.buyCountText)
        val item3 = findViewById<View>(R.id.layout_item3)
        setItemView(item3,"咨询方式",data.consultTypeName)
        // A null isEap counts as false. This method only ever shows the company row; it never
        // hides it.
        if(data.isEap == true){
            findViewById<View>(R.id.layout_item4).visibility = View.VISIBLE
            val item4 = findViewById<View>(R.id.layout_item4)
            setItemView(item4,"企业名称",data.companyName)
        }


        // Default title, replaced further down when consultName is non-empty.
        setText(findViewById<TextView>(R.id.username), "个人档案")

        setText(findViewById<TextView>(R.id.personal_file_description), data.consultAsk)

        val item21 = findViewById<View>(R.id.layout_item21)
        setItemView(item21,"订单编号",data.orderNo)
        val item22 = findViewById<View>(R.id.layout_item22)
        setItemView(item22,"下单时间",data.createdDate)
        val item23 = findViewById<View>(R.id.layout_item23)
        setItemView(item23,"支付方式",data.payTypeName)
        val item24 = findViewById<View>(R.id.layout_item24)
        setItemView(item24,"支付时间",data.payDate)
        val item31 = findViewById<View>(R.id.layout_item31)
        setItemView(item31,"总额","￥ " + data.totalAmount)
        val item32 = findViewById<View>(R.id.layout_item32)
        // The discount is the difference between the two amounts; for example, a total of 300 and
        // a paid amount of 260 show 40.
        setItemView(item32,"优惠金额","￥ " + (data.totalAmount - data.realPayAmount))
        setText(findViewById<TextView>(R.id.tv_order_amount), "实际支付：${data.realPayAmount}元")

        // 初始化改期申请相关信息
        data.resetConsultDate?.apply {
            // The reschedule panel is visible only when the order has a resetConsultDate;
            // otherwise the run branch below hides it.
            findViewById<LinearLayout>(R.id.apply_for_reset).visibility = View.VISIBLE

            val resetStatus = findViewById<View>(R.id.layout_reset_status)
            setItemView(resetStatus,"改期状态",reviewedStateName)
            val resetOwner = findViewById<View>(R.id.layout_reset_owner)
            setItemView(resetOwner,"发起人",createdByName)
            val resetTime = findViewById<View>(R.id.layout_reset_time)
            setItemView(resetTime,"改期时间",appointmentFullDate)
            val resetAddress = findViewById<View>(R.id.layout_reset_address)
            setItemView(resetAddress,"改期地址",consultAddress)
            val resetNotes = findViewById<View>(R.id.layout_reset_notes)
            setItemView(resetNotes,"改期备注",description)
            val resetStartTime = findViewById<View>(R.id.layout_reset_start_time)
            setItemView(resetStartTime,"发起时间",createdDate)

            // With no actions, the whole button row is hidden. With actions, allowUpdate and
            // allowCancel show or hide the modify and cancel buttons independently.
            this.actions?.apply {
                    findViewById<RelativeLayout>(R.id.operator_buttons).visibility = View.VISIBLE

                if(this.allowUpdate){
                    findViewById<TextView>(R.id.modify_reset_time).visibility = View.VISIBLE
                }else{
                    findViewById<TextView>(R.id.modify_reset_time).visibility = View.GONE
                }

                if(this.allowCancel){
                    findViewById<TextView>(R.id.cancel_reset_time).visibility = View.VISIBLE
                }else{
                    findViewById<TextView>(R.id.cancel_reset_time).visibility = View.GONE
                }

            } ?: run {
                findViewById<RelativeLayout>(R.id.operator_buttons).visibility = View.GONE
            }
        } ?: run {
            findViewById<LinearLayout>(R.id.apply_for_reset).visibility = View.GONE
        }

        setText(findViewById<TextView>(R.id.tv_address),data.expertAddress)

        setText(findViewById<TextView>(R.id.tv_order_status),data.orderStateName)

        if (!data.consultName.isNullOrEmpty()) {
            setText(findViewById<TextView>(R.id.username), data.consultName + "个人档案")
        }
        if (!data.consultAsk.isNullOrEmpty()) {
            findViewById<TextView>(R.id.personal_file_description).text  = data.consultAsk
        }

        // The list is rebuilt from scratch so that step states from an earlier load do not carry
        // over. A state of -1 means not reached, and 1 means completed.
        stepsBeanList.clear()
        stepsBeanList.add(StepBean("待付款", -1))
        stepsBeanList.add(StepBean("待咨询", -1))
        stepsBeanList.add(StepBean("待完成", -1))
        stepsBeanList.add(StepBean("待评价", -1))
        // Hidden first, so only the state-10 branch below makes it visible again.
        findViewById<Button>(R.id.btn_submit).visibility = View.GONE
        // Each state marks a prefix of the steps as completed: 5 marks one step, 10 marks two, 15
        // marks three and 20 marks all four. State 25 prepends a completed cancelled step and
        // leaves the other four unreached. Any other value leaves every step unreached.
        when(data.orderState){
            20 -> {
                stepsBeanList.forEachIndexed { index, bean ->
                    if(index<=3){
                        bean.state = 1
                    }
                }
            }
            15 -> {
                stepsBeanList.forEachIndexed { index, bean ->
                    if(index<=2){
                        bean.state = 1
                    }
                }
            }
            10 -> {

                stepsBeanList.forEachIndexed { index, bean ->
                    if(index<=1){
                        bean.state = 1
                    }
                }

                // The chat button shows only for orderState 10; every load hides it first.
                findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
            }
            5 -> {
                stepsBeanList.forEachIndexed { index, bean ->
                    if(index==0){
                        bean.state = 1
                    }
                }
            }
            25 -> {
                stepsBeanList.add(0, StepBean("已取消", 1))
            }
        }
        // Pushes the rebuilt list to the step view so it redraws with the new states.
        findViewById<HorizontalStepView>(R.id.step_view).setStepViewTexts(stepsBeanList)
    }


    // Reloads the order so that the reschedule panel reflects the cancellation.
    fun cancelOrderSuccess(){
        ToastUtil.showShort("取消改期成功")
        getMPresenter()?.getOrderById(orderId)
    }

    // Uses request code 1 and the activity's mCompositeDisposable, which must be non-null when the
    // chat button is tapped.
    private fun initPermission() {
        doRequestPermissions(
            mCompositeDisposable!!,
            this,
            1,
            PermissionTipsPop.PERMISSION_AUDIO_CAMERA_STORAGE,
            "录音/相机/存储空间权限说明",
            "用于在线互动交流，主动发送消息，请设置为允许",
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    // The request code is not checked. The conversation target is the order's userId, and the
    // expert id and order id travel in the extras bundle.
    override fun onPermissionRequestSuccess(requestCode: Int) {
        RouteUtils.routeToConversationActivity(
            this,
            Conversation.ConversationType.PRIVATE,
            mOrderInfo?.userId,
            Bundle().apply {
                putString(Contacts.INTENT_ID,mOrderInfo?.expertId)
                putString(Contacts.INTENT_ORDER_ID,mOrderInfo?.id)
            }
        )
    }
}
