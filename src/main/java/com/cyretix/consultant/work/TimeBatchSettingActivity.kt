/*
 * Lets the user pick several dates and several time slots, then sends one batch request that
 * applies the same chosen slots to every chosen date. The presenter loads the candidates.
 * onDataSuccess and onDayDataSuccess each keep a JSON-round-trip copy as defaults and give the
 * live list to either the paged date grid or the three-column time grid. Clicking a date toggles
 * its isSelected flag and adds or removes its serviceDate key in selectResultMap, while clicking a
 * slot only toggles its flag. On submit, the map keys and the selected slots form the request, and
 * onSetSuccess restores both grids from the saved copies and clears the map.
 */
package com.cyretix.consultant.work

import android.view.View
import android.widget.Button
import android.widget.CheckedTextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.api.req.BatchSetDayConsultDateReq
import com.cyretix.consultant.common.api.req.SetDayConsultDateReq
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.ConsultDateItemBean
import com.cyretix.consultant.common.bean.ServiceDateListItemBean
import com.cyretix.consultant.common.decoration.DividerGridItemDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.GsonUtil
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.PageIndicatorView
import com.cyretix.consultant.common.view.ToolBarLayout
import com.shencoder.pagergridlayoutmanager.PagerGridLayoutManager

class TimeBatchSettingActivity : BaseActivity<TimeBatchSettingPresenter>() {

    /**
     * Both adapters start with null data and get their lists only when the presenter's load
     * succeeds.
     */
    private var mDateAdapter: BaseAdapter<ServiceDateListItemBean>? = null
    private var mTimeAdapter: BaseAdapter<ConsultDateItemBean>? = null
    private var mDefaultTimeList: List<ConsultDateItemBean>? = null
    private var mDefaultDateList: List<ServiceDateListItemBean>? = null
    /**
     * Only the keys are read at submit, and every value stored here is null. Dates that share a
     * serviceDate collapse into one key, so deselecting either of them removes the key for both.
     */
    private var selectResultMap: HashMap<String?, List<ConsultDateItemBean>?> = HashMap()

    /**
     * One instance is reused across submits, and its expertConsultDayList is replaced on each one.
     */
    val batchBodyReq: BatchSetDayConsultDateReq = BatchSetDayConsultDateReq()

    override fun setPresenter(): TimeBatchSettingPresenter? {
        return TimeBatchSettingPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_time_setting
    }

    override fun initView() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<ToolBarLayout>(R.id.toolBar).setTitle("批量时间设置")
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<CheckedTextView>(R.id.batch_setting).visibility = View.GONE

        findViewById<PageIndicatorView>(R.id.page_indicator_view).initIndicator(2)
        // 3 rows x 5 columns, paged horizontally
        val pagerGridLayoutManager = PagerGridLayoutManager(3, 5, RecyclerView.HORIZONTAL)
        // Keeps the page indicator in step with the page the date grid shows; changes in page
        // count are ignored.
        pagerGridLayoutManager.setPagerChangedListener(object : PagerGridLayoutManager.PagerChangedListener {
            override fun onPagerIndexSelected(prePagerIndex: Int, currentPagerIndex: Int) {
                findViewById<PageIndicatorView>(R.id.page_indicator_view).setSelectedPage(currentPagerIndex)
            }
            override fun onPagerCountChanged(pagerCount: Int) {}
        })
        pagerGridLayoutManager.setHandlingSlidingConflictsEnabled(true)
        findViewById<RecyclerView>(R.id.page_recyclerview).layoutManager = pagerGridLayoutManager
        findViewById<RecyclerView>(R.id.page_recyclerview)
            .addItemDecoration(DividerGridItemDecoration().setPaintWidth(DimensionUtil.dpToPx(8)))

