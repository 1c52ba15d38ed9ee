/*
 * Binds house-type cards from the detail bean's house list: a cover image taken from the imageUrl
 * string, a sale-state badge, a room layout line, the built area and a total price in units of
 * 10,000.
 */
package com.evbetor.huanlejiab.ui.lp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.bean.LpDetailsBean.BodyBean.HouseBean.HouseListBean
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.X

/**
 * 户型卡片, as on the house detail screen: cover (the first of an image list), sale state, type,
 * area and total price.
 */
class HouseImageAdapter(list: List<HouseListBean>) :
    BaseQuickAdapter<HouseListBean, BaseViewHolder>(R.layout.lp_house_img_item, list.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: HouseListBean) {
        if (!item.imageUrl.isNullOrEmpty()) {
            // Quotes are stripped and a bracketed list gives its first entry, so ["a.jpg","b.jpg"]
            // becomes a.jpg; a plain URL is used as it is.
            val imgList = item.imageUrl.replace("\"", "").trim()
            val img = if (imgList.startsWith("[") && imgList.endsWith("]"))
                imgList.substring(1, imgList.length - 1).split(",")[0].trim() else imgList
            // An empty list "[]" leaves an empty string, and nothing is loaded.
            if (img.isNotEmpty()) X.setImg(context, holder.getView(R.id.img_view), img)
        }
        // Codes 1 to 3 each choose a badge; other values set none.
        when (item.sellStatus) {
            1 -> holder.setImageResource(R.id.img_state, R.drawable.ic_ykp)
            2 -> holder.setImageResource(R.id.img_state, R.drawable.ic_wkp)
            3 -> holder.setImageResource(R.id.img_state, R.drawable.ic_sqs)
        }
        holder.setVisible(R.id.tv_fxkd, false)
        // The toilet part is left out when empty: houseType "A", bedroom 3, room 2 and an empty
        // toilet read "A户型3室2厅".
        holder.setText(
            R.id.tv_house_type,
            item.houseType + "户型" + item.bedroom + "室" + item.room + "厅" + if (item.toilet.isNullOrEmpty()) "" else "${item.toilet}卫"
        )
        holder.setText(R.id.tv_jzmj, "建面" + BigDecimalUtils.doubleToString(item.buildArea) + "㎡")
        // priceTotal is divided by 10000 with BigDecimalUtils, so a total of 2,350,000 becomes
        // about 235 in units of 万; an empty total leaves the text blank.
        holder.setText(
            R.id.tv_price,
            if (item.priceTotal.isNullOrEmpty()) "" else "约" + BigDecimalUtils.doubleToString(
                BigDecimalUtils.divideRounding(item.priceTotal, "10000")
            ) + "万/套"
        )
    }
}
