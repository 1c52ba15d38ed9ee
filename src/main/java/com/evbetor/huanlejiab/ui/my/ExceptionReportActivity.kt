/*
 * Shows exception reports in three tabs, each backed by its own paged, pull-to-refresh list
 * fragment. The activity builds one tab entity and one ExceptionReportFragment per title, hands
 * the fragments to a ViewPager, and keeps the tab strip and pager on the same index through two
 * listeners. Each fragment turns its title into a type parameter, fetches the first page from the
 * report-list endpoint on creation and on swipe, and appends later pages as the list scrolls.
 * Load-more reads its paging state from the bean parsed by the first refresh, so a refresh
 * response must arrive before paging works.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.MyPagerAdapter
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.ExceptionReportBean
import com.evbetor.huanlejiab.bean.ExceptionReportBean.ExceptionReportInfo
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.bean.TabEntity
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.BarConfig
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity
import com.evbetor.huanlejiab.view.tablayout.listener.OnTabSelectListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.util.DensityUtil

/**
 * Hosts the tab strip and pager; the fragments it creates do the network work.
 */
class ExceptionReportActivity : AppCompatActivity() {
    /**
     * These titles drive everything downstream: the tab labels, the pager titles, and the type
     * each fragment sends, which getType derives from the exact text.
     */
    private val mTitles = arrayOf("全部", "报备失败", "报备失效")
    private val mFragments = ArrayList<Fragment>()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private lateinit var mStatusBar: View
    private lateinit var mCtlTitle: CommonTabLayout
    private lateinit var mVpContent: ViewPager
    private lateinit var mVLeft: TextView
    /**
     * Index of the visible page, written by both the pager and tab listeners so the two stay in
     * step.
     */
    private var pos = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_exception_report)
        // Makes the status bar transparent with light icons and uses the v_status view as the
        // bar's backing strip. setStatusBarHeight then sizes that strip.
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            transparentStatusBar()
            statusBarView(R.id.v_status)
            fitsSystemWindows(false)
            init()
        }.init()
        initView()
        initData()
    }

    private fun initView() {
        mStatusBar = findViewById(R.id.v_status)
        mCtlTitle = findViewById(R.id.ctl_title)
        mVpContent = findViewById(R.id.vp_content)
        mVLeft = findViewById(R.id.v_left)
        setStatusBarHeight()
    }

    /**
     * Gives the placeholder view the real status bar height from BarConfig, so the content below
     * starts under the bar instead of behind it.
     */
    private fun setStatusBarHeight() {
        val config = BarConfig(this)
        val layoutParams = mStatusBar.layoutParams
        layoutParams.height = config.statusBarHeight
        mStatusBar.layoutParams = layoutParams
    }

    private fun initData() {
        mVLeft.setOnClickListener { onBackPressed() }
        // Fills the tab and fragment lists in the same loop, so tab i and page i always refer to
        // the same title.
        for (title in mTitles) {
            mTabEntities.add(TabEntity(title, 0, 0))
            mFragments.add(ExceptionReportFragment.newInstance(title))
        }
        val pagerAdapter = MyPagerAdapter(supportFragmentManager, mTitles, mFragments)
        mVpContent.adapter = pagerAdapter
        // With three titles this is 2, which keeps every page alive, so switching tabs does not
        // rebuild a fragment or repeat its first fetch.
        mVpContent.offscreenPageLimit = mTabEntities.size - 1
        mCtlTitle.setTabData(mTabEntities)
        // Swiping the pager moves the tab indicator. The tab listener below does the reverse, so
        // either control can drive the other.
        mVpContent.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mCtlTitle.currentTab = position
                pos = position
                super.onPageSelected(position)
            }
        })
        mCtlTitle.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mVpContent.currentItem = position
                pos = position
            }

            override fun onTabReselect(position: Int) {}
        })
        mVpContent.currentItem = pos
    }

    /**
     * One list page. It picks its row layout by user type, refreshes page one, and appends further
     * pages through the adapter's load-more module.
     */
    class ExceptionReportFragment : BaseFragment() {
        private lateinit var title: String
        private lateinit var mDatas: MutableList<ExceptionReportInfo>
        private lateinit var mRvList: RecyclerView
        internal lateinit var mRfSrl: SwipeRefreshLayout
        internal lateinit var mBean: ExceptionReportBean
        private lateinit var mTempDatas: List<ExceptionReportInfo>
        internal lateinit var mAdapter: BaseQuickAdapter<ExceptionReportInfo, BaseViewHolder>
        override fun onCreateViewLazy(savedInstanceState: Bundle?) {
            super.onCreateViewLazy(savedInstanceState)
            setContentView(R.layout.fmt_my_clientlist)
            // If no arguments were set, the nullable toString yields "null", which getType maps to
            // "0".
            title = arguments?.getSerializable("title").toString()
            initView()
        }

        private fun initView() {
            mRvList = findViewById(R.id.rv_list)
            mRfSrl = findViewById(R.id.rf_srl)
            mRvList.layoutManager = LinearLayoutManager(context)
            // The divider is inset 12dp at both ends and drawn 1 pixel thick.
            val top = DensityUtil.dip2px(12f)
            val end = DensityUtil.dip2px(12f)
            val horizontalDivider: BaseDividerItemDecoration = activity!!
                .dividerBuilder()
                .colorRes(R.color.bg_gray_color)
                .insets(top, end)
                .size(1, 1)
                .build()
            horizontalDivider.addTo(mRvList)
            mDatas = ArrayList()
            // When the user type is 3, rows show the reporter, report number and building.
            // Otherwise they show name and phone. Both layouts show the status text and time.
            if (User.getInstance().userBean.userType ==3) {
                mAdapter = object : BaseQuickAdapter<ExceptionReportInfo, BaseViewHolder>(R.layout.item_exception_report, mDatas), LoadMoreModule {
                    override fun convert(
                        helper: BaseViewHolder,
                        item: ExceptionReportInfo
                    ) {
                        helper.setText(R.id.tv_name, "报备人:  " + item.reportUserName)
                            .setText(R.id.tv_status, U.getRePortTypeToString(item.reportType,""))
                            .setText(R.id.tv_code, "报备单号 ${item.reportId}")
                            .setText(R.id.tv_time, U.timeFormat2(item.createTime))
                            .setText(R.id.tv_lpname, item.buildName)

                    }
                }
            } else {
                mAdapter = object : BaseQuickAdapter<ExceptionReportInfo, BaseViewHolder>(R.layout.item_exception_report_b, mDatas), LoadMoreModule {
                    override fun convert(
                        helper: BaseViewHolder,
                        item: ExceptionReportInfo
                    ) {
                        helper.setText(R.id.tv_name, "昵称:  " + item.name)
                            .setText(R.id.tv_phone, "手机号:  " + item.phone)
                            .setText(R.id.tv_status, U.getRePortTypeToString(item.reportType,""))
                            .setText(R.id.tv_time, U.timeFormat2(item.createTime))
                    }
                }
            }
            // The position indexes mDatas, the list passed to the adapter at construction, to find
            // the id handed to the details screen.
            mAdapter.setOnItemClickListener { _, _, position ->
                val intent = Intent(context, ReportDetailsActivity::class.java)
                intent.putExtra("id", mDatas[position].id)
                startActivity(intent)
            }
            mRvList.adapter = mAdapter
            mAdapter.loadMoreModule.setOnLoadMoreListener {
                postLoadMore()
            }
            val emptyView = U.getEmptyView("")
            mAdapter.setEmptyView(emptyView)

            mRfSrl.setColorSchemeResources(R.color.theme_color)
            mRfSrl.setOnRefreshListener {
                postRefresh()
            }
            // Loads the first page as soon as the view is built, before any swipe.
            postRefresh()
        }

        /**
         * Always requests page 1 with a page size of 10. On success the parsed bean is kept as
         * mBean, which postLoadMore later reads for the next page number and size.
         */
        private fun postRefresh() {
            mRfSrl.isRefreshing = true
            val map: MutableMap<String, String> = HashMap()
            map["pageNum"] = "1"
            map["pageSize"] = "10"
            map["type"] = getType(title)
            X.get(NetConfig.EXCEPTION_REPORTLIST, map, object :
                MyCallBack<String?>(activity) {
                override fun onResponse(result: String?) {
                    mBean = New.parse(result, ExceptionReportBean::class.java)
                    mTempDatas = mBean.body
                    refreshData()
                    // The spinner is cleared on both success and error, so a failed request does
                    // not leave it running.
                    mRfSrl.isRefreshing = false
                }

                override fun onErrorResponse(result: String?) {
                    val baseBean = New.parse(result, BaseBean::class.java)
                    showFailToast(baseBean.errorMsg)
                    mRfSrl.isRefreshing = false
                }
            })
        }

        private fun getType(type: String): String {
            // Maps the second and third titles to "5" and "6". Any other title, including "全部" or
            // "null", gives "0".
            return if ("报备失效" == type) "5" else if ("报备失败" == type) "6" else "0"
        }

        /**
         * Replaces the list contents with the fresh page and resets the bean's paging state. A
         * full page (size equal to pageSize) is set as the list so load-more stays open. A short
         * page also ends load-more. For example, with pageSize 10 and 7 rows, notifyDataSetChanged
         * runs and then loadMoreEnd.
         */
        internal fun refreshData() {
            if (!mDatas.isEmpty()) {
                mDatas.clear()
            }
            mBean.initPage()
            mBean.setLoadMoreComplete(true)
            mDatas.addAll(mTempDatas)
            if (mDatas.size == mBean.pageSize) {
                mAdapter.setList(mDatas)
            } else {
                mAdapter.notifyDataSetChanged()
                mAdapter.loadMoreModule.loadMoreEnd()
            }
        }

        /**
         * Needs mBean from a prior successful refresh. The page number comes from autoPage and the
         * size from the bean, not from the literal used in postRefresh.
         */
        private fun postLoadMore() {
            val map = New.map()
            map["pageNum"] = mBean.autoPage.toString()
            map["pageSize"] = mBean.pageSize.toString()
            map["type"] = getType(title)
            X.get(NetConfig.EXCEPTION_REPORTLIST, map, object :
                MyCallBack<String?>(activity) {
                override fun onResponse(result: String?) {
                    val exceptionReportBean = New.parse(result, ExceptionReportBean::class.java)
                    mTempDatas = exceptionReportBean.body
                    // The module is marked complete before loadMoreData runs, so loadMoreData can
                    // still switch it to the end state.
                    mAdapter.loadMoreModule.loadMoreComplete()
                    loadMoreData()
                }

                override fun onErrorResponse(result: String?) {
                    // The error body is parsed only for its errorMsg, using NewsListBean rather
                    // than ExceptionReportBean.
                    val infoBean = New.parse(result, NewsListBean::class.java)
                    showFailToast(infoBean.errorMsg)
                    mAdapter.loadMoreModule.loadMoreFail()
                    // After a failed load, the module is marked as failed and the bean's load-more
                    // state is set to false.
                    mBean.setLoadMoreComplete(false)
                }
            })
        }

        /**
         * An empty page ends paging at once. Otherwise the rows are appended, and a short page
         * ends paging too. For example, with pageSize 10 and 4 rows, addData runs and then
         * loadMoreEnd(false).
         */
        internal fun loadMoreData() {
            if (mTempDatas.isEmpty()) {
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mAdapter.addData(mTempDatas)
                if (mTempDatas.size < mBean.pageSize) {
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                }
                mBean.setLoadMoreComplete(true)
            }
        }

        /**
         * POSTING delivers on the poster's thread, so postRefresh starts from whichever thread
         * sent the event.
         */
        @Subscribe(threadMode = ThreadMode.POSTING)
        fun onEvent(message: EventMessage<String>) {
            // Only messages with this key trigger a reload. Every other key is ignored.
            if ("快捷报备" == message.key) {
                postRefresh()
            }
        }

        companion object {
            @JvmStatic
            fun newInstance(title: String): ExceptionReportFragment {
                val args = Bundle()
                val fragment = ExceptionReportFragment()
                // Stored as a Serializable under "title", the key onCreateViewLazy reads back.
                args.putSerializable("title", title)
                fragment.arguments = args
                return fragment
            }
        }
    }
}
