/*
 * Shows the logged-in user's invite code and an invite count, with pages of invited or reported
 * users in a ViewPager tied to a CommonTabLayout. The "title" extra picks the pages: "邀请合伙人" gives
 * one MyInviteFragment, and anything else gives a MyReportFragment plus two MyInviteFragments.
 * Each MyInviteFragment fetches pages from NetConfig.MY_INVITE_CLIENT and keeps its first response
 * in mBean, whose page counters drive load-more. That response also posts an EventMessage keyed
 * "邀请人数", which onEvent writes into the count view. In both pagers, pos is shared by the page and
 * tab listeners so that either one can drive the other.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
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
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.InviteBean
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.bean.TabEntity
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.InvitationQrcodePopup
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

class MyInviteActivity : BaseActivity() {

    private lateinit var mStatusBar: View
    private lateinit var mTvBack: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mCtlTitle: CommonTabLayout
    private lateinit var mVpContent: ViewPager
    private lateinit var mTvInvitationCode: TextView
    private lateinit var mTvNum: TextView
    private lateinit var mTvYqm: TextView
    /**
     * Written by both the page-change and the tab-select listener, and read once at the end of
     * initData, so it starts at 0 and the first page shows.
     */
    private var pos = 0
    private var mTitles = arrayOf( "客户", "客源", "合伙人")
    private var mFragments: ArrayList<Fragment> = ArrayList()
    private var mTabEntities: ArrayList<CustomTabEntity> = ArrayList()
    private var titleStr = ""
    /**
     * Shown in mTvNum until an "邀请人数" event replaces it.
     */
    private var sum = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_invite)
        titleStr = intent.getStringExtra("title")
        // A missing or empty "sum" extra becomes "0". For example, "" gives "0" and "12" gives
        // "12".
        sum =if (intent.getStringExtra("sum")==null||intent.getStringExtra("sum").isEmpty()) "0" else intent.getStringExtra("sum")
        //状态栏相关设置
        val bar = ImmersionBar.with(this)
        // Light status bar font over a transparent bar, with the v_status view standing in for the
        // bar's space.
        bar.statusBarDarkFont(false)
        bar.transparentStatusBar()
        bar.statusBarView(R.id.v_status)
        bar.fitsSystemWindows(false)
        bar.init()

        bar.init()
        // initView must run before initData, because initData writes to the lateinit views that
        // initView binds.
        initView()
        initData()
    }

    private fun initView() {
        mStatusBar = findViewById(R.id.v_status)
        mTvBack = findViewById(R.id.tv_back)
        mTvTitle = findViewById(R.id.tv_title)
        mTvInvitationCode = findViewById(R.id.tv_invitation_code)
        mTvNum = findViewById(R.id.tv_num)
        mTvYqm = findViewById(R.id.tv_yqm)
        mCtlTitle = findViewById(R.id.fmt_title)
        mVpContent = findViewById(R.id.fmt_content)
        setStatusBarHeight()
    }

    /**
     * Sets the placeholder view's height to the real status bar height, so content laid out after
     * it starts below the bar.
     */
    private fun setStatusBarHeight() {
        val config = BarConfig(this)
        val layoutParams = mStatusBar.layoutParams
        layoutParams.height = config.statusBarHeight
        mStatusBar.layoutParams = layoutParams
    }

    private fun initData() {
        mTvTitle.text = titleStr
        val bean = User.getInstance().userBean
        mTvInvitationCode.text = bean.inviteCode
        // The popup gets both the invite code and the user's userType from the same user bean.
        mTvYqm.setOnClickListener { InvitationQrcodePopup(this, bean.inviteCode,bean.userType).showPopupWindow() }
        mTvBack.setOnClickListener { onBackPressed() }
        mTvNum.text = sum
        mTvInvitationCode.setOnClickListener {
            U.copyOfClipboard(this, bean.inviteCode)//邀请码复制到剪贴板
            showSuccessToast("已复制到剪贴板")
        }
        // Exact match only. This branch hides the tab strip and builds one page, and any other
        // title builds three tabs.
        if (titleStr=="邀请合伙人"){
            mTitles = arrayOf(titleStr)
            mCtlTitle.visibility=View.GONE
            mTabEntities.add(TabEntity(titleStr, 0, 0))
            val myInviteFragment: Fragment = MyInviteFragment.newInstance("邀请合伙人")
            mFragments.add(myInviteFragment)
        }else{
            mTitles = arrayOf("报备客户", "委托客户", "邀请客户")
            mCtlTitle.visibility=View.VISIBLE
            for (s in mTitles) {
                // The "报备客户" tab gets a nested MyReportFragment, and the other two tabs get
                // MyInviteFragment with the tab label as its title.
                if (s=="报备客户"){
                    mTabEntities.add(TabEntity("报备客户",0,0))
                    val myInviteFragment: Fragment = MyReportFragment.newInstance("报备客户")
                    mFragments.add(myInviteFragment)
                }else{
                    mTabEntities.add(TabEntity(s, 0, 0))
                    val myInviteFragment: Fragment = MyInviteFragment.newInstance(s)
                    mFragments.add(myInviteFragment)
                }
            }
        }
        // mTitles and mFragments are parallel, so index i in each belongs to the same page.
        mVpContent.adapter = MyPagerAdapter(supportFragmentManager, mTitles, mFragments)
        // Keeps every page alive: 3 tabs give a limit of 2. A single tab gives 0, which ViewPager
        // raises to its minimum of 1.
        mVpContent.offscreenPageLimit = mTabEntities.size - 1
        mCtlTitle.setTabData(mTabEntities)
        // A swipe moves the tab indicator and a tab tap moves the pager. Both record the index in
        // pos.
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

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<Any>) {
        if (event.key == "邀请人数") {
            mTvNum.text = event.value.toString()
            EventBus.getDefault().cancelEventDelivery(event)
        }
    }


    class MyInviteFragment : BaseFragment() {

        private lateinit var mDatas: MutableList<InviteBean.BodyBean.UserListBean>
        /**
         * Holds the last fetched page until refreshData or loadMoreData merges it into mDatas.
         */
        private lateinit var mTempDatas: MutableList<InviteBean.BodyBean.UserListBean>//临时已加载存储集合
        var type = ""
        /**
         * Set by the first-page response. postLoadMore reads its page counters, so a refresh must
         * have succeeded before load-more runs.
         */
        lateinit var mBean: InviteBean
        private lateinit var mRvList: RecyclerView
        private lateinit var mRfSrl: SwipeRefreshLayout
        lateinit var mAdapter: BaseQuickAdapter<InviteBean.BodyBean.UserListBean, BaseViewHolder>
        private lateinit var title: String

        override fun onCreateViewLazy(savedInstanceState: Bundle?) {
            super.onCreateViewLazy(savedInstanceState)
            setContentView(R.layout.fmt_my_invite)
            // With no argument, the null result becomes the string "null", which maps to type "".
            title = arguments?.getSerializable("title").toString()
            initView()
        }

        private fun initView() {
            // Sent as the request's "type" parameter. Type "3" also makes postRefresh report total
            // instead of count.
            type = when (title) {
                "邀请客户" -> "1"
                "委托客户" -> "2"
                "邀请合伙人" -> "3"
                else -> ""
            }
            mRvList = findViewById(R.id.rv_list)
            mRfSrl = findViewById(R.id.rf_srl)
            mRvList.layoutManager = LinearLayoutManager(context)
            // A 1px gray divider inset 12dp on each side. activity!! requires the fragment to be
            // attached.
            val build = activity!!.dividerBuilder()
                .colorRes(R.color.bg_gray_color)
                .insets(DensityUtil.dip2px(12f), DensityUtil.dip2px(12f))
                .size(1, 1).build()
            build.addTo(mRvList)

            mDatas = ArrayList()
            // The adapter is built over the mDatas list itself, so clearing or filling mDatas
            // changes what the adapter shows.
            mAdapter = object : BaseQuickAdapter<InviteBean.BodyBean.UserListBean, BaseViewHolder>(R.layout.item_my_partner,mDatas), LoadMoreModule {
                override fun convert(holder: BaseViewHolder, item: InviteBean.BodyBean.UserListBean) {
                    holder.setText(R.id.tv_name, item.realName)
                        .setText(R.id.tv_phone, item.phone)
                        .setText(R.id.tv_time, U.timeFormat2(item.createTimestamp))
                        .setVisible(R.id.tv_detail,true)
                }

            }
            mRvList.adapter = mAdapter
            mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
            // Routes by title, passing the id and name or phone of mDatas[i]. Any title other than
            // the two named ones opens the entrust-client detail screen.
            mAdapter.setOnItemClickListener { _, _, i ->
                if (title == "邀请合伙人") {
                    val intent = Intent(activity, PartnerLevelActivity::class.java)
                    intent.putExtra("tilte", "合伙人下级")
                    intent.putExtra("id", mDatas[i].id)
                    intent.putExtra("name", mDatas[i].realName)
                    startActivity(intent)
                } else if (title == "邀请客户") {
                    val intent = Intent(activity, ClientDetailsActivity::class.java)
                    intent.putExtra("id", mDatas[i].id)
                    intent.putExtra("phone", mDatas[i].phone)
                    intent.putExtra("tilte", "邀请客户详情")
                    startActivity(intent)
                }else {
                    val intent = Intent(activity, EntrustClientDetailsActivity::class.java)
                    intent.putExtra("id", mDatas[i].id)
                    intent.putExtra("phone", mDatas[i].phone)
                    intent.putExtra("tilte", "委托客户详情")
                    startActivity(intent)
                }
            }
            val emptyView=U.getEmptyView("")
            mAdapter.setEmptyView(emptyView)
            mRfSrl.setColorSchemeResources(R.color.theme_color)
            //下拉刷新
            mRfSrl.setOnRefreshListener { postRefresh() }
            // Loads page 1 as soon as the view is created, which also shows the refresh spinner.
            postRefresh()
        }

        //下拉刷新
        private fun postRefresh() {
            // Always asks for page 1 with size 10, whatever paging state mBean held before.
            mRfSrl.isRefreshing = true
            val map = HashMap<String,String>()
            map["type"]=type
            map["pageNum"]="1"
            map["pageSize"]="10"
                X.get(NetConfig.MY_INVITE_CLIENT,map,object :MyCallBack<String>(activity){
                    override fun onResponse(result: String?) {
                        mBean = New.parse(result, InviteBean::class.java)
                        mTempDatas = mBean.body.userList
                        // For type "3" the count sent is body.total, and for the other types it is
                        // body.count. The activity's onEvent shows it.
                        EventBus.getDefault().post(
                            EventMessage(
                                "邀请人数",
                                if (type=="3") mBean.body.total else mBean.body.count
                            )
                        )
                        refreshData()
                        mRfSrl.isRefreshing = false
                    }

                    // On failure the spinner stops and the list keeps its old rows.
                    override fun onErrorResponse(result: String?) {
                        val errorBean = New.parse(result, BaseBean::class.java)
                        showFailToast(errorBean.errorMsg)
                        mRfSrl.isRefreshing = false
                    }

                })
        }

        //下拉刷新
        fun refreshData() {
            // Replaces the list with the new first page and resets mBean's paging. A full page
            // (size equal to pageSize) keeps load-more on. A short page ends it: with pageSize 10,
            // 7 rows show with the end marker.
            if (mDatas.isNotEmpty()) mDatas.clear()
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

        //上拉加载更多
        private fun postLoadMore() {
            // The page number comes from mBean.autoPage and the size from mBean.pageSize, so
            // paging depends on the state refreshData set up.
            val map=New.map()
            map["type"]=type
            map["pageNum"]=mBean.autoPage.toString()
            map["pageSize"]=mBean.pageSize.toString()
            X.get(NetConfig.MY_INVITE_CLIENT,map,object :MyCallBack<String>(activity){
                override fun onResponse(result: String) {
                    val bean = New.parse(result, InviteBean::class.java)
                    mTempDatas = bean.body.userList
                    // Completing first lets loadMoreData override the state with loadMoreEnd when
                    // the page is empty or short.
                    mAdapter.loadMoreModule.loadMoreComplete()
                    loadMoreData()
                }

                override fun onErrorResponse(result: String?) {
                    val errorBean = New.parse(result, NewsListBean::class.java)
                    showFailToast(errorBean.errorMsg)
                    mAdapter.loadMoreModule.loadMoreFail()
                    // On failure the adapter shows its retry state, and mBean is told the load did
                    // not complete.
                    mBean.setLoadMoreComplete(false)
                }

            })
        }

        //上拉加载更多
        fun loadMoreData() {
            // An empty or null page ends paging. Otherwise the rows are appended, and a short page
            // (for example 4 rows when pageSize is 10) also ends it, with the end view kept
            // visible.
            if (mTempDatas.isNullOrEmpty()) {
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                // Appends to the adapter's backing list, which is mDatas, so item clicks index the
                // appended rows correctly.
                mAdapter.addData(mTempDatas)
                if (mTempDatas.size < mBean.pageSize) mAdapter.loadMoreModule.loadMoreEnd(false)
                mBean.setLoadMoreComplete(true)
            }
        }


        companion object {
            @JvmStatic
            fun newInstance(title: String): MyInviteFragment {
                val bundle = Bundle()
                val fragment = MyInviteFragment()
                bundle.putSerializable("title", title)
                fragment.arguments = bundle
                return fragment
            }
        }
    }

    /**
     * A nested tab pager with one ReportListFragment for each of the five status labels. Each page
     * gets the logged-in user's id and an empty third argument.
     */
    class MyReportFragment : BaseFragment() {

        private lateinit var mCtlTitle: CommonTabLayout
        private lateinit var mVpContent: ViewPager
        private var pos = 0
        private val mTitles = arrayOf("全部", "报备", "带看", "认购", "对佣")
        private var mFragments: ArrayList<Fragment> = ArrayList()
        private var mTabEntities: ArrayList<CustomTabEntity> = ArrayList()

        override fun onCreateViewLazy(savedInstanceState: Bundle?) {
            super.onCreateViewLazy(savedInstanceState)
            setContentView(R.layout.fmt_my_port)
            initView()
        }

        private fun initView() {
            mCtlTitle = findViewById(R.id.ctl_title);
            mVpContent = findViewById(R.id.vp_content);
            for (s in mTitles) {
                mTabEntities.add(TabEntity(s, 0, 0))
                val myInviteFragment: Fragment = ReportListFragment.newInstance(s, User.getInstance().userBean.id, "")
                mFragments.add(myInviteFragment)
            }
            // Uses childFragmentManager because these pages live inside a fragment and not
            // directly in the activity.
            mVpContent.adapter = MyPagerAdapter(childFragmentManager, mTitles, mFragments)
            mVpContent.offscreenPageLimit = mTabEntities.size - 1
            mCtlTitle.setTabData(mTabEntities)
            // Same two-way tab and pager sync as the activity, with this fragment's own pos.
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


        companion object {
            @JvmStatic
            fun newInstance(title: String): MyReportFragment {
                val bundle = Bundle()
                val fragment = MyReportFragment()
                bundle.putSerializable("title", title)
                fragment.arguments = bundle
                return fragment
            }
        }
    }

}
