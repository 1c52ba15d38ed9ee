/*
 * Shows a paged list of exception reports split into tabs. The activity reads an id and a "tilte"
 * value from its intent and builds one ExceptionFlowFragment for each tab title, passing both
 * values to every fragment. Each fragment turns its tab title into a reportSubType code and
 * requests page 1 of FIND_PAGE_ABNORMAL, with the id sent as reportUser. It then appends further
 * pages as the list scrolls, and a pull-to-refresh or an EventBus message keyed "快捷报备" starts
 * again from page 1. The "tilte" value picks which name and phone fields each row shows and is
 * forwarded to ReportDetailsActivity on a click.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.bean.ReportBean
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.tablayout.SlidingTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 异常报备流水
 */
class ExceptionFlowActivity : BaseActivity() {
    /**
     * Reporter id from the launching intent; every tab sends it as the reportUser query parameter.
     */
    private var id = ""
    /**
     * Row-layout selector from the intent; each fragment receives it as its "type" argument, not
     * as a visible title.
     */
    private var tilte = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_exception_flow)
        id = intent.getStringExtra("id")
        tilte = intent.getStringExtra("tilte")
        L.e("------$tilte-----------")
        setLeft()
        // The screen title is fixed here; the "tilte" extra only changes how the fragments render
        // and what they forward.
        setTitle("异常报备")
        initView()
        initData()
    }

    private lateinit var mCtlTitle: SlidingTabLayout
    private lateinit var mVpContent: ViewPager

    /**
     * Tab order is also fragment order. getType maps "全部" to an empty reportSubType and each of
     * the other six titles to a code.
     */
    private val mTitles = arrayOf("全部", "报备失败", "报备失效", "初访失败", "复访审核失败", "认购失败", "业绩被判断归属甲方")
    private val mFragments = ArrayList<Fragment>()


    private fun initView() {
        mCtlTitle = findViewById(R.id.ctl_title)
        mVpContent = findViewById(R.id.vp_content)
    }

    private fun initData() {
        // One fragment per title, so all seven fragments share the same id and tilte.
        for (i in mTitles.indices) {
            val newInstance = ExceptionFlowFragment.newInstance(mTitles[i], id, tilte)
            mFragments.add(newInstance)
        }
        mCtlTitle.setEnabledCount(mFragments.size)
        // Binds the tabs to the pager using the title array and the fragment list as parallel
        // lists, so both must keep the same length and order.
        mCtlTitle.setViewPager(mVpContent, mTitles, this, mFragments)
    }

    class ExceptionFlowFragment : BaseFragment() {
        /**
         * Tab title, set in onCreateViewLazy and used only to derive reportSubType.
         */
        private lateinit var title: String
        private var id = ""
        private var type = ""
        private lateinit var mRvList: RecyclerView
        /**
         * Built over mDatas, which is also the list the click listener indexes by position.
         */
        lateinit var mAdapter: BaseQuickAdapter<ReportBean.BodyBean, BaseViewHolder>

        /**
         * Assigned only by a successful refresh response. Both refreshData and postLoadMore read
         * it, so load-more works only after a first refresh has succeeded.
         */
        lateinit var mBean: ReportBean
        /**
         * Rows from the latest response, held here until refreshData or loadMoreData applies them.
         */
        var mTempDatas: List<ReportBean.BodyBean> = ArrayList()
        private val mDatas: MutableList<ReportBean.BodyBean> = ArrayList()
        lateinit var mRfSrl: SwipeRefreshLayout


        override fun onCreateViewLazy(savedInstanceState: Bundle?) {
            super.onCreateViewLazy(savedInstanceState)
            setContentView(R.layout.fmt_my_clientlist)
            // getSerializable returns null for a missing key, and toString on null gives the text
            // "null", which getType turns into an empty code.
            title = arguments?.getSerializable("title").toString()
            id = arguments?.getSerializable("id").toString()
            type = arguments?.getSerializable("type").toString()
            initView()
        }

        private fun initView() {
            mRvList = findViewById(R.id.rv_list)
            mRvList.setBackgroundColor(resources.getColor(R.color.home_bg_gray))
            mRfSrl = findViewById(R.id.rf_srl)
            mRvList.layoutManager = LinearLayoutManager(context)
            mAdapter = object : BaseQuickAdapter<ReportBean.BodyBean, BaseViewHolder>(R.layout.item_report_exception, mDatas), LoadMoreModule {
                override fun convert(holder: BaseViewHolder, item: ReportBean.BodyBean) {
                    // "报备管理" shows the reporter's name and phone. Other types show the item's own
                    // name and phone, with the phone passed through U.spiltString only for
                    // "合伙人下级". A null or empty value becomes empty text.
                    if (type == "报备管理") {
                        holder.setText(R.id.tv_cname, if (item.reportUserName.isNullOrEmpty()) "" else item.reportUserName)
                            .setText(R.id.tv_phone, if (item.reportUserPhone.isNullOrEmpty()) "" else item.reportUserPhone)
                    } else {
                        holder.setText(R.id.tv_cname, if (item.name.isNullOrEmpty()) "" else item.name)
                        if (type == "合伙人下级"){
                            holder.setText(R.id.tv_phone, if (item.phone.isNullOrEmpty()) "" else U.spiltString(item.phone))
                        }else{
                            holder.setText(R.id.tv_phone, if (item.phone.isNullOrEmpty()) "" else item.phone)
                        }

                    }
                    // The time and both state columns are filled the same way for every type.
                    holder.setText(R.id.time, U.timeFormat2(item.createTimestamp))
                        .setText(R.id.tv_smll_state, item.reportSubType)
                        .setText(R.id.tv_state, item.reportType)
                }
            }
            mAdapter.setOnItemClickListener { _, _, i ->
                val intent = Intent(context, ReportDetailsActivity::class.java)
                // Opens the detail screen with the clicked row's id and passes this fragment's
                // type under the "tilte" key, the same key this activity reads.
                intent.putExtra("id", mDatas[i].id)
                intent.putExtra("tilte", type)
                startActivity(intent)
            }
            mRvList.adapter = mAdapter
            // The load-more listener is set before the first request, so refreshData can already
            // mark a short first page as the end.
            mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
            mAdapter.setEmptyView(U.getEmptyView(""))
            mRfSrl.setColorSchemeResources(R.color.text_color)
            mRfSrl.setOnRefreshListener { postRefresh() }
            postRefresh()
        }

        private fun postRefresh() {
            mRfSrl.isRefreshing = true
            val hashMap = HashMap<String, String>()
            // A refresh always asks for page 1 with ten rows; load-more takes its page number and
            // size from mBean instead.
            hashMap["pageNum"] = "1"
            hashMap["pageSize"] = "10"
            hashMap["reportUser"] = id
            hashMap["reportSubType"] = getType(title)
            X.get(NetConfig.FIND_PAGE_ABNORMAL, hashMap, object : MyCallBack<String>(activity) {
                override fun onResponse(result: String) {
                    mBean = New.parse(result, ReportBean::class.java)
                    mTempDatas = mBean.body
                    // The list is rebuilt before the spinner stops. On error only the spinner
                    // stops and a message is shown, so the rows already shown stay.
                    refreshData()
                    mRfSrl.isRefreshing = false
                }

                override fun onErrorResponse(result: String) {
                    val bean = New.parse(result, BaseBean::class.java)
                    showFailToast(bean.errorMsg)
                    mRfSrl.isRefreshing = false
                }
            })
        }

        private fun getType(type: String?): String {
            // Example: "初访失败" gives "22", while "全部" or any unlisted title gives "", which is sent
            // as an empty reportSubType.
            return when (type) {
                "报备失败" -> "14"
                "报备失效" -> "15"
                "初访失败" -> "22"
                "复访审核失败" -> "25"
                "认购失败" -> "33"
                "业绩被判断归属甲方" -> "42"
                else -> ""
            }
        }

        /**
         * 刷新
         */
        fun refreshData() {
            // Clears the shared list, resets mBean's paging, marks load-more complete, then copies
            // in the staged rows.
            if (mDatas.isNotEmpty()) {
                mDatas.clear()
            }
            mBean.initPage()
            mBean.setLoadMoreComplete(true)
            mDatas.addAll(mTempDatas)
            // Example: with a page size of 10, ten rows take the setList branch and leave
            // load-more open. Seven rows only notify the view and end load-more at once.
            if (mDatas.size == mBean.pageSize) {
                mAdapter.setList(mDatas)
            } else {
                mAdapter.notifyDataSetChanged()
                mAdapter.loadMoreModule.loadMoreEnd()
            }
        }

        private fun postLoadMore() {
            val map = New.map<String, String>()
            map["pageNum"] = mBean.autoPage.toString()
            map["pageSize"] = mBean.pageSize.toString()
            map["reportUser"] = id
            map["reportSubType"] = getType(title)
            X.get(NetConfig.FIND_PAGE_ABNORMAL, map, object : MyCallBack<String>(activity) {
                override fun onResponse(result: String) {
                    val mBooksBean = New.parse(result, ReportBean::class.java)
                    mTempDatas = mBooksBean.body
                    // loadMoreComplete runs before loadMoreData so that an empty page can still
                    // switch the footer to its end state.
                    mAdapter.loadMoreModule.loadMoreComplete()
                    loadMoreData()
                }

                override fun onErrorResponse(result: String) {
                    // The error body is parsed as NewsListBean only to read errorMsg. Load-more is
                    // then marked failed and mBean is flagged incomplete.
                    val bean = New.parse(result, NewsListBean::class.java)
                    showFailToast(bean.errorMsg)
                    mAdapter.loadMoreModule.loadMoreFail()
                    mBean.setLoadMoreComplete(false)
                }
            })
        }

        /**
         * 加载更多数据
         */
        fun loadMoreData() {
            // An empty page ends paging. Otherwise the rows are appended, and a short page (for
            // example 4 of 10) also ends paging, while a full page leaves it open.
            if (mTempDatas.isNullOrEmpty()) {
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mAdapter.addData(mTempDatas)
                val i = mTempDatas.size
                if (i < mBean.pageSize) {
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                }
                mBean.setLoadMoreComplete(true)
            }
        }



        /**
         * Runs on the posting thread; only the key "快捷报备" reloads page 1, and every other key is
         * ignored.
         */
        @Subscribe(threadMode = ThreadMode.POSTING)
        fun onEvent(event: EventMessage<String>) {
            val str = event.key
            if (str == "快捷报备") {
                postRefresh()
            }
        }
        companion object {
            /**
             * 返回一个Fragment
             */
            @JvmStatic
            fun newInstance(title: String?, id: String, type: String): ExceptionFlowFragment {
                // The keys "title", "id" and "type" must match the ones read back in
                // onCreateViewLazy.
                val bundle = Bundle()
                val fragment = ExceptionFlowFragment()
                bundle.putSerializable("title", title)
                bundle.putSerializable("id", id)
                bundle.putSerializable("type", type)
                fragment.arguments = bundle
                return fragment
            }
        }
    }
}
