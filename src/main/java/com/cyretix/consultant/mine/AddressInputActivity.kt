/*
 * Edits one of two things, chosen by the index extra: with 0 it loads the expert's saved room
 * type, region and street address and saves all three, and with any other index it hides the
 * street and type rows and only updates the region. The presenter's callbacks fill the views, the
 * shared reqBody and mCityInfo. The region comes back from AreaListActivity through
 * onActivityResult, and the room-type list is fetched the first time it is needed. On submit the
 * fields are checked in order, and reqBody goes to saveExpertAddress or updateExpertAreaInfo.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.cyretix.consultant.R
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.api.req.ExpertAddressReq
import com.cyretix.consultant.common.application.MyApplication
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout
import com.cyretix.consultant.mine.bean.AddressResultInfo

/**
 * 工作地址、所在城市的共同输入页面
 */
class AddressInputActivity : BaseActivity<AddressInputPresenter>() {

    /**
     * One request object is reused for every submit: consultRoomType is set when data loads or a
     * type is picked, and the codes and expertId are copied in at submit time.
     */
    val reqBody:ExpertAddressReq=ExpertAddressReq()
    /**
     * Stays null until a saved address loads or a region is picked, and submit refuses to continue
     * while it is null.
     */
    private var mCityInfo: AddressResultInfo? = null
    /**
     * A value of 0 means the full work-address mode, and any other value means region-only mode.
     */
    private var mIndex: Int = 0
    /**
     * Stays null until onTypeDataSuccess; whether it is empty decides if a type click fetches the
     * list or opens the picker.
     */
    private var mTypeList: java.util.ArrayList<CommonTypeItemBean>?=null
    /**
     * Holds the last loaded address and is read only to preselect the matching room type.
     */
    private var userAddress: ExpertAddressReq? = null

    override fun setPresenter(): AddressInputPresenter {
        return AddressInputPresenter()
    }

    override fun initView() {
        // A missing extra falls back to 0, the full address mode.
        mIndex = intent.getIntExtra(Contacts.INTENT_INDEX, 0)
        val title = intent.getStringExtra(Contacts.INTENT_CONTENT)
        when (mIndex) {
           0 ->mPresenter?.getExpertAddressByExpertId()
            else -> {//所在城市
                findViewById<EditText>(R.id.et_address).visibility  = View.GONE
                findViewById<View>(R.id.layout_type).visibility  = View.GONE
                findViewById<ToolBarLayout>(R.id.toolBar).setTitle("所在城市设置")
            }

        }
        // In mode 0, initView(item) overwrites this text once the saved address arrives.
        setText(findViewById(R.id.tv_id_verify_value), title)

    }

    override fun layoutId(): Int {
        return R.layout.activity_address_input
    }

