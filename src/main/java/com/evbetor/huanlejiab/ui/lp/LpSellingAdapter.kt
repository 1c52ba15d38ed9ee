/*
 * Binds selling-point tabs for LpDetailsActivity and shares selection with it: the activity owns
 * defaultSellingIndex and the content TextView, and every bind reads both.
 */
package com.evbetor.huanlejiab.ui.lp

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.bean.RulesBean

/**
 * 楼盘卖点标签: the tab at activity.defaultSellingIndex is selected and its detail fills
 * activity.mSellingContent.
 */
class LpSellingAdapter(private val activity: LpDetailsActivity, list: ArrayList<RulesBean>) :
    BaseQuickAdapter<RulesBean, BaseViewHolder>(R.layout.lp_details_rules, list) {

    override fun convert(holder: BaseViewHolder, item: RulesBean) {
        val mTvTilte = holder.getView<TextView>(R.id.tv_tilte)
        mTvTilte.text = item.title
        // The row's adapter position is compared with the activity's index, so after the index
        // changes the adapter must be refreshed for the highlight to move.
        mTvTilte.isSelected = activity.defaultSellingIndex == holder.adapterPosition
        // Each bind rewrites the shared content view with the detail of the selected tab, not of
        // this row, so the text follows the index whichever row binds last.
        activity.mSellingContent.text = data[activity.defaultSellingIndex].detail
    }
}
