/*
 * Renders a sectioned list. Header rows use item_expandable_lv0 and show the category's short
 * name; content rows use item_checked and show the item's name. Headers must be
 * ConsultCategoryListBean and content rows ConsultCategoryBean, or the casts throw.
 */
package com.cyretix.consultant.common.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.cyretix.consultant.R
import com.cyretix.consultant.common.bean.ConsultCategoryBean
import com.cyretix.consultant.common.bean.ConsultCategoryListBean

class ExpandableItemAdapter(data: List<SectionEntity<*>>) : BaseSectionQuickAdapter<SectionEntity<*>, BaseViewHolder>(R.layout.item_expandable_lv0, R.layout.item_checked, data) {
    override fun convert(helper: BaseViewHolder, item: SectionEntity<*>) {
        helper.setText(R.id.item_tv, (item as ConsultCategoryBean).name)
    }

    override fun convertHead(helper: BaseViewHolder?, item: SectionEntity<*>?) {
        val bean: ConsultCategoryListBean = item as ConsultCategoryListBean
        // A header whose consultCategory is null throws here.
        helper?.setText(R.id.item_tv, bean.consultCategory!!.shortName)
    }

}
