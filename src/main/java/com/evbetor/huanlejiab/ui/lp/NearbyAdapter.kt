/*
 * Lists PoiItem results in item_nearby_list rows with title, snippet and distance.
 */
package com.evbetor.huanlejiab.ui.lp

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R

class NearbyAdapter(list: ArrayList<PoiItem>?) :
    BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_nearby_list, list) {
    override fun convert(holder: BaseViewHolder, item: PoiItem) {
        holder.setText(R.id.tv_tilte, item.title)
        holder.setText(R.id.tv_snippet, item.snippet)
        // Distance is shown in metres with a plain suffix, so 350 is rendered as 350m.
        holder.setText(R.id.tv_distance, item.distance.toString() + "m")

    }
}
