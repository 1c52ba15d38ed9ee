/*
 * Shows a commission screen with two totals at the top and three tabs, each tab holding a paged
 * list from the commission endpoint. The activity builds one fragment per title and links the tab
 * strip and pager so that each follows the other, keeping the selected index in pos. Each fragment
 * loads page 1 when its view is created and on swipe-refresh, then appends later pages as the list
 * reaches its end; the page-1 response kept in mBean holds the paging state that load-more reads.
 * After each page-1 load the fragment posts an EventBus message keyed "佣金列表", which the activity's
 * onEvent uses to fill the totals.
 */
package com.evbetor.huanlejiab.ui.my

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.MyPagerAdapter
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.CommissionBean
import com.evbetor.huanlejiab.bean.EventMessage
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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.util.DensityUtil

/**
 * 【我的佣金】
 */
class MyCommissionActivity : BaseActivity() {
    /**
     * These views are lateinit and bound in initView, so nothing may read them before onCreate has
     * called initView.
     */
    private lateinit var mStatusBar: View
    private lateinit var mTvBack: TextView
    private lateinit var mTvTotal: TextView
    private lateinit var mTvWait: TextView
    private lateinit var mCtlTitle: CommonTabLayout
    private lateinit var mVpContent: ViewPager

    //静态数据
    private val mTitles = arrayOf( "对佣中", "已对佣", "已结算")
    //fragment栏集合
    private val mFragments = ArrayList<Fragment>()

