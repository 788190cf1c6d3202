/*
 * Shows every field of one cash record, which CashRecordDetailActivity.start passes in under the
 * "CashItem" extra. initView fills the text fields. It then uses the record's status to pick the
 * status colour and which of the four extra rows are visible. initData does nothing.
 */
package com.cyretix.consultant.mine

import android.content.Context
import android.content.Intent
import android.view.View
import com.cyretix.consultant.R
import com.cyretix.consultant.common.base.BaseActivity
import com.cyretix.consultant.common.bean.CashRecordBean
import com.cyretix.consultant.common.utils.DateUtil
import kotlinx.android.synthetic.main.activity_cash_record_detail.*

class CashRecordDetailActivity : BaseActivity<CashRecordPresenter>() {

    override fun layoutId() = R.layout.activity_cash_record_detail

    override fun setPresenter() = CashRecordPresenter()

    override fun initView() {
        toolBar.setLeftButtonOnClickListener(this)
        // If the extra is missing or null, the method returns here, and every field keeps what the
        // layout defines.
        val item = intent.getSerializableExtra("CashItem") as CashRecordBean?
                ?: return
        tv_amount.text = item.amount
        tv_name.text = item.name
        tv_bank_no.text = item.bankNo
        tv_bank.text = item.bank
        tv_phone.text = item.phone
        tv_status.text = item.statusText
        // createdDate must be non-null, or the !! throws.
        tv_create.text = DateUtil.getDateTime("yyyy-MM-dd", item.createdDate!!)

        // Status "0" hides all four extra rows, "1" shows the dk date and remark rows, and "2"
        // shows the fail date and reason rows. Any other status matches no branch, so row
        // visibility and status colour stay as the layout defines them.
        when (item.status) {
            "0" -> {
                tv_status.setTextColor(resources.getColor(R.color.color_orange))
                ll_dk_date.visibility = View.GONE
                ll_dk_remark.visibility = View.GONE
                ll_fail_date.visibility = View.GONE
                ll_fail_reason.visibility = View.GONE
            }
            "1" -> {
                tv_status.setTextColor(resources.getColor(R.color.color_298EFD))
                ll_dk_date.visibility = View.VISIBLE
                ll_dk_remark.visibility = View.VISIBLE
                ll_fail_date.visibility = View.GONE
                ll_fail_reason.visibility = View.GONE
                // A missing updatedDate or reason is shown as "无" rather than left blank.
                if (item.updatedDate != null) {
                    tv_dk_date.text = DateUtil.getDateTime("yyyy-MM-dd", item.updatedDate!!)
                } else {
                    tv_dk_date.text = "无"
                }
                tv_dk_remark.text = item.reason ?: "无"
            }
            "2" -> {
                // Here status "2" colours both the status and the reason with color_up, while the
                // list rows use color_666666.
                tv_status.setTextColor(resources.getColor(R.color.color_up))

                ll_dk_date.visibility = View.GONE
                ll_dk_remark.visibility = View.GONE
                ll_fail_date.visibility = View.VISIBLE
                ll_fail_reason.visibility = View.VISIBLE
                if (item.updatedDate != null) {
                    tv_fail_date.text = DateUtil.getDateTime("yyyy-MM-dd", item.updatedDate!!)
                } else {
                    tv_fail_date.text = "无"
                }
                tv_fail_reason.text = item.reason ?: "无"
                tv_fail_reason.setTextColor(resources.getColor(R.color.color_up))
            }
        }
    }

    override fun initData() {

    }

    companion object {
        /**
         * A null context starts nothing. A null item is still put into the intent, and initView
         * then returns early.
         */
        fun start(context: Context?, item: CashRecordBean?) {
            if (context != null) {
                context.startActivity(Intent(context, CashRecordDetailActivity::class.java).apply {
                    putExtra("CashItem", item)
                })
            }
        }
    }
}
