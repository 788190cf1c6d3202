/*
 * Shows a pull-to-refresh list of PracticeItemBean rows loaded through PracticeFgPresenter, with
 * delete and edit buttons on each row and a button that opens PracticeAddActivity to add a new
 * entry. The type value given to newInstence travels in the fragment arguments. initData reads it
 * back, and the list request uses it on every onResume and every pull-to-refresh. The presenter
 * reports back through onPostListSuccess, which replaces the rows, and onDeleteSuccess, which
 * drops the row at the position it was given. Because loading happens in onResume, coming back
 * from PracticeAddActivity reloads the list.
 */
package com.cyretix.consultant.mine

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.adapter.BaseAdapter
import com.cyretix.consultant.common.adapter.ViewHolder
import com.cyretix.consultant.common.base.BaseFragment
import com.cyretix.consultant.common.bean.PracticeItemBean
import com.cyretix.consultant.common.bean.QulificationItemBean
import com.cyretix.consultant.common.decoration.LinearDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class PracticeFragment : BaseFragment<PracticeFgPresenter>(),OnRefreshListener{

    private var mTypeValue:String? = null

    private var mAdapter: BaseAdapter<PracticeItemBean>? = null

    companion object {
        /**
         * Keeping typeValue in the arguments Bundle under Contacts.INTENT_TYPE lets the framework
         * restore it if it recreates the fragment; initData reads it from there.
         */
        fun newInstence(typeValue:String?):BaseFragment<*>{
            val fragment = PracticeFragment()
            val bundle = Bundle()
            bundle.putString(Contacts.INTENT_TYPE,typeValue)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun layoutId(): Int = R.layout.fragment_practice

    override fun setPresenter(): PracticeFgPresenter? {
        return PracticeFgPresenter()
    }

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(LinearDecoration())
        // The adapter starts with no data and is bound to the recycler view. Each row shows the
        // type name in brackets before the name, and registers its delete and edit buttons so
        // their taps reach the child-click listener below.
        mAdapter = object :BaseAdapter<PracticeItemBean>(R.layout.item_training,null,requireView().findViewById<RecyclerView>(R.id.recyclerView)){
            override fun bind(holder: ViewHolder, item: PracticeItemBean) {
                holder.setText(R.id.item_content,"【${item.postCertTypeName}】 ${item.name}").addOnClickListener(R.id.item_delete).addOnClickListener(R.id.item_edit)
            }

        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PracticeItemBean
            when(view.id){
                R.id.item_delete ->{
                    // The row position goes to the presenter along with the id, so that
                    // onDeleteSuccess can remove that same row locally without reloading the list.
                    mPresenter?.deleteExpertPost(item.id,position)
                }
                R.id.item_edit ->{
                    PracticeAddActivity.start(activity,item)
                }
            }
        }
    }

    override fun initData() {
        mTypeValue = arguments?.getString(Contacts.INTENT_TYPE)
        setText(requireView().findViewById<Button>(R.id.btn_new),"添加执业背景")
        requireView().findViewById<Button>(R.id.btn_new).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than in initData fetches the list again each time the fragment
        // returns to the foreground, for example after PracticeAddActivity closes.
        mPresenter?.getExpertPostListByExpertId(mTypeValue)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator is closed at once, before the request has finished, so the user
        // sees no spinner while data loads.
        refreshLayout.finishRefresh()
        mPresenter?.getExpertPostListByExpertId(mTypeValue)
    }

    fun onQulificationListSuccess(data:List<QulificationItemBean>){

    }

    fun onPostListSuccess(data:List<PracticeItemBean>){
        mAdapter?.setNewData(data)
    }

    fun onDeleteSuccess(position: Int) {
        mAdapter?.remove(position)
    }

    override fun onClick(v: View) {
        // The base handler runs first; only the add button is handled here.
        super.onClick(v)
        when(v.id){
            R.id.btn_new ->{
                PracticeAddActivity.start(activity)
            }
        }
    }

}
