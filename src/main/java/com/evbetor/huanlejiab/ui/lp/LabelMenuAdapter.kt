/*
 * Binds each label option to an item_labe_muen row that shows its labelSelectName.
 */
package com.evbetor.huanlejiab.ui.lp

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.bean.LablesBean

class LabelMenuAdapter(list: MutableList<LablesBean.BodyBean.LabelSelectsBean>?) :
    BaseQuickAdapter<LablesBean.BodyBean.LabelSelectsBean, BaseViewHolder>(R.layout.item_labe_muen, list) {

    override fun convert(holder: BaseViewHolder, item: LablesBean.BodyBean.LabelSelectsBean) {
        holder.setText(R.id.tv_labe_content, item.labelSelectName)
        // The text view's selected state mirrors isCheck, so a change to isCheck shows only after
        // the row is bound again, for example through notifyItemChanged.
        holder.getView<TextView>(R.id.tv_labe_content).isSelected = item.isCheck


    }
}
