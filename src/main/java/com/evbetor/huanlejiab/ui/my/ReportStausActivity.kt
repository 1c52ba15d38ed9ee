/*
 * Shows the progress timeline of one report: a fixed, ordered list of stages is drawn in a
 * RecyclerView. A stage is highlighted when the history fetched for the report id has an entry
 * with the same reportType and reportSubType. onCreate builds the stage list, reads the id, starts
 * the request and then installs the adapter. The response replaces dataList, renames stages whose
 * failure sub-types appear, and refreshes the adapter. Each highlighted stage gets a nested list
 * of history entries, whose rows open a remark screen or the commission screen.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.ReportDetailsSate
import com.evbetor.huanlejiab.bean.StateManagBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

class ReportStausActivity : BaseActivity() {
    private val listSate = arrayListOf("待处理", "已报备", "报备审核中", "报备成功", "已初访", "已复访", "复访审核成功", "已认筹(圈存)", "已认购(含草签)", "已网签(已购房)", "对佣")
    /**
     * Parsed body of the last successful response, set in onResponse.
     */
    internal var mBean: ReportDetailsSate? = null
    private lateinit var mLlRoot: LinearLayout
    private lateinit var mRvList: RecyclerView
    internal lateinit var mAdapter: BaseQuickAdapter<StateManagBean, BaseViewHolder>
    /**
     * Stages in display order, each holding a title, reportType and reportSubType. It backs the
     * outer adapter, and convert treats its last position as the commission stage.
     */
    internal val staeList = ArrayList<StateManagBean>()
    /**
     * History entries from the server. It stays empty until a response arrives, so isContain
     * returns false for every stage and all rows first render greyed out.
     */
    internal var dataList = ArrayList<ReportDetailsSate.BodyBean>()
    /**
     * Report id sent to the server as the "repost" query value.
     */
    private var id: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_report_staus)

        // The net-signed stage and the commission stage both carry (4, 41), so one history entry
        // with type 4 and sub-type 41 highlights both rows.
        staeList.add(StateManagBean("待处理", 0, 0))
        staeList.add(StateManagBean("已报备", 1, 11))
        staeList.add(StateManagBean("报备审核中", 1, 12))
        staeList.add(StateManagBean("报备成功", 1, 13))
        staeList.add(StateManagBean("已初访", 2, 21))
        staeList.add(StateManagBean("已复访", 2, 23))
        staeList.add(StateManagBean("复访审核成功", 2, 24))
        staeList.add(StateManagBean("已认筹(圈存)", 3, 31))
        staeList.add(StateManagBean("已认购(含草签)", 3, 32))
        staeList.add(StateManagBean("已网签(已购房)", 4, 41))
        staeList.add(StateManagBean("对佣", 4, 41))

        // User type 3 sees the pending label on the first stage, and every other user type sees
        // the reporting label.
        if (User.getInstance().userBean.userType === 3){
            staeList[0].tilte="待处理"
        }else{
            staeList[0].tilte="报备中"
        }

        // The non-null assertion throws if the activity is started without an "id" extra.
        id = intent.getStringExtra("id")!!
        initView()
        // The response callback calls notifyDataSetChanged on mAdapter, which initData assigns, so
        // the response must be handled after initData has run.
        postRefresh()
        initData()
    }

    private fun initView() {
        setLeft()
        this.setTitle("状态说明")
        mLlRoot = findViewById(R.id.ll_root)
        mRvList = findViewById(R.id.rv_report_list)

    }

    private fun initData() {
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<StateManagBean, BaseViewHolder>(R.layout.act_text, staeList) {
            override fun convert(holder: BaseViewHolder, item: StateManagBean) {
                // The last row hides its connecting line so the timeline ends at the final stage.
                if (holder.adapterPosition === staeList.size - 1) {
                    holder.setVisible(R.id.tv_gray_bom_line, false)
                } else {
                    holder.setVisible(R.id.tv_gray_bom_line, true)
                }
                // A stage is highlighted only when some history entry matches both its type and
                // sub-type. For example, an entry (2, 21) highlights the first-visit row.
                if (isContain(item.reportType, item.reportSubType)) {
                    L.e(item.reportSubType.toString())
                    holder.setText(R.id.tv_content, "")
                    holder.setBackgroundColor(R.id.tv_gray_bom_line, resources.getColor(R.color.color_select_text))
                    holder.setTextColor(R.id.tv_content, resources.getColor(R.color.hint_color))
                    holder.setImageResource(R.id.tvDot, R.drawable.shape_ovalkx_bg)
                    holder.setGone(R.id.tv_report_sub, false)
                    val view = holder.getView<RecyclerView>(R.id.rv_img_list)
                    if (holder.adapterPosition === staeList.size - 1) {
                        holder.setText(R.id.tv_content, "")

                        // The commission row takes its date from the first history entry with
                        // sub-type 41, the same entry the net-signed row uses.
                        val currentIndex = isCurrentIndex(41)
                        val time = U.getTime(dataList[currentIndex].time)
                        // This expects the formatted time to hold a date and a time separated by a
                        // space. With no space, list[1] throws.
                        val list = time.split(" ")
                        var date = list[0]
                        var hour = list[1]
                        holder.setText(R.id.tv_report_sub, "对佣")
                        holder.setText(R.id.tv_date, date)
                        holder.setText(R.id.tv_time, hour)
                        // Users other than type 3 get one synthetic child entry flagged isCheck,
                        // whose click opens the commission screen instead of the remark screen.
                        if (User.getInstance().userBean.userType != 3) {
                            var list = ArrayList<ReportDetailsSate.BodyBean.UserRepostHistorysBean>()
                            var bean = ReportDetailsSate.BodyBean.UserRepostHistorysBean()
                            bean.isCheck = true
                            bean.remark = "跳转到我的佣金界面"
                            list.add(bean)
                            childRecyView(view, list)
                        }
                    } else {
                        // isCurrentIndex matches on sub-type only and returns the first hit. If
                        // two entries share a sub-type with different types, the entry shown may
                        // not be the one isContain matched.
                        val currentIndex = isCurrentIndex(item.reportSubType)
                        // Entries of type 0 are labelled by their type, and all others by their
                        // sub-type.
                        if (dataList[currentIndex].reportType===0){
                            holder.setText(R.id.tv_report_sub, U.getRePortTypeOneToString(dataList[currentIndex].reportType))
                        }else{
                            holder.setText(R.id.tv_report_sub, U.getRePortTypeTwoToString(dataList[currentIndex].reportSubType))
                        }
                        val time = U.getTime(dataList[currentIndex].time)
                        val list = time.split(" ")

                        var date = list[0]
                        var hour = list[1]
                        holder.setText(R.id.tv_date, date)
                        holder.setText(R.id.tv_time, hour)
                        val userRepostHistory = dataList[currentIndex].userRepostHistory
                        childRecyView(view, userRepostHistory)

                    }


                } else {
                    // Stages without history show only their title, a grey dot and a grey line.
                    // They also clear the nested list's adapter so a recycled row does not keep
                    // another stage's entries.
                    holder.setText(R.id.tv_content, item.tilte)
                    holder.setGone(R.id.tv_report_sub, true)
                    holder.setBackgroundColor(R.id.tv_gray_bom_line, resources.getColor(R.color.hint_color))
                    holder.setTextColor(R.id.tv_content, resources.getColor(R.color.hint_color))
                    holder.setText(R.id.tv_date, "")
                    holder.setText(R.id.tv_time, "")
                    holder.setImageResource(R.id.tvDot, R.drawable.shape_ovalgray_kx_bg)
                    holder.getView<RecyclerView>(R.id.rv_img_list).adapter = null
                }
            }

        }
        mRvList.adapter = mAdapter
    }

    /**
     * Fills a nested RecyclerView with history entries. It replaces the layout manager and adapter
     * on each call, because outer rows are rebound as they scroll.
     */
    fun childRecyView(mChildView: RecyclerView, chilList: MutableList<ReportDetailsSate.BodyBean.UserRepostHistorysBean>) {
        mChildView.layoutManager = LinearLayoutManager(this)
        var adapter = object : BaseQuickAdapter<ReportDetailsSate.BodyBean.UserRepostHistorysBean, BaseViewHolder>(R.layout.item_report_lp_list_state, chilList) {
            override fun convert(holder: BaseViewHolder, item: ReportDetailsSate.BodyBean.UserRepostHistorysBean) {
                val view = holder.getView<RelativeLayout>(R.id.rl_root)
                val view1 = holder.getView<TextView>(R.id.tv_oval)
                val view2 = holder.getView<TextView>(R.id.lp_name)
                val imageUrl = item.imageUrl
                val remark = item.remark

                // A child row is enabled, and gets the selected arrow icon, only when it has an
                // image URL or a remark to show.
                if ((!imageUrl.isNullOrEmpty() || !remark.isNullOrEmpty())) {
                    view2.isEnabled = true
                    view1.isEnabled = true
                } else {
                    view2.isEnabled = false
                    view1.isEnabled = false
                }
                if (imageUrl.isNullOrEmpty() && remark.isNullOrEmpty()) {
                    holder.setImageResource(R.id.iv_img, (R.drawable.ic_defaut_jt))
                } else {
                    holder.setImageResource(R.id.iv_img, (R.drawable.ic_select_jt))
                }

                // Only synthetic commission entries have isCheck set, and they show a fixed hint
                // instead of a building name.
                if (item.isCheck) {
                    view2.text = "对佣流程请前往我的佣金查看"
                } else {
                    view2.text = item.buildName
                }
                view.isEnabled = (!imageUrl.isNullOrEmpty() || !remark.isNullOrEmpty())
            }

        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (chilList[position].isCheck) {
                if (User.getInstance().userBean.userType !== 3) {
                    startActivity(Intent(this, MyCommissionActivity::class.java))
                }
            } else {
                val intent = Intent(this, ReportStateRemarkActivity::class.java)
                val imageUrl = chilList[position].imageUrl
                // imageUrl is always passed on as a JSON array string. "[...]" goes through
                // unchanged, "a.jpg,b.jpg" becomes ["a.jpg","b.jpg"], and "a.jpg" becomes
                // ["a.jpg"]. When imageUrl is empty, no extra is set.
                if (!imageUrl.isNullOrEmpty()) {
                    if (imageUrl.startsWith("[") && imageUrl.endsWith("]")) {
                        intent.putExtra("imageUrl",chilList[position].imageUrl)
                    } else if (imageUrl.contains(",")) {
                        intent.putExtra("imageUrl", JSON.toJSONString(imageUrl!!.split(",")))
                    } else {
                        intent.putExtra("imageUrl", "[" + JSON.toJSONString(chilList[position].imageUrl) + "]")
                    }
                }
                intent.putExtra("remark", chilList[position].remark)
                intent.putExtra("tilte", chilList[position].buildName)
                startActivity(intent)
            }
        }
        mChildView.adapter = adapter
    }

    /**
     * 获取数据
     */
    private fun postRefresh() {
        // Fetches the state history for the report id. Results arrive through MyCallBack, bound to
        // this activity.
        val map = HashMap<String, String>()
        map["repost"] = id
        X.get(NetConfig.FIND_HISTORY, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                mBean = New.parse(result, ReportDetailsSate::class.java)
                if (mBean != null) {
                    if (mBean?.body != null) {
                        // dataList is replaced by the response body, not merged, so isContain and
                        // isCurrentIndex see only the latest history.
                        dataList = mBean!!.body as ArrayList<ReportDetailsSate.BodyBean>
                        // Every entry is checked against every stage. An entry with failure
                        // sub-type 14, 15, 22, 25 or 33 retitles the matching success stage and
                        // gives it that sub-type, so isContain can then highlight it.
                        for (bean in dataList) {
                            for (stateBean in staeList) {
                                // Each check compares against the current title. Once the
                                // report-success stage is renamed for sub-type 14, a later
                                // sub-type 15 entry no longer matches it, so whichever of 14 or 15
                                // comes first in dataList wins. reportType is unchanged, so the
                                // renamed stage still needs an entry with its original type.
                                if (bean.reportSubType===14&&stateBean.tilte=="报备成功"){
                                    stateBean.tilte="报备失败"
                                    stateBean.reportSubType=14
                                }

                                if (bean.reportSubType===15&&stateBean.tilte=="报备成功"){
                                    stateBean.tilte="报备已过保护期"
                                    stateBean.reportSubType=15
                                }
                                if (bean.reportSubType===22&&stateBean.tilte=="已初访"){
                                    stateBean.tilte="初访失败(未初访或在报备保护期外初访)"
                                    stateBean.reportSubType=22
                                }
                                if (bean.reportSubType===25&&stateBean.tilte=="复访审核成功"){
                                    stateBean.tilte="复访审核失败(在到访保护期外复访)"
                                    stateBean.reportSubType=25
                                }
                                if (bean.reportSubType===33&&stateBean.tilte=="已认购(含草签)"){
                                    stateBean.tilte="认购失败(在到访保护期外认购)"
                                    stateBean.reportSubType=33
                                }

                            }
                        }
                    }
                    L.e(staeList.toString())
                    L.e(staeList.size.toString())

                    // The adapter's list is staeList itself, so refreshing redraws the renamed
                    // titles and the new highlights.
                    mAdapter.notifyDataSetChanged()

                }
            }

            override fun onErrorResponse(result: String) {
                // The error body is parsed as BaseBean and its errorMsg is shown. The stage list
                // and dataList stay as they were.
                val bean = New.parse(result, BaseBean::class.java) as BaseBean
                showFailToast(bean.errorMsg)
            }
        })
    }

    /**
     * Returns true at the first history entry whose type and sub-type both match, and false when
     * dataList is empty or nothing matches.
     */
    fun isContain(reportType: Int, reportSubType: Int): Boolean {
        var isContain = false
        if (!dataList.isEmpty()) {
            for (bean in dataList) {
                if (bean.reportSubType === reportSubType && bean.reportType === reportType) {
                    return true
                } else continue
            }
        }

        return isContain
    }

    /**
     * Returns the dataList position of the first entry with the given sub-type, or -1 if none
     * matches or the list is empty. Callers index dataList with the result directly, so they call
     * it only for stages that isContain has already confirmed.
     */
    fun isCurrentIndex(reportSubType: Int): Int {
        if (!dataList.isEmpty()) {
            for (bean in dataList.withIndex()) {
                if (bean.value.reportSubType === reportSubType) return bean.index
            }
        }
        return -1
    }
}