    //tab标题的数据源
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_commission)
        // Makes the status bar transparent with light icons and uses the v_status view to fill the
        // area behind it.
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            transparentStatusBar()
            statusBarView(R.id.v_status)
            fitsSystemWindows(false)
            init()
        }.init()
        // initView must run before initData, because initData sets listeners and adapters on the
        // bound views.
        initView()
        initData()
    }

    private fun initView() {
        mStatusBar = findViewById(R.id.v_status)
        mTvBack = findViewById(R.id.tv_back)
        mTvTotal = findViewById(R.id.tv_total)
        mTvWait = findViewById(R.id.tv_wait)
        mCtlTitle = findViewById(R.id.ctl_title)
        mVpContent = findViewById(R.id.vp_content)
        setStatusBarHeight()
    }

    /**
     * 自定义获取状态栏高度设置给布局
     */
    private fun setStatusBarHeight() {
        // The placeholder view gets the measured status bar height so the content starts below the
        // transparent bar.
        val barConfig = BarConfig(this)
        val layoutParams = mStatusBar.layoutParams
        layoutParams.height = barConfig.statusBarHeight
        mStatusBar.layoutParams = layoutParams
    }

    /**
     * Index of the selected tab, updated by both the pager and the tab listeners; it starts at 0,
     * so "对佣中" opens first.
     */
    private var pos = 0

    private fun initData() {
        mTvBack.setOnClickListener { v: View? -> onBackPressed() }
        //设置数据
        for (i in mTitles.indices) {
            // Tab i and fragment i come from the same title, so they line up; the fragment later
            // maps that title to its commissionType code.
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
            mFragments.add(MyCommissionFragment.newInstance(mTitles[i]))
        }
        //放入适配器
        val myPagerAdapter = MyPagerAdapter(supportFragmentManager, mTitles, mFragments)
        // The pager gets the fragment list in title order, the same order as mTabEntities.
        mVpContent.adapter = myPagerAdapter
        mCtlTitle.setTabData(mTabEntities)

        //联动
        mVpContent.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // A swipe moves the tab indicator to match the new page.
            override fun onPageSelected(position: Int) {
                mCtlTitle.currentTab = position
                pos = position
                super.onPageSelected(position)
            }
        })
        // A tab tap moves the pager to match, so the two stay linked in both directions.
        mCtlTitle.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mVpContent.currentItem = position
                pos = position
            }

            override fun onTabReselect(position: Int) {}
        })
        // pos is still 0 here, so this opens the first page.
        mVpContent.currentItem = pos
    }

    /**
     * POSTING runs the handler on the thread that posted, which is the fragment's response
     * callback, and EventBus allows cancelEventDelivery only in this mode. The value is cast to
     * CommissionBean, so any other payload under this key would throw ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<Any?>) {
        when (event.key) {
            "佣金列表" -> {
                val bean = event.value as CommissionBean
                mTvTotal.text = bean.body.totalCommission
                mTvWait.text = bean.body.awaitCommission
                // Stops delivery to other subscribers; because all three fragments post, the
                // totals show whichever page-1 response arrived last.
                EventBus.getDefault().cancelEventDelivery(event)
            }
        }
    }

    /**
     * One list per status tab: mDatas backs the adapter, mTempDatas holds the most recently
     * fetched page, and mBean keeps the page-1 response for paging.
     */
    class MyCommissionFragment : BaseFragment() {
        lateinit var mDatas:MutableList<CommissionBean.CommissionInfo.CommissionDetialInfo>
        lateinit var  mTempDatas: MutableList<CommissionBean.CommissionInfo.CommissionDetialInfo>
        lateinit var mAdapter: BaseQuickAdapter<CommissionBean.CommissionInfo.CommissionDetialInfo, BaseViewHolder>
        private lateinit var mRvList: RecyclerView
        lateinit var mRfSrl: SwipeRefreshLayout
        private lateinit var title: String
        override fun onCreateViewLazy(savedInstanceState: Bundle?) {
            super.onCreateViewLazy(savedInstanceState)
            setContentView(R.layout.fmt_mycommission)

            // If there are no arguments, null.toString() yields "null", which getType turns into
            // an empty commissionType.
            title = arguments?.getSerializable("title").toString()
            initView()
        }

        private fun initView() {
            mRvList = findViewById(R.id.rv_list) as RecyclerView
            mRfSrl = findViewById(R.id.rf_srl) as SwipeRefreshLayout
            //设置RecyclerView的布局方式
            mRvList.layoutManager = LinearLayoutManager(context)
            // activity!! throws if the fragment is detached; this adds a 1px divider with a 12dp
            // inset on each side.
            val divider = activity!!.dividerBuilder()
                .colorRes(R.color.bg_gray_color)
                .insets(DensityUtil.dip2px(12f), DensityUtil.dip2px(12f))
                .size(1, 1)
                .build()
            divider.addTo(mRvList)

            // The same list instance is passed to the adapter, so clearing or filling mDatas
            // changes what the adapter shows.
            mDatas = ArrayList()
            mAdapter = object :
                BaseQuickAdapter<CommissionBean.CommissionInfo.CommissionDetialInfo, BaseViewHolder>(R.layout.item_my_commission,mDatas ), LoadMoreModule {
                override fun convert(
                    holder: BaseViewHolder,
                    item: CommissionBean.CommissionInfo.CommissionDetialInfo
                ) {
                    // Fills one row; for example, bedRoom 3, room 2 and houseType "X" give "3室2厅
                    // X".
                    holder
                        .setText(R.id.tv_name, item.name)
                        .setText(R.id.tv_phone, "手机号码 " + item.phone)
                        .setText(
                            R.id.tv_house_type,
                            item.bedRoom.toString() + "室" + item.room.toString() + "厅 " + item.houseType
                        )
                        .setText(R.id.tv_time, U.timeFormat2(item.createTime))
                        .setText(
                            R.id.tv_amount, when(item.currentMoney){
                                // A null or empty amount is shown as empty text.
                                null,"" ->""
                                else -> item.currentMoney
                            }
                        )
                }
            }

            mRvList.adapter = mAdapter
            // Calls postLoadMore when the list scrolls to its end.
            mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
            val view = U.getEmptyView("")
            mAdapter.setEmptyView(view)
            mRfSrl.setColorSchemeResources(R.color.theme_color)
            mRfSrl.setOnRefreshListener {
                postRefresh()
            }
            // Starts the first load as soon as the view is built.
            postRefresh()

        }

        /**
         * Always requests page 1 with 10 rows for the current user, filtered by the tab's type
         * code.
         */
        private fun postRefresh() {
            mRfSrl.isRefreshing = true

            val map = HashMap<String, String>()
            map["pageNum"] = "1"
            map["pageSize"] = "10"
            map["userId"] = User.getInstance().userBean.id
            map["commissionType"] = getType(title)
            X.post(
                NetConfig.MY_COMMISSION,
                map,
                object : MyCallBack<String?>(activity) {
                    override fun onResponse(result: String?) {
                        // mBean is assigned only here, and postLoadMore reads it, so a load-more
                        // before the first successful refresh would hit an uninitialized lateinit.
                        mBean = New.parse(result, CommissionBean::class.java)
                        mTempDatas= mBean.body.commissionDetial
                        refreshData()
                        mRfSrl.isRefreshing = false

                        // Posted after the list is updated, so the activity can fill the totals
                        // from the same response.
                        EventBus.getDefault().post(EventMessage("佣金列表", mBean))
                    }

                    // The error body is parsed only for errorMsg, and the spinner stops in both
                    // outcomes.
                    override fun onErrorResponse(result: String?) {
                        val bean = New.parse(result, BaseBean::class.java)
                        showFailToast(bean.errorMsg)
                        mRfSrl.isRefreshing = false
                    }
                })
        }

        /**
         * Replaces the list contents with the page just fetched and resets the paging state in
         * mBean.
         */
        fun refreshData() {
            if (mDatas.isNotEmpty())
                mDatas.clear()

            mBean.initPage()
            mBean.isLoadMoreComplete = true
            mDatas.addAll(mTempDatas)
            // A full page may have more behind it. For example, with pageSize 10, ten rows use
            // setList, while seven rows only refresh the list and mark loading as ended, so no
            // further request is made.
            if (mDatas.size == mBean.pageSize) {
                //说明可能还有数据
                mAdapter.setList(mDatas)  //这句话才是真正的设置新数据
            } else {
                mAdapter.notifyDataSetChanged()
                mAdapter.loadMoreModule.loadMoreEnd()
            }

        }

        /**
         * Requests the page held in mBean.autoPage; the response goes into a local bean, so the
         * paging state stays in the page-1 bean.
         */
        private fun postLoadMore() {
            val map = New.map<String, String>()
            map["pageNum"] = mBean.autoPage.toString()
            map["pageSize"] = mBean.pageSize.toString()
            map["userId"] = User.getInstance().userBean.id
            map["commissionType"] = getType(title)
            X.post(
                NetConfig.MY_COMMISSION,
                map,
                object : MyCallBack<String>(activity) {
                    override fun onResponse(result: String) {
                        val bean = New.parse(result, CommissionBean::class.java)

                        mTempDatas = bean.body.commissionDetial
                        // Completes the loading state first; loadMoreData may then switch it to
                        // ended.
                        mAdapter.loadMoreModule.loadMoreComplete()
                        loadMoreData()
                    }

                    override fun onErrorResponse(result: String?) {
                        // The error is parsed as NewsListBean only for errorMsg; loadMoreFail lets
                        // the user retry by tapping.
                        val bean = New.parse(result, NewsListBean::class.java)
                        showFailToast(bean.errorMsg)
                        mAdapter.loadMoreModule.loadMoreFail()
                        mBean.isLoadMoreComplete = false
                    }
                })
        }

        /**
         * An empty page ends loading. A short page, such as 4 rows with pageSize 10, is appended
         * and then marked as ended, with the end footer still shown.
         */
        fun loadMoreData() {
            //处理我的数据
            if (mTempDatas.isEmpty()) {
                //说明没有请求到数据,已经全部加载完成
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                //说明加载到了数据
                mAdapter.addData(mTempDatas)
                if (mTempDatas.size < mBean.pageSize) {
                    //这里是主动加载,所以需要设置一下
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                }
                mBean.isLoadMoreComplete = true
            }

        }

        /**
         * Maps the tab title to the commissionType request code; any other title gives "".
         */
        private fun getType(s : String?):String = when(s){
            "对佣中"->"1"
            "已对佣"->"2"
            "已结算"->"3"
            else ->""
        }

        /**
         * Holds the page-1 response whose paging fields postLoadMore reads.
         */
        lateinit var mBean:CommissionBean
        companion object {
            /**
             * Stores the title as a Serializable under "title", which onCreateViewLazy reads back.
             */
            @JvmStatic
            fun newInstance(title: String?): MyCommissionFragment {
                val args = Bundle()
                val fragment = MyCommissionFragment()
                args.putSerializable("title", title)
                fragment.arguments = args
                return fragment
            }
        }
    }
}
