/*
 * Lets a user reschedule a consultation by picking a new day, a time slot and, for some orders, an
 * EAP address, then sends a create or update request. Loading runs as a chain: initData asks the
 * presenter for the expert's days, onConsultDateListSuccess selects the first day and requests the
 * order, and onGetOrderByIdSuccess moves the selection to the order's current day and slot. In
 * modify mode it then requests the pending reset record, and onGetOrderResetConsultDate overrides
 * the selection again. Every choice is written into the one shared reqBody, which the save button
 * posts through CreateOrderResetConsultDate or UpdateOrderResetConsultDate depending on
 * mModifyType.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.ConsultDataBean
import com.cyretix.consultant.common.bean.OrderDetailBean
import com.cyretix.consultant.common.bean.OrderResetDateReq
import com.cyretix.consultant.common.bean.ResetConsultDate
import com.cyretix.consultant.common.decoration.DividerGridItemDecoration
import com.cyretix.consultant.common.decoration.GridDividerItemDecoration
import com.cyretix.consultant.common.utils.DateUtil
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.PageIndicatorView
import com.cyretix.consultant.common.view.ToolBarLayout
import com.cyretix.consultant.eap.address.EAPAddressData
import com.cyretix.consultant.eap.address.EAPAddressDialogCallback
import com.cyretix.consultant.eap.address.EapChooseAddressDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shencoder.pagergridlayoutmanager.PagerGridLayoutManager

/**
 * 用户 预约改期界面
 */
