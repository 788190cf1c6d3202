/*
 * Shows a list of products in a refresh layout and lets the user edit, delete or reorder rows.
 * newInstence stores an index and an isEap flag in the arguments, and initView reads them back,
 * builds the adapter and wires the row buttons. onResume, onRefresh and onLoadMore ask the
 * presenter for data, which comes back through onDataSuccess and onDeleteSuccess. Moving a row up
 * or down only reorders the adapter's data and sends nothing to the presenter here.
 */
package com.cyretix.consultant.work

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseFragment
import com.cyretix.consultant.common.bean.ProductItemBean
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.cyretix.consultant.common.utils.DimensionUtil
import com.cyretix.consultant.common.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class GoodsManageFragment : BaseFragment<GoodsManageFgPresenter>(), OnRefreshLoadMoreListener {

    /**
     * Read from the arguments in initView, 0 when absent, and sent unchanged with every list
     * request.
     */
    var mIndex: Int = 0

    /**
     * Built in initView and null before then; every later use goes through ?. and does nothing
     * while it is null.
     */
    private var mAdapter: BaseAdapter<ProductItemBean>? = null

    /**
     * Read from the arguments, false when absent. When true, each row shows its company title and
     * hides the up/down layout, and the flag is passed on to the presenter and to
     * PublishGoodsActivity.
     */
    var isEap:Boolean = false

    companion object {
        /**
         * The two argument keys written here must match the ones initView reads, or the fragment
         * falls back to index 0 and isEap false.
         */
        fun newInstence(index: Int,isEap: Boolean): BaseFragment<*> {
            val fragment = GoodsManageFragment()
            val bundle = Bundle()
            bundle.putInt(Contacts.INTENT_INDEX, index)
            bundle.putBoolean("GoodsManageFragment.isEap",isEap)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
    }

    /**
     * After the base class clears its state, this fragment's own rows are emptied as well.
     */
    override fun clearAdapter() {
        super.clearAdapter()
        mAdapter?.clearData()
    }

    /**
     * The row position is captured when the dialog opens and passed through the presenter, so
     * onDeleteSuccess can remove that same row. Cancelling only closes the dialog and sends no
     * request.
     */
    private fun showDeleteDialog(productId: String?, position: Int) {
        AlertDialog.Builder(requireActivity())
                .setTitle("提示")
                .setMessage("确定删除么？")
                .setPositiveButton("确认") { dialog, _ ->
                    mPresenter?.deleteExpertProduct(productId, position)
                    dialog.dismiss()
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    override fun setPresenter(): GoodsManageFgPresenter {
        return GoodsManageFgPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_goods_list
    }

    override fun initView() {
        mIndex = arguments?.getInt(Contacts.INTENT_INDEX) ?: 0
        isEap = arguments?.getBoolean("GoodsManageFragment.isEap")?:false
        // Both pull-to-refresh and load-more are handled by this fragment, through onRefresh and
        // onLoadMore.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshLoadMoreListener(this)
        // The spacing value is given as 8 dp and converted to pixels before it reaches the
        // decoration.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(LinearDecoration(DimensionUtil.dpToPx(8), 0))
        // The adapter starts with null data and is given the RecyclerView directly, so rows only
        // appear after setNewData or addData.
        mAdapter = object : BaseAdapter<ProductItemBean>(R.layout.item_goods, null, view!!.findViewById<RecyclerView>(R.id.recyclerView)) {
            override fun bind(holder: ViewHolder, item: ProductItemBean) {
                // Consult types are joined with joinToString's default ", " separator, so
                // ["A","B"] shows "A, B". The price gets a ￥ prefix, the update time is always
                // blank, and the status button label depends on isPublish. Click listeners are
                // added for all five buttons so the child-click listener below receives their
                // taps.
                holder.setText(R.id.item_title, item.name)
                        .setText(R.id.item_consult_type, item.consultTypeNameList?.joinToString())
                        .setText(R.id.item_consult_price, "￥${item.price}")
                        .setText(R.id.item_update_time, "")
                        .setGone(R.id.item_delete, true)
                        .setGone(R.id.item_edit, true)
                        .setGone(R.id.item_switch_status, false)
                        .setText(R.id.item_switch_status,if(item.isPublish){"下架"}else{"上架"})
                        .addOnClickListener(R.id.item_edit)
                        .addOnClickListener(R.id.item_delete)
                        .addOnClickListener(R.id.item_switch_status)
                        .addOnClickListener(R.id.item_move_down)
                        .addOnClickListener(R.id.item_move_up)
                        .setVisible(R.id.common_up_down_layout,!isEap)
                        .setVisible(R.id.item_company_title,isEap)
                        .setText(R.id.item_company_title,item.companyName)
            }
        }
        // The item is cast to a nullable type, so edit and delete may pass null values. The move
        // branches stop before touching the data when it is null.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ProductItemBean?
            when (view.id) {
                R.id.item_edit -> {
                    // The edited item and isEap go to PublishGoodsActivity. When the user comes
                    // back, onResume requests the list again.
                    startActivity(
                            Intent(activity, PublishGoodsActivity::class.java)
                                    .putExtra(Contacts.INTENT_OBJ, item)
                                    .putExtra("PublishGoodsActivity.isEap",isEap))
                }
                R.id.item_delete -> {
                    showDeleteDialog(item?.id, position)
                }
                R.id.item_move_down -> {
                    // This checks for the last row. With 5 rows, position 4 gives 4 + 1 == 5, so a
                    // toast is shown and nothing moves.
                    if (position + 1 == mAdapter?.itemCount) {
                        ToastUtil.showLong("已经是最低排序了")
                        return@setOnItemChildClickListener
                    }
                    mAdapter?.notifyItemMoved(position, position + 1)
                    // When the first row moves down, the list is scrolled back to row 0 so the top
                    // stays in view.
                    if (position == 0) {
                        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                    }
                    item?: return@setOnItemChildClickListener
                    // keep the adapter data in the same order as the moved rows
                    mAdapter?.data?.removeAt(position)
                    // The removal shifts later rows up by one, so inserting at position + 1 lands
                    // one below the start. For example, [A,B,C] at position 0 becomes [B,C] and
                    // then [B,A,C].
                    mAdapter?.data?.add(position + 1,item)
                }
                R.id.item_move_up -> {
                    // The top row cannot move further up, so a toast is shown instead.
                    if (position == 0) {
                        ToastUtil.showLong("已经是最高排序了")
                        return@setOnItemChildClickListener
                    }
                    mAdapter?.notifyItemMoved(position - 1, position)
                    // When the row at position 1 becomes the first row, the list scrolls to row 0
                    // so that row stays visible.
                    if (position == 1) {
                        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(position - 1)
                    }
                    item?: return@setOnItemChildClickListener
                    mAdapter?.data?.removeAt(position)
                    // This uses the same remove-then-insert as moving down. For example, [A,B,C]
                    // at position 1 becomes [A,C] and then [B,A,C].
                    mAdapter?.data?.add(position-1,item)
                }
                else -> {
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Every resume, including a return from the edit screen, requests the list with true as
        // the second argument. onRefresh passes the same value and onLoadMore passes false.
        mPresenter?.getExpertProductListByExpertId(isEap,true,mIndex)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The footer indicator is stopped right away, before the request finishes.
        refreshLayout.finishLoadMore()
        mPresenter?.getExpertProductListByExpertId(isEap,false,mIndex)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // As in onLoadMore, the header indicator stops before any data arrives.
        refreshLayout.finishRefresh()
        mPresenter?.getExpertProductListByExpertId(isEap,true,mIndex)
    }

    /**
     * A refresh result replaces all rows and any other result is appended after the existing ones,
     * so an empty refresh list leaves no rows.
     */
    fun onDataSuccess(isRefresh: Boolean, data: List<ProductItemBean>) {
        if (isRefresh) {
            mAdapter?.setNewData(data)
        } else {
            mAdapter?.addData(data)
        }
    }

    /**
     * Removes the row at the position that was passed along from showDeleteDialog.
     */
    fun onDeleteSuccess(position: Int) {
        mAdapter?.remove(position)
    }
}
