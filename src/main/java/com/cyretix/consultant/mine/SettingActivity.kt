/*
 * Settings screen that fills six labelled rows, loads the user's phone number through
 * SettingPresenter, and routes every row and button tap through one onClick. The presenter's reply
 * is written into the value TextView inside layout_item1, so the rows must already be set up
 * before it arrives. Most rows only show a not-yet-available toast. Account cancellation and the
 * bottom logout button both end in reLogin(null) after the user confirms in a dialog, and the
 * storage row deletes the cache contents.
 */
package com.cyretix.consultant.mine

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.UserInfoBean2
import com.cyretix.consultant.common.utils.ToastUtil
import com.cyretix.consultant.common.view.ToolBarLayout

/**
 * 设置
 */
class SettingActivity : BaseActivity<SettingPresenter>() {

    override fun setPresenter(): SettingPresenter {
        return SettingPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        findViewById<ToolBarLayout>(R.id.toolBar).setLeftButtonOnClickListener(this)

        val item1 = findViewById<View>(R.id.layout_item1)
        setItemView(item1, "手机号", "")
        val item2 = findViewById<View>(R.id.layout_item2)
        setItemView(item2, "聊天设置", "")
        val item3 = findViewById<View>(R.id.layout_item3)
        setItemView(item3, "消息设置", "")
        val item4 = findViewById<View>(R.id.layout_item4)
        setItemView(item4, "多语言设置", "")
        val item5 = findViewById<View>(R.id.layout_item5)
        // Unlike the other rows, this passes an empty hint, so setItemView also calls setHint with
        // an empty string.
        setItemView(item5, "账号注销", "", "")
        val item6 = findViewById<View>(R.id.layout_item6)
        setItemView(item6, "清除存储空间", "")
        // The storage row's hint is set on the TextView directly rather than through setItemView's
        // hint argument.
        val layoutValue = item6.findViewById<TextView>(R.id.layout_value)
        layoutValue.hint = ""

        // The activity itself listens for all six rows and the submit button, and onClick picks
        // the action by view id.
        findViewById<View>(R.id.layout_item1).setOnClickListener(this)
        findViewById<View>(R.id.layout_item2).setOnClickListener(this)
        findViewById<View>(R.id.layout_item3).setOnClickListener(this)
        findViewById<View>(R.id.layout_item4).setOnClickListener(this)
        findViewById<View>(R.id.layout_item5).setOnClickListener(this)
        findViewById<View>(R.id.layout_item6).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
    }

    override fun initData() {
        mPresenter?.getUserInfo()
    }

    /**
     * Fills a row layout's key and value TextViews. The hint defaults to null and is applied only
     * when non-null, so callers that omit it keep the layout's own hint.
     */
    fun setItemView(itemView: View, key: String?, value: String?, hint: String? = null) {
        val layoutKey = itemView.findViewById<TextView>(R.id.layout_key)
        val layoutValue = itemView.findViewById<TextView>(R.id.layout_value)
        setText(layoutKey, key)
        setText(layoutValue, value)
        hint?.let { setHint(layoutValue, hint) }
    }

    override fun onClick(v: View) {
        // The base handling runs first for every click, before the id-specific action here.
        super.onClick(v)
        when (v.id) {
            R.id.layout_item1 -> {
                ToastUtil.showLong("暂未开放")
            }
            R.id.layout_item2 -> {
                ToastUtil.showLong("暂未开放")
            }
            R.id.layout_item3, R.id.layout_item4,-> {
                ToastUtil.showLong("暂未开放")
            }
            // Account cancellation asks for confirmation first. Only the 确认 button calls
            // reLogin(null), and 再想想 just closes the dialog.
            R.id.layout_item5 -> {
                AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("注销账号会清除所有用户信息")
                    .setPositiveButton("确认") { dialog, which ->
                        reLogin(null)
                        dialog.dismiss()
                    }
                    .setNegativeButton("再想想") { dialog, which ->
                        dialog.dismiss()
                    }.show()
            }
            R.id.layout_item6 -> {
                // Deletes every child of cacheDir recursively but keeps the directory itself.
                // listFiles returns null when the directory cannot be listed, in which case
                // nothing is deleted, yet the completion toast still shows.
                cacheDir.listFiles()?.forEach { it.deleteRecursively() }
                ToastUtil.showLong("清理完成")
            }

            R.id.btn_submit -> {
                showBottomDialog()
            }
        }
    }

    /**
     * 退出登录弹窗
     */
    fun showBottomDialog() {
        // Logout confirmation sheet. The Material container design_bottom_sheet is given a
        // transparent background behind the dialog_logout content.
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.dialog_logout)
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        val dialogClose = dialog.findViewById<Button>(R.id.dialog_close)
        // dialog_logout must contain both the dialog_close and dialog_logout buttons, because the
        // !! here and below throws if either lookup returns null.
        dialogClose!!.setOnClickListener {
            dialog.dismiss()
        }
        val dialogLogout = dialog.findViewById<Button>(R.id.dialog_logout)
        dialogLogout!!.setOnClickListener {
            // The sheet is dismissed before reLogin(null) is called, which is the reverse of the
            // cancellation dialog's order.
            dialog.dismiss()
            reLogin(null)
        }
        dialog.show()
    }

    /**
     * Called by SettingPresenter after a successful user fetch. It writes phoneNumber into row
     * one's value and passes null on to setText when data or the number is null.
     */
    fun onUserInfoSuccess(data: UserInfoBean2?) {
        val item1 = findViewById<View>(R.id.layout_item1)
        val layoutValue = item1.findViewById<TextView>(R.id.layout_value)
        setText(layoutValue, data?.phoneNumber)
    }

}
