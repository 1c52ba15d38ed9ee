/*
 * Binds each LpDatumBean to a row with a file-type icon and a readable file name, both taken from
 * item.url.
 */
package com.evbetor.huanlejiab.ui.lp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.bean.LpDatumBean
import com.evbetor.huanlejiab.util.U
import java.net.URLDecoder

/**
 * 楼盘资料: one file icon and file name per document, as in AllLpDtaumActivity.
 */
class DatumAdapter(list: ArrayList<LpDatumBean>) :
    BaseQuickAdapter<LpDatumBean, BaseViewHolder>(R.layout.item_lp_datum, list) {

    override fun convert(holder: BaseViewHolder, item: LpDatumBean) {
        // The icon resource comes from the file type of the URL, through the U helpers.
        holder.setImageResource(R.id.iv_img, U.LpThumbToString(U.getFileType(item.url)))
        // Percent-decoding comes first, then the text after the last slash is kept:
        // ".../files/price%20list.pdf" shows as "price list.pdf"; a URL without a slash is shown
        // whole.
        val name = URLDecoder.decode(item.url, "UTF-8")
        holder.setText(R.id.tv_name, name.substring(name.lastIndexOf("/") + 1))
    }
}
