/*
 * Builds a screen for filtering report records and shows the matching records in a paged list. The
 * filter panel holds a first-level status, a second-level status, a building name, three phone
 * numbers and a start and end date. Each pick or keystroke in the panel calls isEndled to decide
 * whether the query button is enabled. Pressing query copies the panel's values into the filter
 * fields and calls postRefresh. postRefresh loads page one through refreshData, and scrolling to
 * the end calls postLoadMore and loadMoreData, which reuse those same filter fields and the paging
 * state held in mBean.
 */
package com.evbetor.huanlejiab.ui.lp

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.ReportBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.ui.my.ReportDetailsActivity
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 *
 * des：筛选报备界面
 */
class ScreenActivity : BaseActivity(), TextWatcher {
    /**
     * Right-hand title button; one tap opens the filter panel and the next tap closes it,
     * depending on whether the mask is visible.
     */
    private lateinit var mVright: TextView
    /**
     * The single date picker is shared by both date fields; isStartTime decides which field
     * receives the picked date.
     */
    private lateinit var pvCustomTime: TimePickerView
    /**
     * Rebuilt on every ShowAutoQX call, so it always holds the list and title of the most recent
     * picker.
     */
    private lateinit var pvCustomOptions: OptionsPickerView<String>
    private lateinit var mTvQuery: TextView     //查询 / 确定
    private lateinit var mTvStartTime: TextView//开始时间
    private lateinit var mTvEndTime: TextView  //结束时间
    private lateinit var mEtLpName: EditText  //楼盘名称
    private lateinit var mEtRepotPhone: EditText //报备人手机
    private lateinit var mEtKhPhone: EditText  //客户手机
    private lateinit var mEtYgPhone: EditText  //员工手机
    private lateinit var mTvBbzt: TextView     //报备状态
    private lateinit var mTvEjzt: TextView      //二级状态
    private lateinit var mAdapter: BaseQuickAdapter<ReportBean.BodyBean, BaseViewHolder>
    private lateinit var mRvList: RecyclerView
    private lateinit var mLlPop: LinearLayout
    private lateinit var mLlMask: LinearLayout
    private lateinit var mBean: ReportBean
    /**
     * The order of these first-level statuses matters: the first entry is shown at start-up, and
     * the picker index is looked up by text in this array.
     */
    private val reportTypeList = arrayOf("待处理", "已报备", "已带看", "已认购", "已购房", "对佣中", "已对佣", "已结佣")
    /**
     * Second-level choices for the first-level status currently shown, rebuilt by getSecondList.
     * It must not be empty when initView reads its first entry.
     */
    var mlist: List<String> = ArrayList()  //二级状态
    private var reprtList: List<String>? = null

    /**
     * This list is handed to the adapter, and item clicks read ids from it by position, so it has
     * to stay in step with what the adapter shows.
     */
    private var mDatas: MutableList<ReportBean.BodyBean> = ArrayList() // 数据
    /**
     * Rows of the most recent response, used for a first page or for an appended page.
     */
    var mTempDatas: MutableList<ReportBean.BodyBean> = ArrayList()          //当前传递

