/*
 * Binds each FindHouseBean.BodyBean into an item_home_lps row. convert fills the text fields,
 * toggles visibility, sets margins that depend on position, and picks a status image. It then
 * attaches two nested lists, each with its own anonymous adapter: a horizontal tag list and a
 * vertical discount list. The item's isCheck flag decides whether the discount list is expanded.
 * convert only reads isCheck, so code that toggles it must rebind the row. convert also edits
 * item.labelShows in place by putting a type label at its front.
 */
package com.evbetor.huanlejiab.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.bean.FindHouseBean
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.util.X

/**
 * 首页楼盘列表adapter
 */
class LpAdapter(activity: Context, mDatas: MutableList<FindHouseBean.BodyBean>)  : BaseQuickAdapter<FindHouseBean.BodyBean, BaseViewHolder>(R.layout.item_home_lps, mDatas),
    LoadMoreModule {
    /**
     * Used as the context for image loading and for the nested lists' layout managers.
     */
    var activity: Context? = activity

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: FindHouseBean.BodyBean) {
        val img = holder.getView<ImageView>(R.id.iv_img)
        X.setImg(activity, img, item.logo)
        // An empty price shows "暂无报价". The address line is addrKey plus " | 建面", or just "建面" when
        // addrKey is empty, followed by the min and max build area from
        // BigDecimalUtils.doubleToString joined by "-". The discount icon is hidden only when
        // preferentialLabel equals false.
        holder.setText(R.id.tv_name, item.buildName)
                .setText(R.id.tv_price, if (item.price.isNotEmpty()) BigDecimalUtils.doubleToString(item.price) + "元/m²" else "暂无报价")
                .setText(R.id.iv_hot, if (TextUtils.isEmpty(item.firstLabel)) "" else item.firstLabel)
                .setText(R.id.tv_address, (if (TextUtils.isEmpty(item.addrKey)) "建面" else item.addrKey + " | 建面") + BigDecimalUtils.doubleToString(item.minBuildArea.toDouble()) + "-" + BigDecimalUtils.doubleToString(item.maxBuildArea.toDouble()) + "㎡")
                .setText(R.id.tv_rabate, if (TextUtils.isEmpty(item.rabatePrice)) "" else "佣金：" + item.rabatePrice)
                .setGone(R.id.iv_discount, item.preferentialLabel == false)
        holder.setGone(R.id.iv_hot, TextUtils.isEmpty(item.firstLabel))
        holder.setGone(R.id.tv_rabate, TextUtils.isEmpty(item.rabatePrice))
        // The discount block is hidden when buildPreferentials is null or empty, whatever isCheck
        // says.
        holder.setGone(R.id.ll_zk, null == item.buildPreferentials || item.buildPreferentials.isEmpty())
        val linearLayout = holder.getView<LinearLayout>(R.id.ll_root)
        var layoutParams: LinearLayout.LayoutParams
        // Only the first row gets a 10dp top margin. Every other row has 0 top and 10dp bottom, so
        // rows are spaced by the bottom margin alone. New params are set on every bind because
        // holders are recycled across positions.
        if (holder.adapterPosition == 0) {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(DensityUtils.dp2px(15f), DensityUtils.dp2px(10f), DensityUtils.dp2px(15f), DensityUtils.dp2px(10f))
            linearLayout.setLayoutParams(layoutParams)
        } else {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(DensityUtils.dp2px(15f), 0, DensityUtils.dp2px(15f), DensityUtils.dp2px(10f))
            linearLayout.setLayoutParams(layoutParams)
        }
        holder.setVisible(R.id.rv_tag, !(null == item.labelShows || item.labelShows.isEmpty()))
        val tvDiscount = holder.getView<TextView>(R.id.tv_discount)
        val recyclerViewZk = holder.getView<RecyclerView>(R.id.rv_zk)
        // isSelected, the button text and the list visibility all follow isCheck together, so one
        // flag flip and a rebind expand or collapse the row.
        tvDiscount.isSelected = item.isCheck
        tvDiscount.text = if (item.isCheck) "收起" else "查看折扣"
        recyclerViewZk.visibility = if (item.isCheck) View.VISIBLE else View.GONE
        // Any sellStatus other than 1, 2 or 3 leaves whatever image the recycled view already
        // shows.
        when (item.sellStatus) {
            1 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_ykp)
            2 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_wkp)
            3 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_sqs)
        }


        //标签
        if (null != item.labelShows && !item.labelShows.isEmpty()) {
            // Inserts item.type as a synthetic first label marked with id "-1". Checking
            // labelShows[0] keeps rebinding the same item from inserting it again, because the
            // list belongs to the item and persists. When type is empty, nothing is inserted.
            if (!TextUtils.isEmpty(item.type) && item.labelShows[0].id != "-1") {
                val labe = FindHouseBean.BodyBean.LabelShowsBean()
                labe.labelShowName = item.type
                labe.id = "-1"
                item.labelShows.add(0, labe)
            }
            val tagRecyclerView = holder.getView<RecyclerView>(R.id.rv_tag)
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            tagRecyclerView.layoutManager = linearLayoutManager
            // The nested adapter is backed directly by item.labelShows, so it includes the
            // inserted type label.
            tagRecyclerView.adapter = object : BaseQuickAdapter<FindHouseBean.BodyBean.LabelShowsBean, BaseViewHolder>(R.layout.item_lp_labe_spec, item.labelShows) {
                override fun convert(holder: BaseViewHolder, item: FindHouseBean.BodyBean.LabelShowsBean) {
                    holder.setText(R.id.tv_labe, item.labelShowName)
                    //设置第一个标签的样式
                    if (holder.layoutPosition == 0 && item.id == "-1") {
                        holder.setTextColorRes(R.id.tv_labe, R.color.home_lp_label_text_tl)
                            .setBackgroundResource(R.id.tv_labe, R.drawable.shape_lp_labe_home_bg)
                    } else {
                        holder.setTextColorRes(R.id.tv_labe, R.color.home_lp_label_text_nor)
                            .setBackgroundResource(R.id.tv_labe, R.drawable.shape_lp_labe_bg)
                    }
                }
            }
        }
        // The discount content is attached only when the list is non-empty; whether it is shown
        // was already decided above by isCheck.
        if (null != item.buildPreferentials && !item.buildPreferentials.isEmpty()) {
            recyclerViewZk.layoutManager = LinearLayoutManager(activity)
            //折扣
            recyclerViewZk.adapter = object : BaseQuickAdapter<FindHouseBean.BodyBean.BuildPreferentialsBean, BaseViewHolder>(R.layout.item_zk_list, item.buildPreferentials) {
                override fun convert(holder: BaseViewHolder, item: FindHouseBean.BodyBean.BuildPreferentialsBean) {
                    // Types 1, 2 and 3 get fixed captions; any other type leaves tv_zk_ic
                    // unchanged.
                    when (item.type) {
                        1 -> holder.setText(R.id.tv_zk_ic, "专车")
                        2 -> holder.setText(R.id.tv_zk_ic, "项目折扣")
                        3 -> holder.setText(R.id.tv_zk_ic, "限时折扣")
                    }
                    holder.setText(R.id.tv_msg, if (TextUtils.isEmpty(item.preferentialDesc)) "" else item.preferentialDesc)
                }
            }
        }
    }

}
