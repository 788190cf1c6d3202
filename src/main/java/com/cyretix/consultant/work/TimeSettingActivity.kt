/*
 * Lets an expert pick one service date from a horizontally paged grid, mark consultation time
 * slots for that date, and save them. Dates come from TimeSettingPresenter on every resume and
 * arrive in onDataSuccess, which reselects the remembered date and requests its slots. Those slots
 * arrive in onDayDataSuccess and fill a three-column grid. Clicking a date keeps a single
 * selection and reloads the slots, clicking a slot toggles it, and submit sends the selected date
 * with the chosen slots. The shared currentPosition links the date click handler to the reload
 * path.
 */
package com.cyretix.consultant.work

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.api.req.SetDayConsultDateReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.ConsultDateItemBean
import com.cyretix.consultant.common.bean.ServiceDateListItemBean
import com.cyretix.consultant.common.decoration.DividerGridItemDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.PageIndicatorView
import com.cyretix.consultant.common.view.ToolBarLayout
import com.shencoder.pagergridlayoutmanager.PagerGridLayoutManager

class TimeSettingActivity : BaseActivity<TimeSettingPresenter>(), View.OnClickListener {
    private var mDateAdapter: BaseAdapter<ServiceDateListItemBean>? = null
    private var mTimeAdapter: BaseAdapter<ConsultDateItemBean>? = null
    /**
     * One request object is reused for every submit, and each press of the submit button
     * overwrites its expert id, slot list and date before it is sent.
     */
    val bodyReq: SetDayConsultDateReq = SetDayConsultDateReq()

