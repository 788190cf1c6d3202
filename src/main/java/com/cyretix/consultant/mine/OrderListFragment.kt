/*
 * Shows a pageable, pull-to-refresh list of orders for the index and EAP flag that newInstence
 * stores in the arguments, requesting pages through OrderListFgPresenter and taking them back in
 * onDataSuccess. Row buttons hand the order id to the presenter to fetch a call number, finish the
 * order or check for a date reset. The public on...Success methods take those results and either
 * open a call dialog or drop the finished row. mModifyOrder records that the user left to view or
 * change an order, so onResume reloads the list once on return.
 */
package com.cyretix.consultant.mine

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseFragment
import com.cyretix.consultant.common.bean.OrderItemBean
import com.cyretix.consultant.common.bean.PrivatePhoneInfoBean
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.ImageLoader
import com.cyretix.consultant.common.utils.SingleClickUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_order_list.*

class OrderListFragment : BaseFragment<OrderListFgPresenter>(), OnRefreshLoadMoreListener {


    private var mAdapter: BaseAdapter<OrderItemBean>? = null
    // Tab index read from the arguments and passed unchanged to every getList call.
    private var mIndex = 0
    // EAP flag from the arguments, also passed to every getList call.
    private var isEap = false
    // Set when the user opens an order's detail or applies for a date reset; onResume reloads on
    // return and then clears it.
    private var mModifyOrder = false

    override fun setPresenter(): OrderListFgPresenter {
        return OrderListFgPresenter()
    }