    override fun initData() {
        val toolBar = findViewById<ToolBarLayout>(R.id.toolBar)
        toolBar.setLeftButtonOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_check_city).setOnClickListener(this)
        findViewById<View>(R.id.layout_type).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        // The value stays empty, so the "请选择" hint shows until a type is loaded or picked.
        setItemView(findViewById(R.id.layout_type), "咨询室类型", null, "请选择")
    }

    /**
     * The region text joins the three names with no separator: A, B and C give "ABC".
     */
    fun initView(item: ExpertAddressReq?) {
        setText(findViewById<View>(R.id.layout_type).findViewById(R.id.layout_value), item?.consultRoomTypeName)
        setText(findViewById(R.id.tv_id_verify_value), "${item?.provinceCodeName}${item?.cityCodeName}${item?.areaCodeName}")
        setText( findViewById(R.id.et_address),item?.address)
        // Only the codes are copied, not the names, so an unchanged submit sends back the saved
        // codes.
        mCityInfo = AddressResultInfo()
        mCityInfo?.provinceCode = item?.provinceCode
        mCityInfo?.cityCode=item?.cityCode
        mCityInfo?.areaCode=item?.areaCode
        // Seeding the type here lets submit pass the room-type check without opening the picker.
        reqBody.consultRoomType=item?.consultRoomType

    }

    fun setItemView(itemView: View, key: String?, value: String?, hintText: String, ) {
        setText(itemView.findViewById(R.id.layout_key), key)
        setText(itemView.findViewById(R.id.layout_value), value)
        itemView.findViewById<TextView>(R.id.layout_value).hint = hintText
    }

    companion object {
        /**
         * Defaults to index 0 and null content; a null context starts nothing.
         */
        fun start(context: Context?, index: Int = 0,content:String? = null ) {
            context?.startActivity(Intent(context, AddressInputActivity::class.java)
                .putExtra(Contacts.INTENT_INDEX, index)
                .putExtra(Contacts.INTENT_CONTENT,content))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked region replaces mCityInfo; leaving the picker without one keeps the region shown.
        data?.getParcelableExtra<AddressResultInfo>(Contacts.INTENT_OBJ)?.let {
            mCityInfo = it
            setText(findViewById<TextView>(R.id.tv_id_verify_value), "" + it.provinceName + it.cityName + it.areaName)
        }
    }


    /**
     * The picker lists mTypeList; options1 is the chosen position, and that item's name becomes
     * the row text while its itemValue becomes the hint and reqBody.consultRoomType.
     */
    fun showTypeDialog() {
        val view = OptionsPickerView<CommonTypeItemBean>(this)
        view.setPicker(mTypeList)
        view.setCyclic(false)
        view.setOnoptionsSelectListener { options1, option2, options3 ->
            mTypeList?.get(options1).apply {
                setText(findViewById<View>(R.id.layout_type).findViewById(R.id.layout_value), this?.itemName)
                setHint(findViewById<View>(R.id.layout_type).findViewById(R.id.layout_value),this?.itemValue)
                reqBody.consultRoomType=this?.itemValue
            }
        }
        view.show()
    }
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.ll_check_city ->{
                // onActivityResult ignores the request and result codes and reacts only to an
                // AddressResultInfo in the returned data.
                startActivityForResult(Intent(this, AreaListActivity::class.java), Contacts.RESULT_CODE_AREA_ADDRESS)
            }
            R.id.layout_type->{
                // The first click fetches the list with the presenter's default showDialog=true,
                // so the picker opens from onTypeDataSuccess; an empty result leaves the list
                // empty, and the next click fetches again.
                if(mTypeList.isNullOrEmpty()){
                    mPresenter?.getDataItemDetailListByItemValue()
                }else{
                    showTypeDialog()
                }
            }
            R.id.btn_submit->{
                //保存
                    val address =findViewById<EditText>(R.id.et_address).text.toString().trim()
                    // The checks run in this order: room type in mode 0, region in both modes,
                    // then street in mode 0. In mode 1, a picked region goes straight through to
                    // updateExpertAreaInfo.
                    if(TextUtils.isEmpty(reqBody.consultRoomType) && mIndex==0){
                        ToastUtil.showLong("请选择咨询室类型")
                        return
                    }
                if (mCityInfo ==null) {
                    ToastUtil.showLong("请选择省市区/县")
                    return
                }
                if(TextUtils.isEmpty(address) && mIndex==0){
                    ToastUtil.showLong("请输入详细地址")
                    return
                }
                // Both branches copy the region codes and expertId, but only mode 0 sends the
                // street address and calls saveExpertAddress.
                if(mIndex==0){
                    reqBody.address=address
                    reqBody.provinceCode=mCityInfo?.provinceCode
                    reqBody.cityCode=mCityInfo?.cityCode
                    reqBody.areaCode=mCityInfo?.areaCode
                    reqBody.expertId = MyApplication.expertId
                    mPresenter?.saveExpertAddress(reqBody)
                }else{
                    reqBody.provinceCode=mCityInfo?.provinceCode
                    reqBody.cityCode=mCityInfo?.cityCode
                    reqBody.areaCode=mCityInfo?.areaCode
                    reqBody.expertId = MyApplication.expertId
                    mPresenter?.updateExpertAreaInfo(reqBody)
                }
            }
        }
    }

    /**
     * Does nothing, so the screen stays open; the server's message toast comes from the presenter.
     */
    fun onSaveSuccess() {
    }

    fun onDataSuccess(data: ExpertAddressReq?) {
        userAddress=data
        initView(data)
    }

    /**
     * Example: items with values "1" and "2" and a saved consultRoomType of "2" show item 2's
     * name; with no match, setText receives null.
     */
    fun onTypeDataSuccess(data: java.util.ArrayList<CommonTypeItemBean>, showDialog: Boolean) {
        mTypeList=data
        // Matching against the saved room type needs userAddress, which only onDataSuccess sets;
        // items with a null value never match.
        userAddress?.let {
            var selectItem:CommonTypeItemBean? =null
            for (bean in data) {
                if (bean.itemValue != null && bean.itemValue==it.consultRoomType) {
                    selectItem=bean
                    break
                }
            }
            setText(findViewById<View>(R.id.layout_type).findViewById(R.id.layout_value), selectItem?.itemName)
            setHint(findViewById<View>(R.id.layout_type).findViewById(R.id.layout_value),selectItem?.itemValue)
        }
      // The value is false on the load path, so the picker opens only when the fetch came from a
      // click.
      if(showDialog) showTypeDialog()
    }


}