    override fun setPresenter(): TimeSettingPresenter {
        return TimeSettingPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_time_setting
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<CheckedTextView>(R.id.batch_setting).setOnClickListener(this)
        findViewById<PageIndicatorView>(R.id.page_indicator_view).initIndicator(2)
        // Three rows by five columns per page, paged horizontally, so each page holds up to
        // fifteen dates.
        val mPagerGridLayoutManager = PagerGridLayoutManager(3, 5, PagerGridLayoutManager.HORIZONTAL)
        mPagerGridLayoutManager.setPagerChangedListener(object : PagerGridLayoutManager.PagerChangedListener {
            override fun onPagerIndexSelected(prePagerIndex: Int, currentPagerIndex: Int) {
                findViewById<PageIndicatorView>(R.id.page_indicator_view).setSelectedPage(currentPagerIndex)
            }

            override fun onPagerCountChanged(pagerCount: Int) {

            }
        })
        mPagerGridLayoutManager.setHandlingSlidingConflictsEnabled(true)
        findViewById<RecyclerView>(R.id.page_recyclerview).layoutManager = mPagerGridLayoutManager
        mDateAdapter = object : BaseAdapter<ServiceDateListItemBean>(R.layout.item_date_setting, null, findViewById<RecyclerView>(R.id.page_recyclerview), false) {
            override fun bind(holder: ViewHolder, item: ServiceDateListItemBean) {
                // A ten-character date is cut from index 5, so a yyyy-MM-dd value shows as MM-dd,
                // while null or other lengths are shown unchanged.
                holder.setText(R.id.tv_week, item.weekDayName)
                        .setText(R.id.tv_date, item.serviceDate.let { if (it != null && it.length == 10) it.subSequence(5, it.length) else it })
                        .setText(R.id.slanted_tv, item.enumExpertConsultDateTypeName)
                        .setChecked(R.id.tv_date, item.isSelected)
                        .setChecked(R.id.tv_week, item.isSelected)
                        .setChecked(R.id.slanted_tv, item.isSelected)
                // The container's selected state is set alongside the checked texts so the whole
                // cell reflects the selection.
                holder.getView<View>(R.id.item_layout).isSelected = item.isSelected
            }
        }
        // Remembers the clicked index so a later reload in onDataSuccess reselects the same date,
        // and clicking the date that is already selected does nothing further.
        mDateAdapter?.setOnItemClickListener { adapter, view, pos ->
            currentPosition = pos
            val bean = adapter.getItem(currentPosition) as ServiceDateListItemBean?
            bean?.apply {
                if (!isSelected) {
                    // Clears the previously selected date and redraws it, so at most one date
                    // stays selected.
                    mDateAdapter?.data?.indexOf(mDateAdapter?.data?.firstOrNull { it.isSelected })?.let {
                        val bean = mDateAdapter!!.data?.firstOrNull { it.isSelected }
                        bean?.isSelected = false
                        adapter.notifyItemChanged(mDateAdapter?.data?.indexOf(bean)!!)
                    }
                    isSelected = true
                    adapter.notifyItemChanged(currentPosition)
                    // Only a newly selected date triggers a slot request, and the reply replaces
                    // the time grid through onDayDataSuccess.
                    mPresenter?.getExpertConsultDateCandidateList(this.serviceDate)
                }
            }
        }
        findViewById<RecyclerView>(R.id.time_recyclerview).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.time_recyclerview).addItemDecoration(DividerGridItemDecoration().setPaintWidth(DimensionUtil.dpToPx(12)))
        mTimeAdapter = object : BaseAdapter<ConsultDateItemBean>(R.layout.item_day_time, null, findViewById<RecyclerView>(R.id.time_recyclerview)) {
            override fun bind(holder: ViewHolder, item: ConsultDateItemBean) {
                holder.setText(R.id.item_time, item.startTime + "-" + item.endTime)
                        .setChecked(R.id.item_time, item.isSelected)
            }
        }
        mTimeAdapter?.setOnItemClickListener { adapter, view, pos ->
            val bean = adapter.getItem(pos) as ConsultDateItemBean?
            bean?.apply {
                // Slots toggle independently, so any number of them can be selected for the
                // submitted list.
                isSelected = !isSelected
                adapter.notifyItemChanged(pos)
            }
        }
    }

    /**
     * Index of the last clicked date, which survives reloads so the same date is reselected after
     * a resume or a save.
     */
    private var currentPosition = 0
    override fun onResume() {
        super.onResume()
        // Reloads the dates each time the screen comes back, including after returning from the
        // batch setting screen.
        mPresenter?.getExpertConsultDateListByExpertIdMoreDay()
    }

    fun onDataSuccess(data: List<ServiceDateListItemBean>?, first: Boolean) {
        mDateAdapter?.setNewData(data)
        data?.apply {
            if (isNotEmpty()) {
                // setNewData replaced the list, so the date at the remembered index is selected
                // again and its slots are loaded; a list that has grown shorter starts again at
                // its first date.
                if (currentPosition > lastIndex) currentPosition = 0
                // Marks the remembered date and fetches its slots, which replace the time grid
                // once the reply arrives.
                data[currentPosition].apply {
                    isSelected = true
                    mDateAdapter?.notifyItemChanged(0)
                    mPresenter?.getExpertConsultDateCandidateList(this.serviceDate)
                }
            }
        }
    }

    fun onDayDataSuccess(data: MutableList<ConsultDateItemBean>) {
        // Replaces the slot grid, and slots show as checked when isSelected is already true in the
        // received list.
        mTimeAdapter?.setNewData(data)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_submit -> {
                // The date is taken from the selected flag, not from currentPosition, and with no
                // selected date a long toast is shown and nothing is sent.
                var bean = mDateAdapter?.data?.firstOrNull { it.isSelected }
                val list = mTimeAdapter?.data?.filter { it.isSelected }
                if (bean == null) {
                    ToastUtil.showLong("请选择可预约日期")
                    return
                }
                bodyReq.expertId = MyApplication.expertId
                // Only slots currently toggled on are sent, and with none toggled the list is
                // empty.
                bodyReq.expertDayConsultTimeList = list
                // The presenter hands this date back to onSetSuccess once the save succeeds.
                bodyReq.currentDate = bean.serviceDate
                mPresenter?.setExpertDayConsultDate(bodyReq)
            }
            R.id.batch_setting -> {
                // Opens the batch screen, and on return onResume reloads the dates for this
                // screen.
                startActivity(Intent(this, TimeBatchSettingActivity::class.java))
            }
        }
    }

    fun onSetSuccess(currentDate: String?) {
    }
}