        mDateAdapter = object : BaseAdapter<ServiceDateListItemBean>(R.layout.item_date_setting,
                null, findViewById<RecyclerView>(R.id.page_recyclerview), false) {
            // Only the checked state of the three text views and the selected state of item_layout
            // change with isSelected; slanted_tv is always shown.
            override fun bind(holder: ViewHolder, item: ServiceDateListItemBean) {
                var formatDateStr: CharSequence? = item.serviceDate
                formatDateStr?.let {
                    // A ten-character value is cut to the characters from index 5 on, so a
                    // yyyy-MM-dd value shows as MM-dd; other lengths are shown unchanged.
                    if (it.length == 10) {
                        formatDateStr = it.subSequence(5, it.length)
                    }
                }
                holder.setText(R.id.tv_week, item.weekDayName)
                    .setText(R.id.tv_date, formatDateStr)
                    .setGone(R.id.slanted_tv, false)
                    .setChecked(R.id.tv_date, item.isSelected)
                    .setChecked(R.id.tv_week, item.isSelected)
                    .setChecked(R.id.slanted_tv, item.isSelected)
                holder.getView<View>(R.id.item_layout).isSelected = item.isSelected
            }
        }
        mDateAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as? ServiceDateListItemBean
            item?.let {
                it.isSelected = !it.isSelected
                if (it.isSelected) {
                    // The value stays null because the slots are taken from the time grid at
                    // submit, not from this map.
                    selectResultMap[it.serviceDate] = null
                } else {
                    selectResultMap.remove(it.serviceDate)
                }
                // Rebinds only the clicked cell so its checked and selected states follow the
                // toggled flag.
                adapter?.notifyItemChanged(position)
            }
        }

        findViewById<RecyclerView>(R.id.time_recyclerview).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.time_recyclerview).addItemDecoration(DividerGridItemDecoration().setPaintWidth(DimensionUtil.dpToPx(12)))
        mTimeAdapter = object : BaseAdapter<ConsultDateItemBean>(R.layout.item_day_time, null, findViewById<RecyclerView>(R.id.time_recyclerview)) {
            override fun bind(holder: ViewHolder, item: ConsultDateItemBean) {
                holder.setText(R.id.tv_use_date, "${item.startTime}-${item.endTime}")
                        .setChecked(R.id.tv_use_date, item.isSelected)
            }
        }
        mTimeAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as? ConsultDateItemBean
            item?.let {
                // Slot selection is not tracked anywhere else; submit reads the isSelected flags
                // straight from the adapter's data.
                it.isSelected = !it.isSelected
                adapter?.notifyItemChanged(position)
            }
        }
    }

    override fun initData() {
        mPresenter?.getExpertConsultDateBatchCandidateList()
    }

    fun onDataSuccess(data: List<ServiceDateListItemBean>?) {
        // The copy is taken before any click toggles isSelected on the items, so it holds the
        // selection state as loaded.
        mDefaultDateList = copyList(data, ServiceDateListItemBean::class.java)
        mDateAdapter?.setNewData(data)
    }

    fun onDayDataSuccess(data: List<ConsultDateItemBean>?) {
        mDefaultTimeList = copyList(data, ConsultDateItemBean::class.java)
        mTimeAdapter?.setNewData(data)
    }

    // Deep copy through a JSON round trip
    fun <T> copyList(data: List<T>?, clazz: Class<T>): List<T> {
        // Serializing with Gson and parsing back into clazz yields new objects, so later changes
        // to the originals do not reach the copy.
        return GsonUtil.jsonToList(GsonUtil.GsonString(data), clazz)
    }

    fun onSetSuccess() {
        // Fresh copies are given to the adapters so that later clicks mutate those copies and
        // never the saved defaults, which can then be restored again after the next submit.
        mDateAdapter?.setNewData(copyList(mDefaultDateList, ServiceDateListItemBean::class.java))
        mTimeAdapter?.setNewData(copyList(mDefaultTimeList, ConsultDateItemBean::class.java))
        selectResultMap.clear()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_submit -> {
                // Dates are checked before slots, so only the date prompt shows when neither is
                // chosen.
                if (selectResultMap.isEmpty()) {
                    ToastUtil.showLong("请选择可预约日期")
                    return
                }
                val selectData = mTimeAdapter?.data?.filter { it.isSelected }
                if (selectData.isNullOrEmpty()) {
                    ToastUtil.showLong("请选择可预约时段")
                    return
                }
                val tempDayList: ArrayList<SetDayConsultDateReq> = ArrayList(selectResultMap.size)
                // Every selected date gets the same selectData list. For example, two dates and
                // three slots give two entries, each holding all three slots.
                selectResultMap.forEach {
                    val item = SetDayConsultDateReq()
                    item.currentDate = it.key
                    item.expertDayConsultTimeList = selectData
                    tempDayList.add(item)
                }
                batchBodyReq.expertConsultDayList = tempDayList
                mPresenter?.batchSetExpertDayConsultDate(batchBodyReq)
            }
        }
    }

}
