/*
 * Binds each string in the given list to the tv_labe_name text of an item_labe_samll row; that
 * list is the adapter's data.
 */
package com.evbetor.huanlejiab.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R

class LabelSmallAdapter(smallList: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_labe_samll, smallList) {
    override fun convert(
        holder: BaseViewHolder, item: String
    ) {
        holder.setText(R.id.tv_labe_name, item)
    }
}
