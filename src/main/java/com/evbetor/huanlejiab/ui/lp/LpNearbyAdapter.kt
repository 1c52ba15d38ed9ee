/*
 * Binds nearby-facility categories: each row's icon follows the item's tpye flag, and its label
 * reads name(count).
 */
package com.evbetor.huanlejiab.ui.lp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.bean.NearbyBean

/**
 * 周边配套分类: the selected category (tpye == true) shows its selected icon.
 */
class LpNearbyAdapter(list: ArrayList<NearbyBean>) :
    BaseQuickAdapter<NearbyBean, BaseViewHolder>(R.layout.item_lp_nearby, list) {

    override fun convert(holder: BaseViewHolder, item: NearbyBean) {
        // Only the icon shows the selection; to move it, the caller changes tpye on the items and
        // refreshes the adapter.
        holder.setImageResource(R.id.iv_icon, if (item.tpye) item.selectIco else item.unSelectIco)
        // A category named 学校 with count 3 reads "学校(3)".
        holder.setText(R.id.tv_name, item.name + "(" + item.count + ")")
    }
}
