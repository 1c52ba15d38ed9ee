/*
 * Shows one entrusted client's progress as a vertical timeline of eight fixed stages. onCreate
 * reads the intent extras, builds the stage list, looks up the views and then calls postInfo.
 * postInfo fetches the client's reports by phone, and its success callback stores mBean and calls
 * initData. initData fills the header and builds the stage adapter. Each stage row uses getType to
 * find the report whose reportType matches the stage's type code, then nests a horizontal label
 * list (getLabeView) and a vertical child-report list (getChildView) inside the row.
 */
package com.evbetor.huanlejiab.ui.my

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EntrustDetailBean
import com.evbetor.huanlejiab.bean.EnttusrtBean
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

class EntrustClientDetailsActivity : BaseActivity() {
    private var mId = ""
    private lateinit var mTvName: TextView
    private lateinit var mTvPhone: TextView
    private lateinit var mTvTime: TextView
    private lateinit var mRvList: RecyclerView
    private lateinit var mVActionbar: RelativeLayout
    /**
     * Reports from the response, searched by getType on every row bind; it stays empty until
     * initData replaces it with mBean.body.reportList.
     */
    private var mList: List<EntrustDetailBean.BodyBean.ReportListBean> = ArrayList()
    private lateinit var mAdapter: BaseQuickAdapter<EnttusrtBean, BaseViewHolder>
    /**
     * Fixed stage rows in display order; each row's type code is what getType matches against a
     * report's reportType, so the order here is independent of the codes.
     */
    private var mDatas: MutableList<EnttusrtBean> = ArrayList()
    /**
     * Assigned only in the postInfo success callback, immediately before initData reads it.
     */
    lateinit var mBean: EntrustDetailBean
    private var phone: String = ""
    private var tilteStr: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.bg_entrust)
            init()
        }.init()
        setContentView(R.layout.act_entrust_client_detail)
        mId = intent.getStringExtra("id")
        tilteStr = intent.getStringExtra("tilte")
        // Falls back to an empty string when the extra is missing or empty, so the request
        // parameter in postInfo is never null.
        phone = if (intent.getStringExtra("phone").isNullOrEmpty()) {
            ""
        } else {
            intent.getStringExtra("phone")
        }

        // The first three stages use codes 7, 8 and 9, which the row binding gives a remark
        // instead of a child-report list; the others use 1 to 5.
        mDatas.add(EnttusrtBean("委托", 7))
        mDatas.add(EnttusrtBean("沟通", 8))
        mDatas.add(EnttusrtBean("约见", 9))
        mDatas.add(EnttusrtBean("报备", 1))
        mDatas.add(EnttusrtBean("带看", 2))
        mDatas.add(EnttusrtBean("认购", 3))
        mDatas.add(EnttusrtBean("成交", 4))
        mDatas.add(EnttusrtBean("对佣", 5))
        // initView must run before postInfo, because the response callback's initData writes into
        // the views found there.
        initView()
        postInfo()
    }

    private fun initView() {
        setLeft("")
        setTitle(tilteStr)
        mVActionbar = findViewById(R.id.v_actionbar)
        mVActionbar.setBackgroundColor(resources.getColor(R.color.bg_entrust))
        mRvList = findViewById(R.id.rv_list)
        mTvName = findViewById(R.id.tv_name)
        mTvPhone = findViewById(R.id.tv_phone)
        mTvTime = findViewById(R.id.tv_time)
    }


    private fun initData() {
        // Runs only after a successful response, so the adapter is created with real report data
        // and is not rebuilt afterwards.
        mTvName.text = mBean.body.realName
        mTvPhone.text = U.spiltString(mBean.body.phone)
        mTvTime.text = U.timeFormat2(mBean.body.createTimestamp)
        mList = mBean.body.reportList
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object :
            BaseQuickAdapter<EnttusrtBean, BaseViewHolder>(R.layout.item_entrust_client_detail, mDatas) {
            override fun convert(holder: BaseViewHolder, item: EnttusrtBean) {
                // The connector line above the dot is hidden on the first row and the one below on
                // the last, so the timeline has open ends.
                holder.setVisible(R.id.line_top, holder.adapterPosition != 0)
                holder.setVisible(R.id.line_but, holder.adapterPosition != mDatas.size - 1)
                val lineTop = holder.getView<View>(R.id.line_top)
                val ivIcon = holder.getView<View>(R.id.v_oval)
                val lineBut = holder.getView<View>(R.id.line_but)
                val tv_tilte = holder.getView<TextView>(R.id.tilte)
                tv_tilte.text = item.tilte
                val type = item.type
                // No report exists for this stage: the row is drawn in the unselected style and
                // every detail view, including labels and child reports, is hidden.
                if (getType(type, mList) == -1) {
                    if (holder.adapterPosition > 0) {
                        // The line above is highlighted when the previous stage has a report, so
                        // the highlighted path runs into the first missing stage. For example,
                        // with reports only for types 7 and 8, the type 9 row is unselected but
                        // its top line is still selected.
                        lineTop.isSelected = getType(mDatas!![holder.adapterPosition - 1].type, mList) != -1
                    } else {
                        lineTop.isSelected = true
                    }
                    tv_tilte.setTextColor(resources.getColor(R.color.untext_color))
                    lineBut.isSelected = false
                    ivIcon.setBackgroundResource(R.drawable.shape_entrust_un_oavl_bg)
                    holder.setGone(R.id.tv_time, true)
                    holder.setGone(R.id.tv_reark, true)
                    holder.setGone(R.id.rv_child_list, true)
                    holder.setGone(R.id.rv_labe_list, true)
                } else {
                    // A report exists for this stage, so the dot, the title and the line below all
                    // take the selected style.
                    if (holder.adapterPosition > 0) {
                        lineTop.isSelected = getType(mDatas!![holder.adapterPosition - 1].type, mList) != -1
                    } else {
                        lineTop.isSelected = true
                    }
                    lineBut.isSelected = true
                    ivIcon.setBackgroundResource(R.drawable.shape_entrust_oavl_bg)
                    tv_tilte.setTextColor(resources.getColor(R.color.text_color))

                    // Stages 7, 8 and 9 show a time and a remark; all other stages show a time and
                    // the nested child-report list instead.
                    if (mList!![getType(item.type, mList)].reportType == 7 || (mList!![getType(
                            item.type,
                            mList
                        )].reportType == 8) || (mList!![getType(
                            item.type,
                            mList
                        )].reportType == 9)
                    ) {
                        holder.setGone(R.id.tv_time, false)
                        holder.setGone(R.id.tv_reark, false)
                        holder.setGone(R.id.rv_child_list, true)
                    } else {
                        holder.setGone(R.id.tv_time, false)
                        holder.setGone(R.id.tv_reark, true)
                        holder.setGone(R.id.rv_child_list, false)
                    }
                    holder.setText(
                        R.id.tv_time,
                        U.timeFormat2(mList!![getType(item.type, mList)].createTimestamp)
                    )
                    holder.setText(
                        R.id.tv_reark,
                        if ((mList[getType(item.type, mList)].remark == null || mList[getType(
                                item.type,
                                mList
                            )].remark!!.isEmpty())) {
                            ""
                        } else {
                            mList!![getType(item.type, mList)].remark
                        } !!
                    )
                    // Overrides the choice above, so the remark is hidden whenever it is null or
                    // empty, whatever the stage.
                    holder.setGone(
                        R.id.tv_reark,
                        mList[getType(item.type, mList)].remark.isNullOrEmpty()
                    )
                    val reportChildList = mList[getType(item.type, mList)].report
                    if (reportChildList.isNotEmpty()) {
                        // On the last row the line below stays visible only when there is more
                        // than one child report, so it reaches down through the nested entries.
                        if (holder.adapterPosition == mDatas.size - 1) {
                            holder.setVisible(R.id.line_but,
                                mList[getType(item.type, mList)].report.size > 1)
                        }
                        getChildView(
                            holder.getView(R.id.rv_child_list),
                            mList[getType(item.type, mList)].report
                        )
                    }
                    val rvChildList = holder.getView<RecyclerView>(R.id.rv_labe_list)
                    // Called even when subStatus is empty; the nested list then gets an empty
                    // adapter and the next line hides it.
                    getLabeView(rvChildList, mList[getType(item.type, mList)].subStatus)
                    rvChildList.visibility =
                        if (TextUtils.isEmpty(mList[getType(item.type, mList)].subStatus)) View.GONE else View.VISIBLE
                }
                // A non-zero height was measured on an earlier bind, so the cached value is reused
                // and no extra layout pass is posted.
                if (item.height != 0) {
                    val layoutParams: ViewGroup.LayoutParams = lineBut.layoutParams
                    layoutParams.height = item.height
                    lineBut.layoutParams = layoutParams
                } else {
                    // Measure once after layout and cache the line height on the item
                    holder.itemView.post {
                        val layoutParams: ViewGroup.LayoutParams =
                            lineBut.layoutParams
                        // The line is the row height minus 14 dp. For example, a 200 px row with
                        // dp2px(14f) returning 42 gives 158 px, which is also stored on the item.
                        layoutParams.height =
                            holder.itemView.height - DensityUtils.dp2px(14f)
                        item.height = layoutParams.height
                        lineBut.layoutParams = layoutParams
                    }
                }
            }
        }

        mRvList.adapter = mAdapter
    }

    /**
     * Shows subStatus as a single horizontal tag, or as no tags when it is empty.
     */
    fun getLabeView(rvChildList: RecyclerView, subStatus: String) {
        var listData: MutableList<String> = ArrayList()
        if (subStatus.isNotEmpty()) {
            listData.add(subStatus)
        }
        rvChildList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvChildList.adapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wt_labe_list, listData) {
                override fun convert(helper: BaseViewHolder, item: String) {
                    val tvLabe = helper.getView<TextView>(R.id.tv_labe)
                    tvLabe.text = item
                    val shape = GradientDrawable()
                    // Each known status text gets a 1 dp border and a matching text color. Text
                    // that matches no branch keeps its default text color, and its shape has only
                    // the corner radius and no stroke.
                    when (item) {
                        "无意向" -> {
                            shape.setStroke(
                                DensityUtils.dp2px(1f),
                                Color.parseColor("#007AFF")
                            )
                            tvLabe.setTextColor(Color.parseColor("#007AFF"))
                        }
                        "未约见" -> {
                            shape.setStroke(
                                DensityUtils.dp2px(1f),
                                Color.parseColor("#007AFF")
                            )
                            tvLabe.setTextColor(Color.parseColor("#007AFF"))
                        }
                        "号码错误" -> {
                            shape.setStroke(
                                DensityUtils.dp2px(1f),
                                Color.parseColor("#6F6F7B")
                            )
                            tvLabe.setTextColor(Color.parseColor("#6F6F7B"))
                        }
                        "委托成功" -> {
                            shape.setStroke(
                                DensityUtils.dp2px(1f),
                                Color.parseColor("#FF3B30")
                            )
                            tvLabe.setTextColor(Color.parseColor("#FF3B30"))
                        }

                        "已约见" -> {
                            shape.setStroke(
                                DensityUtils.dp2px(1f),
                                Color.parseColor("#34C759")
                            )
                            tvLabe.setTextColor(Color.parseColor("#34C759"))
                        }

                        "挂断" -> {
                            shape.setStroke(
                                DensityUtils.dp2px(1f),
                                Color.parseColor("#AF52DE")
                            )
                            tvLabe.setTextColor(Color.parseColor("#AF52DE"))
                        }
                        "空号" -> {
                            shape.setStroke(
                                DensityUtils.dp2px(1f),
                                Color.parseColor("#AF52DE")
                            )
                            tvLabe.setTextColor(Color.parseColor("#AF52DE"))
                        }

                        "欠费" -> {
                            shape.setStroke(
                                DensityUtils.dp2px(1f),
                                Color.parseColor("#AF52DE")
                            )
                            tvLabe.setTextColor(Color.parseColor("#AF52DE"))
                        }

                        "未接" -> {
                            shape.setStroke(
                                DensityUtils.dp2px(1f),
                                Color.parseColor("#AF52DE")
                            )
                            tvLabe.setTextColor(Color.parseColor("#AF52DE"))
                        }

                        "有意向" -> {
                            shape.setStroke(DensityUtils.dp2px(1f), Color.parseColor("#34C759"))
                            tvLabe.setTextColor(Color.parseColor("#34C759"))
                        }
                    }
                    // A fresh GradientDrawable is built on every bind, so label styles are not
                    // shared between rows.
                    shape.cornerRadius = DensityUtils.dp2px(4f).toFloat()
                    tvLabe.setBackgroundDrawable(shape)
                }
            }


    }

    /**
     * Binds a stage's child reports as a vertical list inside the stage row.
     */
    fun getChildView(rvChildList: RecyclerView, list: MutableList<EntrustDetailBean.BodyBean.ReportListBean.ReportChildListBean>) {
        rvChildList.layoutManager = LinearLayoutManager(this)
        rvChildList.adapter =
            object : BaseQuickAdapter<EntrustDetailBean.BodyBean.ReportListBean.ReportChildListBean, BaseViewHolder>(R.layout.item_entrust_second, list) {
                override fun convert(helper: BaseViewHolder, item: EntrustDetailBean.BodyBean.ReportListBean.ReportChildListBean) {

                    // The first child hides its dot and its title block; each later child shows
                    // both.
                    helper.setVisible(R.id.v_oval, helper.adapterPosition != 0)
                    helper.setGone(R.id.rl_child_tilte, helper.adapterPosition == 0)
                    helper.setText(R.id.tv_labe_content, item.buildName)
                    helper.setText(R.id.tv_bz, item.remark)
                    helper.setText(R.id.tv_sj, U.timeFormat2(item.createTimestamp))
                    // Hides the remark view when the child's remark is null or empty, so an empty
                    // line is not left under the building name.
                    helper.setGone(R.id.tv_bz, item.remark.isNullOrEmpty())
                }
            }
    }

    /**
     * 获取基础数据
     */
    private fun postInfo() {
        // The request is keyed only by phone. When the phone extra is missing, an empty value is
        // sent.
        val params: MutableMap<String?, String?> = HashMap()
        params["phone"] = phone
        X.get(NetConfig.MY_REPORT_SOURCE_DETAIL, params, object :
            MyCallBack<String>(this@EntrustClientDetailsActivity) {
            override fun onResponse(result: String) {
                // The result is cast straight to EntrustDetailBean, and initData then reads
                // mBean.body without further checks.
                mBean = New.parse(result, EntrustDetailBean::class.java) as EntrustDetailBean
                initData()
            }

            override fun onErrorResponse(result: String) {
                // Error bodies are parsed as the shared BaseBean so that its errorMsg can be shown
                // as a toast. The views stay empty and no list is attached.
                val bean: BaseBean = New.parse(result, BaseBean::class.java) as BaseBean
                showFailToast(bean.errorMsg)
            }
        })
    }


    /**
     * Linear scan that returns the index of the first report whose non-null reportType equals
     * type. Duplicates resolve to the earliest entry, and an empty list or no match returns -1,
     * which the row binding treats as "stage not reached". For example, types [7, 1] give
     * getType(1) = 1 and getType(8) = -1.
     */
    fun getType(type: Int, list: List<EntrustDetailBean.BodyBean.ReportListBean>): Int {
        list.indices.forEach {
            if (list[it].reportType != null && type == list[it].reportType) {
                return it
            }
        }
        return -1
    }


}
