/*
 * Shows one page of property listings passed in as a serialized LpListBean. newInstance packs the
 * bean into the fragment arguments. initData runs from onCreateViewLazy after the layout is set,
 * reads the bean back and binds its body list to a vertical RecyclerView. Each row's convert fills
 * text, badges and a status icon, parses a JSON string for commission and a hot label, and builds
 * nested lists for labels and discounts. The click listener and the adapter share mDatas, so a tap
 * at position n opens the details screen for the nth body item.
 */
package com.evbetor.huanlejiab.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.LpListBean
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.X

class HomeListFragment : BaseFragment() {
    /**
     * Replaced in initData by the bean's own body list, not a copy, so the adapter and the click
     * handler index the same list.
     */
    private var mDatas: MutableList<LpListBean.BodyBean> = ArrayList()

    private lateinit var mAdapter: BaseQuickAdapter<LpListBean.BodyBean, BaseViewHolder>
    private lateinit var mRvList: RecyclerView

    private var mLpListBean: LpListBean? = LpListBean()

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_home_list)
        initData()
    }

    private fun initData() {
        // Reads back the bean that newInstance stored under the "bean" key.
        mLpListBean = arguments?.getSerializable("bean") as LpListBean

        if (mLpListBean != null) {
            // With a null or empty body the method returns before the list view and adapter are
            // set up, so no rows are shown.
            if (mLpListBean!!.body.isNullOrEmpty())
                return
            mDatas = mLpListBean!!.body!!

            mRvList = findViewById(R.id.rv_list)

            mRvList.layoutManager = LinearLayoutManager(activity)
            mAdapter = object : BaseQuickAdapter<LpListBean.BodyBean, BaseViewHolder>(R.layout.item_home_lp, mDatas) {
                // Binds one building row. Views set in both branches of a check, such as
                // commission and the hot label, get a fresh value on every bind, which matters
                // because row holders are reused across items.
                override fun convert(holder: BaseViewHolder, item: LpListBean.BodyBean) {
                    // Price shows as a formatted number with a per-square-metre unit, or a
                    // no-quote placeholder when empty. Discount texts get the 折 suffix and are
                    // hidden when empty. The discount icon stays visible when either discountText
                    // or discountUrl is non-empty.
                    holder.setText(R.id.tv_name, item.nbuildName)
                        .setText(
                            R.id.tv_price,
                            if (item.price.isNotEmpty()) BigDecimalUtils.doubleToString(item.price) + "元/m²" else "暂无报价"
                        )
                        .setText(R.id.tv_address, item.dist + "  " + item.nbuildNameKey)
                        .setText(R.id.zk, if (item.buildRabate.isNullOrEmpty()) "" else item.buildRabate + "折")
                        .setText(
                            R.id.limit_zk,
                            if (item.buildLimitRabate.isNullOrEmpty()) "" else "限时" + item.buildLimitRabate + "折"
                        )
                        .setText(R.id.tv_tag, item.type)

                        .setGone(
                            R.id.iv_discount,
                            !(!item.buildImage.discountText.isNullOrEmpty() || !item.buildImage.discountUrl.isNullOrEmpty())
                        )
                        .setGone(R.id.zk, item.buildRabate.isNullOrEmpty())
                        .setGone(R.id.limit_zk, item.buildLimitRabate.isNullOrEmpty())
                        .setGone(R.id.iv_vr, item.buildImage.qj360url.isNullOrEmpty())
                        .setVisible(R.id.rv_tag, !item.labelApps.isNullOrEmpty())

                    // Sale status 1, 2 and 3 each pick their own icon; other values set no image
                    // on this bind.
                    when (item.sellStatus) {
                        1 -> {
                            holder.setImageResource(R.id.tv_status, R.drawable.ic_ykp)
                        }
                        2 -> {
                            holder.setImageResource(R.id.tv_status, R.drawable.ic_wkp)
                        }
                        3 -> {
                            holder.setImageResource(R.id.tv_status, R.drawable.ic_sqs)
                        }
                    }

                    X.setImg(activity, holder.getView(R.id.iv_img), item.logo)

                    // buildPreferentialText holds a JSON object as text. A literal "null" string
                    // is handled like a missing value and is not parsed.
                    if (!item.buildPreferentialText.isNullOrEmpty() && item.buildPreferentialText != "null") {
                        val jsonObject = JSON.parseObject(item.buildPreferentialText)
                        // rabatePrice becomes the commission text and listLabel the hot badge. An
                        // empty commission falls back to "暂无", and an empty label hides the badge.
                        val tvCommission = jsonObject["rabatePrice"].toString()
                        val ivHot = jsonObject["listLabel"].toString()
                        holder.setText(
                            R.id.tv_commission,
                            if (tvCommission.isNotEmpty()) tvCommission else "暂无"
                        )
                        holder.setText(
                            R.id.iv_hot,
                            if (ivHot.isNotEmpty()) ivHot else ""
                        )
                        holder.setGone(
                            R.id.iv_hot,
                            ivHot.isEmpty()
                        )
                    } else {
                        // Without preferential data the commission shows the placeholder and the
                        // hot badge is hidden.
                        holder.setText(R.id.tv_commission, "暂无")
                        holder.setGone(R.id.iv_hot, true)
                    }

                    // A new horizontal layout manager and adapter are attached to rv_tag on each
                    // bind, listing each label's name.
                    if (!item.labelApps.isNullOrEmpty()) {
                        val rvTag = holder.getView<RecyclerView>(R.id.rv_tag)
                        val linearLayoutManager = LinearLayoutManager(activity)
                        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                        rvTag.layoutManager = linearLayoutManager
                        rvTag.adapter = object : BaseQuickAdapter<LpListBean.BodyBean.LabelsBean, BaseViewHolder>(
                            R.layout.item_commodfy_spec, item.labelApps
                        ) {
                            override fun convert(holder: BaseViewHolder, item: LpListBean.BodyBean.LabelsBean) {
                                holder.setText(R.id.tv_content, item.name)
                            }

                        }
                    }
                    var rvMall = holder.getView<RecyclerView>(R.id.rv_mall)
                    var rvBig = holder.getView<RecyclerView>(R.id.rv_big)
                    //楼盘优惠标签
                    if (!item.buildDiscounts.isNullOrEmpty()) {
                        var smallList: MutableList<String> = ArrayList()
                        var bigList: MutableList<String> = ArrayList()
                        // Non-empty discount contents are split by type: below 7 go to the
                        // four-column small grid, and 7 and above go to the two-column big grid.
                        // For types 2, 9 and 5 that gives two small chips and one big chip.
                        for (buildDiscountsBean in item.buildDiscounts) {
                            if (!buildDiscountsBean.discountContent.isNullOrEmpty()) {
                                if (buildDiscountsBean.discountType < 7) {
                                    smallList.add(buildDiscountsBean.discountContent)
                                } else {
                                    bigList.add(buildDiscountsBean.discountContent)
                                }
                            }
                        }
                        // Each grid is hidden when its list is empty. For example, if every
                        // discount has type 7 or more, rv_mall is gone.
                        if (smallList.isNotEmpty()) {
                            rvMall.visibility = View.VISIBLE
                        } else {
                            rvMall.visibility = View.GONE
                        }
                        if (bigList.isNotEmpty()) {
                            rvBig.visibility = View.VISIBLE
                        } else {
                            rvBig.visibility = View.GONE
                        }
                        rvMall.layoutManager = GridLayoutManager(activity, 4)
                        rvMall.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
                            R.layout.item_labe_samll,
                            smallList
                        ) {
                            override fun convert(holder: BaseViewHolder, item: String) {
                                holder.setText(R.id.tv_labe_name, item)
                            }
                        }
                        rvBig.layoutManager = GridLayoutManager(activity, 2)
                        rvBig.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
                            R.layout.item_labe_big,
                            bigList
                        ) {
                            override fun convert(holder: BaseViewHolder, item: String) {
                                holder.setText(R.id.tv_big_name, item)
                            }
                        }
                    } else {
                        // With no discounts both grids are hidden.
                        rvMall.visibility = View.GONE
                        rvBig.visibility = View.GONE
                    }
                }
            }
            // position indexes mDatas, the list the adapter displays, so the id sent as "id"
            // belongs to the tapped row.
            mAdapter.setOnItemClickListener { _, _, position ->
                val intent = Intent(activity, LpDetailsActivity::class.java)
                intent.putExtra("id", mDatas[position].id)
                startActivity(intent)
            }
            mRvList.adapter = mAdapter
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bean: LpListBean, pos: Int): HomeListFragment {
            // Stores the bean as Serializable, along with pos, in the arguments bundle, which the
            // system keeps when it re-creates the fragment.
            val bundle = Bundle()
            bundle.putSerializable("bean", bean)
            bundle.putInt("pos", pos)
            val fragment = HomeListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