    /**
     * These filter fields change only when query is pressed. Later load-more pages therefore use
     * the last submitted filters, not text typed into the panel afterwards.
     */
    private var stateType = ""          //一级状态
    private var reportSubType = ""     //二级状态
    private var lpName = ""             //楼盘
    private var userReportPhone = ""   //报备人手机
    private var khPhone = ""           //客户手机
    private var ygPhone = ""           //员工手机
    private var startTime = ""      //开始时间
    private var endTime = ""        //结束时间
    /**
     * Set by the two date fields just before the picker opens, so that its callback knows which
     * field to fill.
     */
    private var isStartTime = true   // 是不是开启时间
    /**
     * These flags become true once a date has been picked. isEndled counts a picked date as a
     * filter that allows a query.
     */
    private var isCheckStartTime = false
    private var isCheckEndTime = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_screen_report)
        // Must run before initView, because initView shows mlist[0]; with the empty default list
        // that read would fail.
        getSecondList("待处理")
        initView()
        initData()
        initCustomTimePicker()
        initOnClick()
        // Loads page one once at start-up with all filters empty.
        postRefresh()
    }


    private fun initView() {
        setTitle("筛选报备")
        mVright = findViewById(R.id.v_right)
        mVright.text = "筛选" // 筛选
        mVright.visibility = View.VISIBLE
        mRvList = findViewById(R.id.rv_list)
        mLlMask = findViewById(R.id.ll_mask)
        mLlPop = findViewById(R.id.ll_pop)

        mTvBbzt = findViewById(R.id.tv_bbzt)
        mTvEjzt = findViewById(R.id.tv_ejzt)
        mEtLpName = findViewById(R.id.et_lpname)
        mEtRepotPhone = findViewById(R.id.et_repot_phone)
        mEtKhPhone = findViewById(R.id.et_khd_phone)
        mEtYgPhone = findViewById(R.id.et_yg_phone)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvEndTime = findViewById(R.id.tv_end_time)
        mTvQuery = findViewById(R.id.tv_query)

        // At start-up both statuses hold the first entries of their lists, so the query button is
        // already enabled.
        mTvBbzt.text = reportTypeList[0]
        mTvEjzt.text = mlist[0]
        isEndled()
    }

    private fun initData() {
        mRvList.overScrollMode = View.OVER_SCROLL_NEVER
        mRvList.layoutManager = LinearLayoutManager(this)
        // Each row shows the reporter, building, phone and formatted creation time, plus a status
        // pair chosen by reportType.
        mAdapter = object : BaseQuickAdapter<ReportBean.BodyBean, BaseViewHolder>(R.layout.item_screen_rept_list, mDatas), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: ReportBean.BodyBean) {
                holder.setText(R.id.tv_report_name, if (item.reportUserName.isNullOrEmpty()) "" else "报备人：${item.reportUserName}")
                holder.setText(R.id.tv_build_name, if (item.buildName.isNullOrEmpty()) "" else item.buildName)
                holder.setText(R.id.tv_report_hm, item.reportUserPhone.let { if (it.isNullOrEmpty()) "" else item.reportUserPhone })
                holder.setText(R.id.tv_report_time, U.timeFormat2(item.createTimestamp))
                // Rows whose reportType is "对佣" take their status pair from the commission fields;
                // every other row uses the report fields.
                if (item.reportType == "对佣") {
                    holder.setText(R.id.tv_rept_type, item.commissionSubType + " >")
                    holder.setText(R.id.tv_level, item.commissionType)
                } else {
                    holder.setText(R.id.tv_rept_type, item.reportSubType + " >")
                    holder.setText(R.id.tv_level, item.reportType)
                }
            }
        }
        // Fires at the end of the list, once refreshData has switched load-more on.
        mAdapter.loadMoreModule.setOnLoadMoreListener { //加载更多
            postLoadMore()
        }

        //设置条目点击事件
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this@ScreenActivity, ReportDetailsActivity::class.java).apply {
                // The position indexes mDatas, which is the list the adapter was given.
                putExtra("id", mDatas[position].id)    //获取报备ID
            })
        }
        // The empty view has its own filter link, so the panel can still be reached when a query
        // returns no rows.
        mAdapter.setEmptyView(getEmptyViews())
        if (mDatas.isNotEmpty()) {
            mAdapter.addFooterView(initFootView())
        }
        mRvList.adapter = mAdapter
    }

    /**
     * The four text boxes share this activity as their TextWatcher, so any edit re-checks whether
     * query is enabled.
     */
    private fun initOnClick() {
        //监听长度改变
        mEtLpName.addTextChangedListener(this)
        mEtRepotPhone.addTextChangedListener(this)
        mEtKhPhone.addTextChangedListener(this)
        mEtYgPhone.addTextChangedListener(this)
        mVright.setOnClickListener {     //筛选
            if (mLlMask.visibility == View.GONE) {
                openMenu()
            } else if (mLlMask.visibility == View.VISIBLE) {
                closeMenu()
            }
        }
        mLlMask.setOnClickListener {    //点击蒙版反面
            closeMenu()
        }
        mTvBbzt.setOnClickListener {          //报备状态
            // The picker opens on the entry that matches the current text.
            ShowAutoQX(reportTypeList.toMutableList(), "报备状态", mTvBbzt, 1, reportTypeList.indexOf(mTvBbzt.text.toString().trim()))
        }
        mTvEjzt.setOnClickListener {       //二级状态
            // Refuses to open the second-level picker while no first-level status is shown.
            if (mTvBbzt.text.toString().trim().isEmpty()) {
                showFailToast("请选择一级状态")
                return@setOnClickListener
            }
            // Passes level 2, so choosing here only changes mTvEjzt and does not rebuild mlist.
            ShowAutoQX(mlist, "报备状态", mTvEjzt, 2, mlist.indexOf(mTvEjzt.text.toString().trim()))   //二级状态
        }
        // Hides the keyboard first so that it does not cover the picker.
        mTvStartTime.setOnClickListener {//选择开始时间
            isStartTime = true
            hideSoftKeyBoard()
            pvCustomTime.show() // 显示选择时间
        }
        mTvEndTime.setOnClickListener {   // 选择结束时间
            isStartTime = false
            hideSoftKeyBoard()
            pvCustomTime.show() // 显示选择时间
        }
        //开始查询操作
        mTvQuery.setOnClickListener {
            hideSoftKeyBoard()
            closeMenu()

            // The filter fields are overwritten only here, so a query always replaces every filter
            // at once.
            stateType = mTvBbzt.text.toString().trim()    //一级状态
            L.e("------------$stateType------------------")
            reportSubType = mTvEjzt.text.toString().trim() //二级状态
            lpName = mEtLpName.text.toString().trim()     //楼盘
            userReportPhone = mEtRepotPhone.text.toString().trim()    //报备人手机
            khPhone = mEtKhPhone.text.toString().trim()   //客户手机
            ygPhone = mEtYgPhone.text.toString().trim()   //员工手机

            // The placeholder text means no date was picked. Otherwise the shown yyyy-MM-dd text
            // is parsed back to milliseconds.
            startTime = if (mTvStartTime.text.toString().trim() == "开始时间") {
                ""
            } else {
                getMilliSecond(mTvStartTime.text.toString().trim()).toString()
            }
            endTime = if (mTvEndTime.text.toString().trim() == "结束时间") {
                ""
            } else {
                getMilliSecond(mTvEndTime.text.toString().trim()).toString()
            }
            // Always requests page one, so changing the filters restarts paging.
            postRefresh()
        }
    }

    /**
     * Builds a footer whose link reopens the filter panel.
     */
    private fun initFootView(): View {
        val view = U.getView(R.layout.sceent_list_footview)
        view.findViewById<TextView>(R.id.tv_filt).setOnClickListener {
            openMenu()
        }
        return view
    }

    /**
     * Builds the view shown when the list has no rows. Its link opens the filter panel.
     */
    private fun getEmptyViews(): View {
        val view = U.getView(R.layout.list_emptys)
        view.findViewById<TextView>(R.id.tv_sxfilt).setOnClickListener {
            openMenu()
        }
        return view
    }

    /**
     * Shows the panel and the mask together, each with its own slide-in animation. The mask's
     * visibility is what the title button checks to choose between open and close.
     */
    private fun openMenu() {
        mLlPop.visibility = View.VISIBLE
        mLlPop.animation = AnimationUtils.loadAnimation(this@ScreenActivity, R.anim.dd_menu_in)
        mLlMask.visibility = View.VISIBLE
        mLlMask.animation = AnimationUtils.loadAnimation(this@ScreenActivity, R.anim.dd_mask_in)
    }

    /**
     * Hides the panel and the mask together, so the mask's visibility goes on matching the
     * panel's.
     */
    private fun closeMenu() {
        mLlPop.visibility = View.GONE
        mLlPop.animation = AnimationUtils.loadAnimation(this@ScreenActivity, R.anim.dd_menu_out)
        mLlMask.visibility = View.GONE
        mLlMask.animation = AnimationUtils.loadAnimation(this@ScreenActivity, R.anim.dd_mask_out)
    }

    /**
     * Builds and shows a one-column picker over zxList and writes the chosen text into tv. At
     * level 1 it also rebuilds the second-level list. For example, picking "已带看" while "待处理" is
     * shown makes mlist the five visiting states and sets mTvEjzt to "已初访".
     */
    @SuppressLint("SetTextI18n")
    private fun ShowAutoQX(zxList: List<String>, tilte: String, tv: TextView, level: Int, select: Int) {
        pvCustomOptions = OptionsPickerBuilder(this) { options1: Int, _: Int, _: Int, _: View? ->
            val s = zxList[options1]
            // The old and new first-level text are compared before tv.text is set. The
            // second-level text is therefore reset only when the first level really changes, and
            // picking the same status again keeps it.
            if (level == 1) {
                getSecondList(s)
                if (tv.text.toString() != s) {
                    mTvEjzt.text = mlist[0]
                }
            }
            tv.text = s
            isEndled()
        }
                .setLayoutRes(R.layout.layout_tilelbar) { view ->
                    val commentView = view.findViewById<TextView>(R.id.tv_comment)
                    view.findViewById<TextView>(R.id.tv_titles).text = tilte
                    // The custom title bar's confirm button calls returnData, which fires the
                    // selection callback above, and then dismisses the picker.
                    commentView.setOnClickListener {
                        pvCustomOptions.returnData()
                        pvCustomOptions.dismiss()
                    }
                }
                .setTextColorCenter(Color.BLACK).setContentTextSize(18).setSelectOptions(select).setOutSideCancelable(true).build<String>()
        // The picker is built new on each call; the isShowing check only keeps show from being
        // called on a picker that is already open.
        pvCustomOptions.setPicker(zxList)
        if (!pvCustomOptions.isShowing) {
            pvCustomOptions.show()
        }
    }

    /**
     * 判断是否有输入框
     */
    private fun isEndled() {
        // Enables query when at least one filter is set. A non-empty second-level status counts
        // only while a first-level status is also shown; the dates count once picked, and the four
        // text boxes count when their trimmed text is non-empty.
        mTvQuery.isEnabled = if (mTvBbzt.text.toString().trim().isEmpty()) {
            isCheckStartTime || isCheckEndTime || !TextUtils.isEmpty(mEtLpName.text.toString().trim()) || !TextUtils.isEmpty(mEtRepotPhone.text.toString().trim())
                    || !TextUtils.isEmpty(mEtKhPhone.text.toString().trim()) || !TextUtils.isEmpty(mEtYgPhone.text.toString().trim())
        } else {
            mTvEjzt.text.toString().trim().isNotEmpty() || isCheckStartTime || isCheckEndTime || !TextUtils.isEmpty(mEtLpName.text.toString().trim()) || !TextUtils.isEmpty(mEtRepotPhone.text.toString().trim())
                    || !TextUtils.isEmpty(mEtKhPhone.text.toString().trim()) || !TextUtils.isEmpty(mEtYgPhone.text.toString().trim())
        }
    }

    //初始化时间
    private fun initCustomTimePicker() {
        /**
         * 系统Calendar的月份是从0-11的,所以调用Calendar的set方法来设置时间,月份的范围也要是从0-11
         */
        val selectedDate = Calendar.getInstance() //系统当前时间
        // Calendar's month argument starts at zero, so 0 is January and 11 is December. This keeps
        // the picker's range from the first day of the lower year to the last day of the upper
        // year.
        val startDate = Calendar.getInstance()
        startDate[2020, 0] = 1  // 时间原点
        val endDate = Calendar.getInstance()
        endDate[2050, 11] = 31 //时间最大值
        //时间选择器
        pvCustomTime = TimePickerBuilder(this) { date: Date, _: View? ->// 选中事件回调
            if (isStartTime) {
                // Setting the text colour also marks the field as picked rather than showing its
                // placeholder.
                mTvStartTime.text = getTime(date)
                mTvStartTime.setTextColor(resources.getColor(R.color.text_color))
                isCheckStartTime = true
            } else {
                mTvEndTime.text = getTime(date)
                mTvEndTime.setTextColor(resources.getColor(R.color.text_color))
                isCheckEndTime = true
            }
            isEndled()
        }
                .setDate(selectedDate) //默认选中当前日期
                .setRangDate(startDate, endDate)  //起始日期和终止日期
                .setContentTextSize(18)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.8f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项设置label值,false则每项item全部都带有label
                .setDividerColor(-0x2a2a2b)
                .build()
    }

    /**
     * Uses the same pattern as getMilliSecond, so a shown date parses back to local midnight of
     * that day.
     */
    private fun getTime(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    /**
     * Only meant for text that getTime produced; the query handler skips the placeholder before
     * calling it.
     */
    private fun getMilliSecond(str: String): Long {
        val date = SimpleDateFormat("yyyy-MM-dd").parse(str)
        return date.time
    }

    /**
     * 刷新
     */
    @SuppressLint("SimpleDateFormat")
    private fun postRefresh() {
        // Requests page 1 with a size of 10; later pages take their number and size from mBean.
        val map: MutableMap<String, String> = HashMap()
        // 获取报备列表
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        map["buildName"] = lpName    //楼盘名称
        map["reportUserPhone"] = userReportPhone   //报备人手机
        map["phone"] = khPhone    //客户电话
        map["employeePhone"] = ygPhone   //员工手机
        // The reportType key is left out when U.reportType returns -1 for the current first-level
        // text.
        if (U.reportType(stateType) != -1) {
            map["reportType"] = U.reportType(stateType).toString()   //报备状态
        }
        // Sends the numeric code of the second-level status, or an empty value when none is set.
        map["reportSubType"] = if (reportSubType.isNullOrEmpty()) "" else getNumToString(reportSubType)
        map["beginStamp"] = startTime   // 开始时间
        map["endStamp"] = endTime      //结束时间
        //当前登录人id
        val id = if (User.isLogin()) User.getInstance().userBean.id else ""
        // The current user's id goes both in the query and in the header map, and is empty when no
        // one is logged in.
        map["reportUser"] = id
        val headMap: MutableMap<String, String> = New.map()
        headMap["reportUser"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        // Both outcomes arrive through the MyCallBack bound to this activity: onResponse parses a
        // ReportBean and onErrorResponse parses a BaseBean for the toast.
        X.getToHead(NetConfig.FIND_PAGE_APP, map, headMap, object : MyCallBack<String?>(this@ScreenActivity) {
            override fun onResponse(result: String?) {
                mBean = New.parse<ReportBean>(result, ReportBean::class.java)
                // mBean is assigned here before refreshData runs, because refreshData and later
                // load-more calls read its page size and paging state.
                mTempDatas = mBean.body

                refreshData()
                // A full first page, with as many rows as mBean.pageSize, also calls
                // setLoadMoreComplete(true) on mBean.
                if (mTempDatas.size == mBean.pageSize) {
                    mBean.setLoadMoreComplete(true)
                }

            }

            // On failure the list keeps its previous rows and only the error message is shown.
            override fun onErrorResponse(result: String?) {
                val bean = New.parse<BaseBean>(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)

            }
        })
    }

    /**
     * 刷新数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshData() {
        // Replaces the list contents with mTempDatas and resets mBean's page state with initPage.
        // It then re-arms load-more, so a previous "no more data" end state does not block the new
        // query.
        if (mDatas.isNotEmpty()) {
            mDatas.clear()
        }
        mBean.initPage()
        mDatas.addAll(mTempDatas)
        mAdapter.loadMoreModule.loadMoreComplete()
        mAdapter.loadMoreModule.isEnableLoadMore = true
        // A full page goes through setList and leaves load-more open. A short page ends paging at
        // once: with a page size of 10 and 4 rows, the end state is shown and no further request
        // is made.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    /**
     * Requests the next page with the same filters as the last query.
     */
    private fun postLoadMore() {
        val map: MutableMap<String, String> = New.map()
        // 获取报备列表
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()
        map["buildName"] = lpName    //楼盘名称
        map["reportUserPhone"] = userReportPhone   //报备人手机
        map["phone"] = khPhone    //客户电话
        map["employeePhone"] = ygPhone   //员工手机
        if (U.reportType(stateType) != -1) {
            map["reportType"] = U.reportType(stateType).toString()   //报备状态
        }
        map["reportSubType"] = if (reportSubType.isNullOrEmpty()) "" else getNumToString(reportSubType)
        map["beginStamp"] = startTime   // 开始时间
        map["endStamp"] = endTime      //结束时间
        //当前登录人id
        val id = if (User.isLogin()) User.getInstance().userBean.id else ""
        map["reportUser"] = id
        val headToken: MutableMap<String, String> = New.map()
        headToken["reportUser"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        // loadMoreComplete is called before the rows are appended, so the loading footer is
        // cleared even when loadMoreData then ends paging.
        X.getToHead(NetConfig.FIND_PAGE_APP, map, headToken, object : MyCallBack<String?>(this@ScreenActivity) {
            override fun onResponse(result: String?) {
                val bean = New.parse<ReportBean>(result, ReportBean::class.java)
                mTempDatas = bean.body
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            // Marks the load-more attempt as failed, so the loading state does not stay on screen.
            override fun onErrorResponse(result: String?) {
                val bean = New.parse<BaseBean>(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadMoreData() {
        // An empty page ends paging. A non-empty page is appended with addData, and a short one
        // also ends paging, so a full page leaves load-more open for the next request.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            if (mTempDatas.size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            // Called only when rows arrived; an empty page leaves mBean untouched.
            mBean.setLoadMoreComplete(true)
        }
    }


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Only after-change events matter; the whole enable check re-runs for any edit in the four
     * boxes.
     */
    override fun afterTextChanged(s: Editable) {
        isEndled()
    }


    /**
     * Maps each first-level status to its second-level choices. Text that matches none of the
     * branches leaves mlist unchanged.
     */
    private fun getSecondList(str: String) {
        when (str) {
            "待处理" -> {
                mlist = mutableListOf("待处理")
            }
            "已报备" -> {
                mlist = mutableListOf("已报备", "报备审核中", "报备成功", "报备失败", "报备已过保护期")
            }
            "已带看" -> {
                mlist = mutableListOf("已初访", "初访失败(未初访或在报备保护期外初访)", "已复访", "复访审核成功", "复访审核失败(在到访保护期外复访)")
            }
            "已认购" -> {
                mlist = mutableListOf("已认筹(圈存)", "已认购(含草签)", "认购失败(在到访保护期外认购)")
            }
            "已购房" -> {
                mlist = mutableListOf("已网签(已购房)")
            }
            "对佣中" -> {
                mlist = mutableListOf("业绩确认中", "业绩确认已通过", "业绩被判定归属甲方", "对佣中")
            }
            "已对佣" -> {
                mlist = mutableListOf("可结算(可开发票)")
            }
            "已结佣" -> {
                mlist = mutableListOf("已结算")
            }
        }
    }

    /**
     * Turns second-level text into the code sent as reportSubType. The first digit follows the
     * first-level group order (1 for the report states, 2 for the visit states, up to 7 for
     * settled), and the second digit is the position within that group; for example, "报备成功" gives
     * "13" and "待处理" gives "0".
     */
    fun getNumToString(type: String?): String {
        when (type) {
            "待处理" -> return "0"
            "已报备" -> return "11"
            "报备审核中" -> return "12"
            "报备成功" -> return "13"
            "报备失败" -> return "14"
            "报备已过保护期" -> return "15"
            "已初访" -> return "21"
            "初访失败(未初访或在报备保护期外初访)" -> return "22"
            "已复访" -> return "23"
            "复访审核成功" -> return "24"
            "复访审核失败(在到访保护期外复访)" -> return "25"
            "已认筹(圈存)" -> return "31"
            "已认购(含草签)" -> return "32"
            "认购失败(在到访保护期外认购)" -> return "33"
            "已网签(已购房)" -> return "41"
            "业绩确认中" -> return "51"
            "业绩确认已通过" -> return "52"
            "业绩被判定归属甲方" -> return "53"
            "对佣中" -> return "54"
            "可结算(可开发票)" -> return "61"
            "已结算" -> return "71"
        }
        // Any text not in the table gives an empty code.
        return ""
    }

}
