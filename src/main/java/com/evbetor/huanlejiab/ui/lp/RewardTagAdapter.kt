/*
 * Feeds the FlowLayout one TextView tag for each RewardBean, inflated from item_lp_reward_tag.
 */
package com.evbetor.huanlejiab.ui.lp

import android.view.View
import android.widget.TextView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.bean.RewardBean
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.view.flowlayout.FlowLayout
import com.evbetor.huanlejiab.view.flowlayout.TagAdapter

/**
 * 奖励信息: one tag per reward, its title followed by its detail.
 */
class RewardTagAdapter(list: List<RewardBean>) : TagAdapter<RewardBean>(list) {

    override fun getView(parent: FlowLayout, position: Int, t: RewardBean): View {
        val view = U.getView(R.layout.item_lp_reward_tag, parent) as TextView
        // Null parts become empty strings: a reward titled 佣金 with no detail reads "佣金 ", the
        // space kept.
        view.text = (t.title ?: "") + " " + (t.detail ?: "")
        return view
    }
}