class OrderTimeResetActivity : BaseActivity<OrderTimeResetPresenter>(),
    EAPAddressDialogCallback {
    //1 ：新增改期申请，2：修改改期申请
    private var mModifyType: Int? = null
    /**
     * Read from the intent; it is written into reqBody.orderId both in initView and again at save
     * time.
     */
    private var mOrderId: String? = null
    /**
     * Day strip adapter; the isSelect flags on its data items record which day is chosen, and the
     * reload callbacks change them in place.
     */
    private var mAdapter: BaseAdapter<ConsultDataBean.ExpertDayConsultDateListBean>? = null
    /**
     * Shows only the slots of the currently chosen day; its list is replaced with setNewData
     * whenever the day selection changes.
     */
    private var mTimeAdapter: BaseAdapter<ConsultDataBean.ExpertDayConsultDateListBean.ExpertDayConsultTimeListBean>? =
        null
    /**
     * Filled step by step: appointmentDate from the day, startTime and endTime from the slot, id
     * from an existing reset record, and description and expertAddressId at save.
     */
    private var reqBody: OrderResetDateReq = OrderResetDateReq()

    /**
     * Only modifyTypeModify is ever compared, so any other value, including the default 0 used
     * when the extra is missing, is treated as a new application.
     */
    companion object {
        val modifyTypeApply = 1
        val modifyTypeModify = 2

        /**
         * 跳转到预约改期界面
         * */
        fun start(context: Context?, orderID: String?, modifyType: Int) {
            // With a null context no activity is started.
            context?.startActivity(
                Intent(context, OrderTimeResetActivity::class.java)
                    .putExtra(Contacts.INTENT_ID, orderID)
                    .putExtra(Contacts.INTENT_MODIFY_TYPE, modifyType)
            )
        }
    }

    override fun setPresenter(): OrderTimeResetPresenter {
        return OrderTimeResetPresenter()
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarColor(R.color.color_298EFD)    //状态栏颜色
            .keyboardEnable(true)
            .statusBarDarkFont(true, 0.2f).init()
    }

    /**
     * Collects addresses across calls; contains() skips items already present, so repeated
     * responses do not add duplicates. onEventClicked uses indices into this list.
     */
    private val eapAddressDataList = ArrayList<EAPAddressData>()

    /**
     * With fewer than two addresses there is nothing to choose, so the edit section is hidden and
     * no dialog is built. This can run several times, because onGetOrderByIdSuccess sends the
     * request once per listed day.
     */
    fun onGetExpertEapAddressListByExpertIdForReset(data: List<EAPAddressData>) {
        if (data.isEmpty() || data.size <= 1) {
            findViewById<LinearLayout>(R.id.eap_address_update_layout).visibility = View.GONE
            return
        }

        for (item in data) {
            if (!eapAddressDataList.contains(item)) {
                eapAddressDataList.add(item)
            }
        }

        if (eapAddressDataList.isNotEmpty()) {
            // Each call builds a new dialog over the merged list and replaces the old one, so the
            // callback is attached again.
            eapChooseAddressDialog = EapChooseAddressDialog(this, eapAddressDataList)
            eapChooseAddressDialog?.setCallback(this)
        }
    }

    private var eapChooseAddressDialog: EapChooseAddressDialog? = null
    /**
     * The address sent as expertAddressId; set either by the user in the dialog or by matching the
     * order's current address text.
     */
    private var currentEAPAddress: EAPAddressData? = null
    private var currentEAPExpertAddress: String? = null
    /**
     * Reads the extras and sets up two paged grids: days at five per page and slots at six per
     * page. Both adapters start with no data.
     */
    override fun initView() {
        mOrderId = intent.getStringExtra(Contacts.INTENT_ID)
        mModifyType = intent.getIntExtra(Contacts.INTENT_MODIFY_TYPE, 0)
        if (mModifyType == modifyTypeModify) {
            findViewById<ToolBarLayout>(R.id.toolBar).setTitle("修改改期")
        }
        reqBody.orderId = mOrderId
        // The indicator always has 3 pages; at 5 days per page that covers 15 days.
        findViewById<PageIndicatorView>(R.id.h_page_indicator_view).initIndicator(3)
        // 1 row by 5 columns per page, paged horizontally.
        val pagerLayoutManager = PagerGridLayoutManager(1, 5, PagerGridLayoutManager.HORIZONTAL)
        //PagerLayoutManager.HORIZONTAL 横向滚动，次序是从左向右
        pagerLayoutManager.setPagerChangedListener(object : PagerGridLayoutManager.PagerChangedListener {
            override fun onPagerIndexSelected(prePagerIndex: Int, currentPagerIndex: Int) {
                // 页码选中回调
                findViewById<PageIndicatorView>(R.id.h_page_indicator_view).setSelectedPage(currentPagerIndex)
            }

            override fun onPagerCountChanged(pagerCount: Int) {}
        })
        pagerLayoutManager.setHandlingSlidingConflictsEnabled(true)
        findViewById<RecyclerView>(R.id.h_recycler_view).layoutManager = pagerLayoutManager
        findViewById<RecyclerView>(R.id.h_recycler_view).addItemDecoration(
            DividerGridItemDecoration().setPaintWidth(
                DimensionUtil.dpToPx(4)
            )
        )
        mAdapter = object : BaseAdapter<ConsultDataBean.ExpertDayConsultDateListBean>(
            R.layout.item_goods_date,
            null, findViewById(R.id.h_recycler_view)
        ) {
            override fun bind(holder: ViewHolder, item: ConsultDataBean.ExpertDayConsultDateListBean) {
                // A day shows as selected only if it is also available, so a set isSelect flag on
                // an unavailable day does not render as checked.
                val selected = item.isSelect && item.isDayAvailable
                holder
                    .setText(R.id.item_tv, item.enumExpertConsultDateTypeName)
                    .setText(R.id.tv_date, item.weekDayName)
                    .setText(R.id.slanted_tv, DateUtil.parseDateStr(item.serviceDate, DateUtil.PATTERN_E))
                    .setChecked(R.id.tv_date, selected)
                    .setChecked(R.id.slanted_tv, selected)
                holder.getView<View>(R.id.item_layout).isSelected = selected
            }
        }

        // Taps on unavailable or already chosen days are ignored. Otherwise the old day and all of
        // its slot flags are cleared, so switching back to that day shows no stale slot.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val dateBean = adapter.getItem(position) as ConsultDataBean.ExpertDayConsultDateListBean? ?: return@setOnItemClickListener
            if (dateBean.isDayAvailable) {
                if (dateBean.isSelect) return@setOnItemClickListener
                val list = mAdapter?.data
                if (list != null) {
                    val oldSelected = mAdapter?.data?.firstOrNull { it.isSelect }
                    oldSelected?.isSelect = false
                    oldSelected?.expertDayConsultTimeList?.forEach { it.isSelect = false }
                    val i = list.indexOf(oldSelected)
                    adapter.notifyItemChanged(i)
                }
                dateBean.isSelect = true
                reqBody.appointmentDate = dateBean.serviceDate
                // The times are cleared so an earlier slot cannot be submitted with the new date;
                // save then refuses until a slot is picked.
                reqBody.startTime = null
                reqBody.endTime = null
                adapter.notifyItemChanged(position)
                // Shows the new day's slots in the grid.
                mTimeAdapter?.setNewData(dateBean.expertDayConsultTimeList)
            }
        }

        // 2 rows by 3 columns, so 6 slots per page.
        findViewById<RecyclerView>(R.id.grid_recycler_view).layoutManager = PagerGridLayoutManager(2, 3, PagerGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.grid_recycler_view).addItemDecoration(
            GridDividerItemDecoration(DimensionUtil.dpToPx(8), 0))
        mTimeAdapter = object : BaseAdapter<ConsultDataBean.ExpertDayConsultDateListBean.ExpertDayConsultTimeListBean>(
            R.layout.item_goods_time,
            null, findViewById(R.id.grid_recycler_view)
        ) {
            override fun bind(holder: ViewHolder, item: ConsultDataBean.ExpertDayConsultDateListBean.ExpertDayConsultTimeListBean) {
                // The layout's selected state follows the user's choice, while the time and status
                // views use their own selected state to mark booked slots.
                val selected = item.isSelect
                holder.setText(R.id.item_goods_time, item.startTime + " - " + item.endTime)
                    .setText(R.id.item_goods_status, if (item.isAvailable) "可约" else "已约")
                    .setChecked(R.id.item_goods_time, selected)
                    .setChecked(R.id.item_goods_status, selected)
                holder.getView<View>(R.id.item_layout).isSelected = selected
                holder.getView<View>(R.id.item_goods_time).isSelected = !item.isAvailable
                holder.getView<View>(R.id.item_goods_status).isSelected = !item.isAvailable
            }
        }

        // Booked or already chosen slots are ignored; only one slot is marked at a time, and only
        // startTime and endTime change.
        mTimeAdapter?.setOnItemClickListener { adapter, view, position ->
            val timeBean =
                adapter.getItem(position) as ConsultDataBean.ExpertDayConsultDateListBean.ExpertDayConsultTimeListBean?
                    ?: return@setOnItemClickListener
            if (timeBean.isAvailable) {
                if (timeBean.isSelect) return@setOnItemClickListener
                val list = mTimeAdapter?.data
                if (list != null) {
                    val oldSelected = mTimeAdapter?.data?.firstOrNull { it.isSelect }
                    oldSelected?.isSelect = false
                    val i = list.indexOf(oldSelected)
                    adapter.notifyItemChanged(i)
                }
                timeBean.isSelect = true
                reqBody.startTime = timeBean.startTime
                reqBody.endTime = timeBean.endTime
                adapter.notifyItemChanged(position)
            }
        }

        // Does nothing when no dialog exists. Otherwise it matches the order's address text once
        // to preselect an entry; the loop stops as soon as currentEAPAddress is set, so a choice
        // the user already made is kept.
        findViewById<TextView>(R.id.address_select).setOnClickListener {
            if (eapChooseAddressDialog != null) {
                for (data in eapAddressDataList) {
                    if (currentEAPAddress != null) {
                        break
                    }
                    if (data.fullAddress == currentEAPExpertAddress) {
                        currentEAPAddress = data
                    }
                }
                if (currentEAPAddress != null) {
                    eapChooseAddressDialog?.setDefaultCheckedItem(currentEAPAddress!!)
                }
                eapChooseAddressDialog?.show()
            }
        }
    }

    /**
     * Starts the loading chain. A pull to refresh repeats it, and onConsultDateListSuccess then
     * requests the order again and reapplies its selection.
     */
    override fun initData() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener { refreshLayout ->
            findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
            getMPresenter()?.GetExpertConsultDateListByExpertId(true)
        }
        //获取预约日期
        getMPresenter()?.GetExpertConsultDateListByExpertId(true)
        // The save tap is handled in onClick.
        findViewById<Button>(R.id.btn_reset_time_save).setOnClickListener(this)
    }

    /**
     * Picks the first day by default and clears the times. The order is requested only when the
     * day list is not empty, but the day adapter is given the list in every case, even null or
     * empty, and also after a caught exception.
     */
    fun onConsultDateListSuccess(data: ConsultDataBean?) {
        try {
            val weekList = data?.expertDayConsultDateList
            if (!weekList.isNullOrEmpty()) { //默认选中第一天
                val item = weekList[0]
                item.isSelect = true
                reqBody.appointmentDate = item.serviceDate
                reqBody.startTime = null
                reqBody.endTime = null
                mTimeAdapter?.setNewData(item.expertDayConsultTimeList)
                //加载默认的信息
                getMPresenter()?.getOrderById(mOrderId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mAdapter?.setNewData(data?.expertDayConsultDateList)
    }

    /**
     * In modify mode the remark field is filled from the pending record. The day and slot are then
     * reselected to the record's values, overriding those taken from the order.
     */
    fun onGetOrderResetConsultDate(data: ResetConsultDate){
        if (mModifyType != null && modifyTypeModify == mModifyType) {
            findViewById<EditText>(R.id.remark_et).setText(data.description)
        }
        // Identifies the record that UpdateOrderResetConsultDate changes.
        reqBody.id = data.id
        //根据状态选中当前的状态
        val weekList = mAdapter?.data
        if (weekList != null) {
            for (item in weekList) {
                val startTime = data.startTime
                val endTime = data.endTime

                // Both sides are formatted with PATTERN_E before comparing, so days match on the
                // formatted text, not on the raw strings.
                val serviceDate = DateUtil.parseDateStr(item.serviceDate, DateUtil.PATTERN_E)
                val appDate = DateUtil.parseDateStr(data.appointmentDate, DateUtil.PATTERN_E)
                // Every day is cleared first, so only the matching day stays selected.
                item.isSelect = false
                if (serviceDate.equals(appDate, false)) {
                    item.isSelect = true
                    reqBody.appointmentDate = item.serviceDate
                    //选中当前的时间
                    item.expertDayConsultTimeList?.let { list ->
                        for (timeItem in list) {
                            timeItem.isSelect = false
                            // The slot must match both start and end exactly and case-sensitively;
                            // only then are the times copied into reqBody.
                            if (timeItem.startTime.equals(startTime, false) && timeItem.endTime.equals(
                                    endTime,
                                    false
                                )
                            ) {
                                timeItem.isSelect = true
                                reqBody.startTime = startTime
                                reqBody.endTime = endTime
                            }
                        }
                    }
                    mTimeAdapter?.setNewData(item.expertDayConsultTimeList)
                }
            }
        }
        // The flags were changed in place, so the list is set again to redraw the day strip.
        mAdapter?.setNewData(weekList)
    }

    /**
     * 获取预约信息
     * */
    fun onGetOrderByIdSuccess(data: OrderDetailBean) {
        // Same matching as onGetOrderResetConsultDate, except the slot comes from firstStartDate
        // and firstEndDate.
        orderDetailBean = data //获取当前的信息
        //根据状态选中当前的状态
        val weekList = mAdapter?.data
        if (weekList != null) {
            for (item in weekList) {
                val startTime = data.firstStartDate
                val endTime = data.firstEndDate

                val serviceDate = DateUtil.parseDateStr(item.serviceDate, DateUtil.PATTERN_E)
                val appDate = DateUtil.parseDateStr(data.appointmentDate, DateUtil.PATTERN_E)
                item.isSelect = false
                if (serviceDate.equals(appDate, false)) {
                    item.isSelect = true
                    reqBody.appointmentDate = item.serviceDate
                    //选中当前的时间
                    item.expertDayConsultTimeList?.let { list ->
                        for (timeItem in list) {
                            timeItem.isSelect = false
                            if (timeItem.startTime.equals(startTime, false) && timeItem.endTime.equals(
                                    endTime,
                                    false
                                )
                            ) {
                                timeItem.isSelect = true
                                reqBody.startTime = startTime
                                reqBody.endTime = endTime
                            }
                        }
                    }
                    mTimeAdapter?.setNewData(item.expertDayConsultTimeList)
                }

                // This sits inside the day loop, so the address request is sent once per listed
                // day; onGetExpertEapAddressListByExpertIdForReset merges the repeated results.
                if (data.expertId != null && data.companyId != null) {
                    getMPresenter()?.GetExpertEapAddressListByExpertId(data.expertId!!, data.companyId!!)
                }

                //显示当前的地址
                if (data.isEap == true && data.consultType == "FaceToFace") {
                    currentEAPExpertAddress = data.expertAddress
                    findViewById<TextView>(R.id.address_select).text = data.expertAddress
                } else {
                    findViewById<LinearLayout>(R.id.eap_address_update_layout).visibility = View.GONE
                }

            }
        }
        mAdapter?.setNewData(weekList)
        //修改改期
        if (modifyTypeModify == mModifyType && data.resetConsultDate?.id != null) {
            getMPresenter()?.getOrderResetConsultDate(data.resetConsultDate?.id)
        }
    }

    /**
     * 申请完成
     * */
    fun onCreateOrderResetConsultDate() {
        // On success the screen is closed straight after the toast.
        ToastUtil.showLong("预约改期申请成功")
        finish()
    }

    private var orderDetailBean: OrderDetailBean? = null
    fun onUpdateOrderResetConsultDate() {
        ToastUtil.showLong("预约改期修改成功")
        finish()
    }

    /**
     * Save needs a chosen slot. Because a day change clears the times, a new slot must be picked
     * after switching days. The remark and address are read only at this point, and
     * expertAddressId is null if no address was chosen or matched.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_reset_time_save -> {//保存
                if (reqBody.startTime == null) {
                    ToastUtil.showLong("请选择时间段")
                    return
                }
                reqBody.description = findViewById<EditText>(R.id.remark_et).text.toString()
                reqBody.orderId = mOrderId
                reqBody.expertAddressId = currentEAPAddress?.id
                // Only modify type 2 sends an update; any other value sends a create.
                if (modifyTypeModify != mModifyType) {
                    getMPresenter()?.CreateOrderResetConsultDate(reqBody)
                } else {
                    getMPresenter()?.UpdateOrderResetConsultDate(reqBody)
                }
            } else -> {

            }
        }
    }

    /**
     * The position indexes eapAddressDataList, the list the dialog was built from; a negative
     * position means nothing was chosen, and it is ignored.
     */
    override fun onEventClicked(mLastCheckedPosition: Int) {
        if (mLastCheckedPosition > -1) {
            if (eapChooseAddressDialog != null && eapChooseAddressDialog?.isShowing == true) {
                eapChooseAddressDialog?.dismiss()
            }
            currentEAPAddress = eapAddressDataList[mLastCheckedPosition]
            findViewById<TextView>(R.id.address_select)?.text = currentEAPAddress?.fullAddress
        }
    }

    /**
     * Dismisses the dialog only if it exists and is showing.
     */
    override fun onEventDismissClicked() {
        if (eapChooseAddressDialog != null && eapChooseAddressDialog?.isShowing == true) {
            eapChooseAddressDialog?.dismiss()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_order_time_reset
    }

}
