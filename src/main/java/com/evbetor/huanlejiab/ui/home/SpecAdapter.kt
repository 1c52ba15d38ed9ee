/*
 * Lists LpListBean label entries in item_commodfy_spec rows, showing only each label's name. The
 * list passed to the constructor becomes the adapter's data.
 */
package com.evbetor.huanlejiab.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.bean.LpListBean

class SpecAdapter(labels: MutableList<LpListBean.BodyBean.LabelsBean>) :
    BaseQuickAdapter<LpListBean.BodyBean.LabelsBean, BaseViewHolder>(
        R.layout.item_commodfy_spec,
        labels
    ) {
    override fun convert(
        holder: BaseViewHolder,
        item: LpListBean.BodyBean.LabelsBean
    ) {
        // Only name is bound; any other fields of LabelsBean are not shown in the row.
        holder.setText(R.id.tv_content,item.name)
    }

}