    override fun initView() {
        mIndex = arguments?.getInt(Contacts.INTENT_INDEX) ?: 0
        isEap = arguments?.getBoolean(Contacts.IS_EAP) ?: false
        smartRefresh.setOnRefreshLoadMoreListener(this)
        recyclerView.addItemDecoration(LinearDecoration(DimensionUtil.dpToPx(8), 0))
        // The adapter starts with no data (null) and is tied to recyclerView; bind fills each row
        // from an OrderItemBean.
        mAdapter = object :BaseAdapter<OrderItemBean>(R.layout.item_order,null,recyclerView){
            override fun bind(holder: ViewHolder, item: OrderItemBean) {
                // The unit row depends on orderModuleType 35 with a non-empty companyId, and the
                // finish button on orderState 10. The call button depends on a Telephone consult
                // type (case-insensitive) whose actions allow a call; null actions count as not
                // allowed.
                holder.setText(R.id.item_name,item.userName)
                    .setText(R.id.item_status,when(item.orderState){
                        // Each known orderState code gets a fixed status label, and any other code
                        // leaves the status blank.
                        5 ->"待付款"
                        7 ->"待确认"
                        10 ->"待咨询"
                        15 ->"已完成"
                        20 ->"待评价"
                        25 ->"已取消"
                        30 ->"有偿取消"
                        else ->""
                    })
                    .setGone(R.id.item_unit,item.orderModuleType == 35&& !TextUtils.isEmpty(item.companyId))
                    .setGone(R.id.item_order_finish,item.orderState==10)
                    .setGone(R.id.item_call,"Telephone".equals(item.consultType,true) && item.actions?.isAllowPhoneCall ?: false)
                    .setText(R.id.item_title,item.productName)
                    .setText(R.id.item_service_time,item.appointmentFullDate)
                    .setText(R.id.item_desc,"${item.consultTypeName?:"--"} | ${item.durationText} | ${item.totalAmount}元")
                    .setText(R.id.item_unit,"单位："+item.companyName)
                    .setText(R.id.item_order_time,item.createdDate)
                    .addOnClickListener(R.id.item_delete)
                    .addOnClickListener(R.id.item_order_finish)
                    .addOnClickListener(R.id.item_call)
                    .addOnClickListener(R.id.apply_for_reset_time)
                ImageLoader.displayImage(activity, item.userHeadImageUrl.toString(),
                    holder.getView<ImageView>(R.id.item_avator))
                // The reset button follows actions.isAllowResetConsultDate; with no actions at all
                // it gets the same value as a disallowed reset.
                item.actions?.let {
                    if (it.isAllowResetConsultDate){
                        holder.setGone(R.id.apply_for_reset_time, true)
                    } else {
                        holder.setGone(R.id.apply_for_reset_time, false)
                    }
                }?: holder.setGone(R.id.apply_for_reset_time, false)

            }

        }
        // Opening the detail marks the list as possibly stale, so onResume reloads it when the
        // user comes back.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OrderItemBean?
            OrderDetailActivity.start(activity, item?.id)
            mModifyOrder = true
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OrderItemBean? ?: return@setOnItemChildClickListener
            // A position with no item ends the handler first. SingleClickUtils then drops rapid
            // repeat taps before any request is sent.
            if (SingleClickUtils.isFastDoubleClick()) return@setOnItemChildClickListener
            when (view.id) {
                R.id.item_call -> {
                    mPresenter?.getPhone(item.id)
                }

                // The order id is sent along so onFinishOrderSuccess can remove that row without a
                // reload.
                R.id.item_order_finish -> mPresenter?.finishOrder(item.id)
                R.id.apply_for_reset_time -> {
                    // The request only checks the reset state, but mModifyOrder is still set so
                    // the next onResume reloads the list.
                    mPresenter?.checkExistRestConsultDateByOrderId(item.id)
                    mModifyOrder = true
                }


            }

        }
    }

    override fun initData() {
        // The first load passes true, the same flag value that onRefresh uses.
        mPresenter?.getList(true, mIndex, isEap)
    }


    override fun layoutId(): Int {
        return R.layout.fragment_order_list
    }

    companion object {
        /**
         * The keys here must match what initView reads; if an argument is missing, the index reads
         * as 0 and the flag as false.
         */
        fun newInstence(index: Int, isEap: Boolean = false): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putInt(Contacts.INTENT_INDEX, index)
            bundle.putBoolean(Contacts.IS_EAP, isEap)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads only after the user left through a row or a reset request. The flag is cleared
        // either way, so later resumes don't reload.
        if (mModifyOrder) {
            mPresenter?.getList(true, mIndex, isEap)
        }
        mModifyOrder = false
    }

    // When refresh is true the rows are replaced, as after a pull to refresh; when false the page
    // is appended to the rows already shown.
    fun onDataSuccess(refresh: Boolean, items: List<OrderItemBean>) {
        if (refresh) {
            mAdapter?.setNewData(items)
        } else {
            mAdapter?.addData(items)
        }
    }

    override fun clearAdapter() {
        super.clearAdapter()
        mAdapter?.clearData()
    }

    // The load-more indicator closes at once, not when the page arrives; false here matches the
    // append branch of onDataSuccess.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout?.finishLoadMore()
        mPresenter?.getList(false, mIndex, isEap)
    }

    // The refresh indicator also closes at once, and true matches the replace branch of
    // onDataSuccess.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout?.finishRefresh()
        mPresenter?.getList(true, mIndex, isEap)
    }

    override fun upDateFragment(isUpdate: Boolean): Boolean {
        // && binds tighter than ||, so this reloads when the adapter exists and is empty, or
        // whenever isUpdate is true. For example, 5 rows with isUpdate false means no reload.
        if (mAdapter != null && mAdapter?.data?.size == 0 || isUpdate) {
            mPresenter?.getList(true, mIndex, isEap)
        }
        return super.upDateFragment(isUpdate)
    }

    fun onPrivateNumberInfoSuccess(data: PrivatePhoneInfoBean?) {
        showDialog(data)
    }

    private fun showDialog(data: PrivatePhoneInfoBean?) {
        activity?.let {
            val dialog: AlertDialog = AlertDialog.Builder(it).create()
            // The dialog can't be cancelled by back or an outside tap, so only its two buttons
            // close it.
            dialog.setCancelable(false)
            val view = LayoutInflater.from(it).inflate(R.layout.dialog_call_phone, null)
            dialog.setView(view)
            val tvContent = view.findViewById<TextView>(R.id.dialog_tv_content)
            data?.run {
                val ownPhoneNumber = data.ownPhoneNumber
                // Only an 11-character number is masked: the first three characters, four stars,
                // then characters 7 to 10. For example, 12345678901 becomes 123****8901. Any other
                // length keeps the layout's own content text.
                if (ownPhoneNumber != null && ownPhoneNumber.length == 11) {
                    tvContent.text =
                        "${ownPhoneNumber.subSequence(
                            0,
                            3
                        )}****${ownPhoneNumber.subSequence(7, 11)}"
                }
            }

            view.findViewById<View>(R.id.dialog_tv_cancel).setOnClickListener {
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.dialog_tv_confirm).setOnClickListener {
                dialog.dismiss()
                // ACTION_DIAL opens the dialer with phoneNumber filled in, not the masked
                // ownPhoneNumber shown above; the user still has to place the call.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${data?.phoneNumber}")))
            }
            dialog.show()
        }
    }

    fun onFinishOrderSuccess(orderId: String?) {
        // The row is found by the id given to finishOrder, as the list may have changed since.
        val position = mAdapter?.data?.indexOfFirst { it.id == orderId } ?: -1
        // indexOfFirst gives -1 when no row matches, and a null adapter gives -1 through the elvis
        // default, so in both cases nothing is removed.
        if (position >= 0) mAdapter?.remove(position)
    }
}
