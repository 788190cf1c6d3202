/*
 * Lets an expert pick an identity document type and opens VerifyIdentActivity for it. The type
 * values come from the server: onTypeDataSuccess shows one button per type and keeps the type's
 * value in that button's hint. A button tap reads the hint, and if it is still empty the list is
 * fetched again and the tap is replayed from onTypeDataSuccess. The screen has two panes; the back
 * key and finish() both return from the bottom pane to the top one before the activity closes.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.cyretix.consultant.R
import com.cyretix.consultant.WebActivity
import com.cyretix.consultant.common.Contacts
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout
import com.cyretix.consultant.im.IMManager

import java.util.ArrayList

class VerifyIdentGuideActivity: BaseActivity<VerifyIdentGuidePresenter>() {

    /**
     * Both values are read in initData and only passed on to VerifyIdentActivity.
     */
    private var expertId: String? = null
    private var telCode: String? = null

    companion object {

        fun start(context: Context?, expertId: String?, telCode: String?){
            context?.startActivity(Intent(context, VerifyIdentGuideActivity::class.java)
                .putExtra(Contacts.INTENT_UID, expertId)
                .putExtra(Contacts.INTENT_TEL_CODE, telCode)
            )
        }
    }

    override fun setPresenter(): VerifyIdentGuidePresenter? {
        return VerifyIdentGuidePresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_verify_ident_guide
    }

    override fun initView() {
        findViewById<Button>(R.id.btn_ident).setOnClickListener(this)
        findViewById<Button>(R.id.btn_gat).setOnClickListener(this)
        findViewById<Button>(R.id.btn_hz).setOnClickListener(this)
        findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)
        findViewById<ToolBarLayout>(R.id.toolBar).setTitle("专家入驻")

        // 退出登录IM
        IMManager.getInstance().logout()
    }
    override fun initData() {
        expertId = intent.getStringExtra(Contacts.INTENT_UID)
        telCode = intent.getStringExtra(Contacts.INTENT_TEL_CODE)

        // startAct false with page -1 only fills the buttons; this first load never opens another
        // screen.
        mPresenter?.getDataItemDetailListByItemValue(false, -1)
    }

    /**
     * identTypeName is the type value kept in the button's hint and becomes idCardType on the next
     * screen; the agreement box must be checked before anything opens.
     */
    fun nextActivity(identPage: Int, identTypeName: String?) {
        if (TextUtils.isEmpty(identTypeName)) {
            // An empty value means the list has not filled this button yet, so the list is
            // reloaded with the page to open once it arrives.
            mPresenter?.getDataItemDetailListByItemValue(true, identPage)
            return
        }
        if (!findViewById<CheckBox>(R.id.cb_agreement).isChecked) {
            ToastUtil.showLong("请先同意云舟咨询《专家入驻协议》")
            return
        }
        VerifyIdentActivity.start(this, identPage, identTypeName!!, expertId, telCode)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.btn_ident -> {
                nextActivity(VerifyIdentActivity.IDENT_PAGE, findViewById<Button>(R.id.btn_ident).hint?.toString()?.trim())
            }
            R.id.btn_hz -> {
                nextActivity(VerifyIdentActivity.PASSPORT_PAGE, findViewById<Button>(R.id.btn_hz).hint?.toString()?.trim())

            }
            R.id.btn_gat -> {
                nextActivity(VerifyIdentActivity.HONG_KONG_PAGE, findViewById<Button>(R.id.btn_gat).hint?.toString()?.trim())

            }
            R.id.tv_user_agreement-> {
                WebActivity.start(this, "专家入驻协议", "", 2)
            }
            R.id.btn_next -> {
                // The pane switch only toggles visibility and the title and loads nothing.
                findViewById<LinearLayout>(R.id.layout_top).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.VISIBLE
                findViewById<ToolBarLayout>(R.id.toolBar).setTitle("认证所需材料")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back press, so the activity stays open on the top pane.
        if( keyCode == KeyEvent.KEYCODE_BACK && findViewById<LinearLayout>(R.id.layout_bottom).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.layout_top).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.GONE
            findViewById<ToolBarLayout>(R.id.toolBar).setTitle("专家入驻")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * finish() is also routed back to the top pane while the bottom pane is visible, so the first
     * call only switches panes and restores the title.
     */
    override fun finish() {
        if (findViewById<LinearLayout>(R.id.layout_bottom).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.layout_top).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.GONE
            findViewById<ToolBarLayout>(R.id.toolBar).setTitle("专家入驻")
            return
        }
        super.finish()
    }
    fun onTypeDataSuccess(data: ArrayList<CommonTypeItemBean>, startAct: Boolean, identPage: Int) {
        // 按钮的 hint 保存对应的证件类型值
        for (item in data) {
            // Names are matched by substring in this order. A name containing "身份" goes to
            // btn_ident, otherwise one containing "护" goes to btn_hz, and every other name goes to
            // btn_gat. When several items fall through to btn_gat, the last one's value stays in
            // its hint.
            if (item.itemName?.contains("身份") == true) {
                findViewById<Button>(R.id.btn_ident).visibility = View.VISIBLE
                setHint(findViewById<Button>(R.id.btn_ident), item.itemValue)
            } else if (item.itemName?.contains("护") == true) {
                findViewById<Button>(R.id.btn_hz).visibility = View.VISIBLE
                setHint(findViewById<Button>(R.id.btn_hz), item.itemValue)
            } else {
                findViewById<Button>(R.id.btn_gat).visibility = View.VISIBLE
                setHint(findViewById<Button>(R.id.btn_gat), item.itemValue)
            }
        }
        if (startAct) {
            if (identPage != -1 ) {
                // Page 1 maps to btn_hz, page 2 maps to btn_gat, and any other page, including 0,
                // maps to btn_ident.
                val buttonId = when (identPage) {
                    VerifyIdentActivity.PASSPORT_PAGE -> R.id.btn_hz
                    VerifyIdentActivity.HONG_KONG_PAGE -> R.id.btn_gat
                    else -> R.id.btn_ident
                }
                // A type still missing after the reload stops here rather than reloading again.
                findViewById<Button>(buttonId).hint?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { nextActivity(identPage, it) }
            }
        }
    }
}
