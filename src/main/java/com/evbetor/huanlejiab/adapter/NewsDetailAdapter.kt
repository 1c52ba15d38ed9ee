/*
 * Renders message detail entries as one of two row kinds, registered in init. Type 1 shows content
 * as text. Type 2 treats content as an image source and loads it with corner radius 10.
 */
package com.evbetor.huanlejiab.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.bean.NewsDetailBean
import com.evbetor.huanlejiab.util.X

/**
 * Module description:消息Adapter
 */
class NewsDetailAdapter(data: MutableList<NewsDetailBean.NewsDetailInfo.NewsDetailsListBean>?) : BaseMultiItemQuickAdapter<NewsDetailBean.NewsDetailInfo.NewsDetailsListBean, BaseViewHolder>(data) {

    override fun convert(holder: BaseViewHolder, item: NewsDetailBean.NewsDetailInfo.NewsDetailsListBean) {
        // Any other item type is bound to nothing.
        when (holder.itemViewType) {
            1 -> holder.setText(R.id.text, item.content)
            2 -> X.setRadiusImg(context, holder.getView<ImageView>(R.id.img_view), item.content, 10)
        }
    }

    init {
        addItemType(1, R.layout.list_item_text)
        addItemType(2, R.layout.list_item_imge)
    }
}
