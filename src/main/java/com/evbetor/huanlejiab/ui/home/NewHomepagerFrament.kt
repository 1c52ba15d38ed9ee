/*
 * Builds a logged-in home screen from a single home-info response. The first load and every
 * pull-to-refresh post the same request. Each successful reply is parsed into mBean, which then
 * drives the header figures, menu grid, banner and module list, in that order, before the refresh
 * spinner stops. Click listeners read mBean when they fire, so they always see the latest reply.
 * Events arriving at onEvent can replace the custom menu JSON and rebuild only the menu, or reload
 * the avatar. Each ranking module keeps its own selected tab and list, and fetches a sub-list
 * whenever a tab is picked.
 */
package com.evbetor.huanlejiab.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.HomeDiffCallBack
import com.evbetor.huanlejiab.adapter.LpAdapter
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.HomeBean
import com.evbetor.huanlejiab.bean.HomeMenuBean
import com.evbetor.huanlejiab.bean.HomeRankListBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.ui.lp.HouseDetailsActiviy
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity
import com.evbetor.huanlejiab.ui.lp.MapFindHouseActivity
import com.evbetor.huanlejiab.ui.my.MyInviteActivity
import com.evbetor.huanlejiab.ui.my.MyWalletActivity
import com.evbetor.huanlejiab.ui.my.PartnerLevelActivity
import com.evbetor.huanlejiab.ui.my.ReportManageActivity
import com.evbetor.huanlejiab.ui.news.AcademyActivity
import com.evbetor.huanlejiab.ui.news.NewsActivity
import com.evbetor.huanlejiab.ui.news.NewsDetailsActivity
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.CenterLayoutManager
import de.hdodenhof.circleimageview.CircleImageView
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A fragment that is filled in lazily: views are bound in onCreateViewLazy, and everything else is
 * drawn by network callbacks.
 */
class NewHomepagerFrament : BaseFragment() {
    private lateinit var mIvSearch: ImageView
    private lateinit var mCivAvatar: CircleImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvUserType: TextView
    private lateinit var mLlCustomer: RelativeLayout
    private lateinit var mTvCustomerSum: TextView
    private lateinit var mLlReport: RelativeLayout
    private lateinit var mTvReportSum: TextView
    private lateinit var mLlLook: RelativeLayout
    private lateinit var mTvLookSum: TextView
    private lateinit var mLlClinch: RelativeLayout
    private lateinit var mTvClinchSum: TextView
    private lateinit var mLlPending: RelativeLayout
    private lateinit var mTvPendingSum: TextView
    private lateinit var mLlProcessed: RelativeLayout
    private lateinit var mTvProcessedSum: TextView
    private lateinit var mRvMenu: RecyclerView
    private lateinit var mBanner: BGABanner
    private lateinit var mLlRoot: LinearLayout
    private lateinit var mLlContent: LinearLayout
    private lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mTvPhone: TextView
    private lateinit var mLlWallet: LinearLayout
    private lateinit var mMenuAdapter: BaseQuickAdapter<HomeMenuBean, BaseViewHolder>
    /**
     * This is the last parsed home reply, assigned only in postInfo's success path. initData,
     * onEvent's "menuJson" branch and every click listener read it, so none of them may run before
     * the first successful reply. Reading a lateinit property early throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBean: HomeBean
    private lateinit var mLlInvite: RelativeLayout
    private lateinit var mTvWalletSum: TextView
    private lateinit var mTvInviteSum: TextView

    /**
     * Views are bound, and the first request is sent, only when the user is logged in. Otherwise
     * just the layout is inflated and every lateinit view field stays unset.
     */
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_new_home)
        if (User.isLogin()) {
            initView()
            val userType = User.getInstance().userBean.userType
        }
    }

    /**
     * Sends a POST with no parameters. On success it rebuilds the whole screen; on failure it
     * shows the server's errorMsg. Both paths clear the spinner, which initView and swipe gestures
     * turn on.
     */
    private fun postInfo() {
        val url = NetConfig.APP_HOME_INFO
        val params: MutableMap<String, String>? = null
        X.post(
            url,
            params,
            object : MyCallBack<String>(
                context
            ) {
                override fun onResponse(result: String) {
                    // Each reply replaces mBean wholesale, so any state held in the previous bean
                    // (toggled isCheck flags, edited menu JSON) is lost on refresh.
                    mBean = New.parse(result, HomeBean::class.java)
                    // Called before the spinner is cleared, so the spinner stays visible until the
                    // rebuild finishes.
                    initData()
                    mRfSrl.isRefreshing = false
                }

                override fun onErrorResponse(result: String) {
                    // The error body is parsed as the shared BaseBean shape, and only errorMsg is
                    // used.
                    val bean: BaseBean = New.parse(result, BaseBean::class.java)
                    showFailToast(bean.errorMsg)
                    mRfSrl.isRefreshing = false
                }
            })
    }

    /**
     * Every view field must be assigned before postInfo runs, because its callback writes to them
     * through initData. That is why the request is the last step here.
     */
    private fun initView() {
        mIvSearch = findViewById(R.id.iv_search) as ImageView
        mCivAvatar = findViewById(R.id.civ_avatar) as CircleImageView
        mTvName = findViewById(R.id.tv_name) as TextView
        mTvUserType = findViewById(R.id.tv_user_type) as TextView
        mTvPhone = findViewById(R.id.tv_phone) as TextView
        mTvCustomerSum = findViewById(R.id.tv_customer_sum) as TextView
        mLlCustomer = findViewById(R.id.ll_customer) as RelativeLayout
        mTvReportSum = findViewById(R.id.tv_report_sum) as TextView
        mLlReport = findViewById(R.id.ll_report) as RelativeLayout
        mTvLookSum = findViewById(R.id.tv_look_sum) as TextView
        mLlLook = findViewById(R.id.ll_look) as RelativeLayout
        mTvClinchSum = findViewById(R.id.tv_clinch_sum) as TextView
        mLlClinch = findViewById(R.id.ll_clinch) as RelativeLayout
        mTvWalletSum = findViewById(R.id.tv_wallet_sum) as TextView
        mLlWallet = findViewById(R.id.ll_wallet) as LinearLayout
        mTvInviteSum = findViewById(R.id.tv_invite_sum) as TextView
        mLlInvite = findViewById(R.id.ll_invite) as RelativeLayout
        mTvPendingSum = findViewById(R.id.tv_pending_sum) as TextView
        mLlPending = findViewById(R.id.ll_pending) as RelativeLayout
        mTvProcessedSum = findViewById(R.id.tv_processed_sum) as TextView
        mLlProcessed = findViewById(R.id.ll_processed) as RelativeLayout

        mRvMenu = findViewById(R.id.rv_menu) as RecyclerView

        mBanner = findViewById(R.id.banner) as BGABanner

        mLlRoot = findViewById(R.id.ll_root) as LinearLayout
        mLlContent = findViewById(R.id.ll_content) as LinearLayout

        mRfSrl = findViewById(R.id.rf_srl) as SwipeRefreshLayout
        // A swipe simply repeats the home request. The refresh layout shows its own spinner during
        // a swipe, and postInfo clears it.
        mRfSrl.setOnRefreshListener {
            postInfo()
        }
        // The spinner is set by hand because the first load is started in code, not by a swipe.
        mRfSrl.isRefreshing = true

        mIvSearch.setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            // Opens search with an empty "title" extra.
            intent.putExtra("title", "")
            startActivity(intent)
        }
        postInfo()
    }

    private fun initData() {
        initTopInfo()
        initMenu()
        initBanner()
        initList()
    }

    /**
     * Fills the header and the statistic tiles. It runs again on every refresh, so each
     * setOnClickListener call below replaces the listener left by the previous run rather than
     * adding another.
     */
    private fun initTopInfo() {
        //头像
        X.setHeadImg(context, mCivAvatar, User.getInstance().userBean.logo)
        //姓名
        mTvName.text = mBean.body.realName
        //手机号
        mTvPhone.text = mBean.body.phone
        //身份
        mTvUserType.text =
            if (User.getInstance().userBean.userType == 3) mBean.body.roleName else "VIP会员"
        //钱包
        mTvWalletSum.text = "¥ " + BigDecimalUtils.doubleToString(mBean.body.myAccount)
        // The wallet click does nothing when userType is 3, the same type for which the wallet
        // tile is hidden below.
        mLlWallet.setOnClickListener {
            if (User.isLogin()) {
                val userType = User.getInstance().userBean.userType
                if (userType == 3) return@setOnClickListener
                val intent = Intent(activity, MyWalletActivity::class.java)
                startActivity(intent)
            }
        }
        //区分身份
        if (User.getInstance().userBean.userType == 3) {
            mLlCustomer.visibility = View.GONE
            mLlReport.visibility = View.GONE
            mLlLook.visibility = View.GONE
            mLlClinch.visibility = View.GONE
            mLlWallet.visibility = View.GONE
            mLlInvite.visibility = View.VISIBLE
            mLlPending.visibility = View.VISIBLE
            mLlProcessed.visibility = View.VISIBLE
        } else if (User.getInstance().userBean.userType == 2) {
            mLlCustomer.visibility = View.VISIBLE
            mLlReport.visibility = View.VISIBLE
            mLlLook.visibility = View.VISIBLE
            mLlClinch.visibility = View.VISIBLE
            mLlWallet.visibility = View.VISIBLE
            mLlInvite.visibility = View.GONE
            mLlPending.visibility = View.GONE
            mLlProcessed.visibility = View.GONE
        }


        //客户
        mTvCustomerSum.text = mBean.body.parterInviteCount
        // The customer tile passes the same count it displays as the "sum" extra, read from mBean
        // when clicked.
        mLlCustomer.setOnClickListener {
            val intent = Intent(activity, MyInviteActivity::class.java)
            intent.putExtra("title", "我的客户")
            intent.putExtra("sum", mBean.body.parterInviteCount)
            startActivity(intent)
        }

        //报备
        mTvReportSum.text = mBean.body.myRepost
        // The report, look and clinch tiles open the same activity with the same extras, except
        // that "index" is 1, 2 and 4 respectively.
        mLlReport.setOnClickListener {
            if (User.isLogin()) {
                val intent = Intent(activity, PartnerLevelActivity::class.java)
                intent.putExtra("tilte", "我的报备")
                intent.putExtra("id", User.getInstance().userBean.id)
                intent.putExtra("index", 1)
                startActivity(intent)
            }
        }

        //带看
        mTvLookSum.text = mBean.body.myTake
        mLlLook.setOnClickListener {
            if (User.isLogin()) {
                val intent = Intent(activity, PartnerLevelActivity::class.java)
                intent.putExtra("tilte", "我的报备")
                intent.putExtra("id", User.getInstance().userBean.id)
                intent.putExtra("index", 2)
                startActivity(intent)
            }
        }

        //成交
        mTvClinchSum.text = mBean.body.myDeal
        mLlClinch.setOnClickListener {
            if (User.isLogin()) {
                val intent = Intent(activity, PartnerLevelActivity::class.java)
                intent.putExtra("tilte", "我的报备")
                intent.putExtra("id", User.getInstance().userBean.id)
                intent.putExtra("index", 4)
                startActivity(intent)
            }
        }

        //邀请人数
        mTvInviteSum.text = mBean.body.myCustomer
        // The invite tile opens the same activity as the customer tile, but with a different
        // "title" and no "sum" extra.
        mLlInvite.setOnClickListener {
            val intent = Intent(activity, MyInviteActivity::class.java)
            intent.putExtra("title", "邀请合伙人")
            startActivity(intent)
        }

        //待报备
        mTvPendingSum.text = mBean.body.waitRepost
        // The pending and processed tiles share one activity and differ only in "type": 0 for
        // pending, 1 for processed.
        mLlPending.setOnClickListener {
            val intent = Intent(activity, ReportManageActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
        }

        //已报备
        mTvProcessedSum.text = mBean.body.hasRepost
        mLlProcessed.setOnClickListener {
            val intent = Intent(activity, ReportManageActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }

    }

    /**
     * Builds the menu grid with 5 columns. It runs on every refresh and after a "menuJson" event,
     * creating a new adapter each time. When there is no saved JSON, it starts from a fixed list
     * of five entries; otherwise it parses the JSON array and appends the "自定义" entry of type 7.
     * In both cases every "房贷计算器" entry is then removed by name. For example, the five defaults
     * become four items, with "自定义" last.
     */
    private fun initMenu() {
        mRvMenu.layoutManager = GridLayoutManager(activity, 5)
        // Both an absent value and an empty string count as having no saved menu.
        val menuDatas: MutableList<HomeMenuBean> = if(mBean.body.myCustomModel == null || TextUtils.isEmpty(mBean.body.myCustomModel)) { mutableListOf<HomeMenuBean>().apply {
            add(HomeMenuBean("主题活动", 1))
            add(HomeMenuBean("地图找房", 2))
            add(HomeMenuBean("资讯", 3))
            add(HomeMenuBean("房贷计算器", 4))
            add(HomeMenuBean("自定义", 7))
        } } else{
            JSON.parseArray(mBean.body.myCustomModel, HomeMenuBean::class.java).apply {
                add(HomeMenuBean("自定义", 7))
            }
        }
        // Removal goes through the iterator, because removing from the list while iterating it
        // with a for loop would throw ConcurrentModificationException.
        val it = menuDatas.iterator()
        while (it.hasNext()){
            if(it.next().name == "房贷计算器")
                it.remove()
        }

        mMenuAdapter = object :
            BaseQuickAdapter<HomeMenuBean, BaseViewHolder>(R.layout.item_home_menu, menuDatas) {
            // The icon is chosen by type. A type outside 1–7 leaves res at 0, and
            // setBackgroundResource(0) clears the background, so that item shows only its name.
            override fun convert(holder: BaseViewHolder, item: HomeMenuBean) {
                holder.setText(R.id.tv_name, item.name)
                var res = 0
                when (item.type) {
                    1 -> res = R.drawable.ic_home_menu_task
                    2 -> res = R.drawable.ic_home_menu_map
                    3 -> res = R.drawable.ic_home_menu_news
                    4 -> res = R.drawable.ic_home_menu_calculator
                    5 -> res = R.drawable.ic_home_menu_school
                    6 -> res = R.drawable.ic_home_menu_finance
                    7 -> res = R.drawable.ic_home_menu_add
                }
                holder.setBackgroundResource(R.id.iv_icon, res)
            }
        }
        // Clicks are routed by the item's name, not its type. Any name not matched here, including
        // entries parsed from the saved JSON, does nothing when tapped.
        mMenuAdapter.setOnItemClickListener { adapter, view, position ->
            when (menuDatas.get(position).name) {
                "商学院" -> {
                    val intent = Intent(context, AcademyActivity::class.java)
                    startActivity(intent)
                }
                "金融服务" -> {
                    val intent = Intent(context, FinancialServicesActivity::class.java)
                    startActivity(intent)
                }
                "主题活动" -> {
                    val intent = Intent(context, ThemeActivity::class.java)
                    startActivity(intent)
                }
                "地图找房" -> {
                    val intent = Intent(context, MapFindHouseActivity::class.java)
                    startActivity(intent)
                }
                "资讯" -> {
                    val intent = Intent(context, NewsActivity::class.java)
                    startActivity(intent)
                }
                "自定义" -> {
                    // The "自定义" entry passes myCustomId, and adds the current menu JSON only when
                    // one exists. The "menuJson" event is how an edited menu comes back to this
                    // screen.
                    val intent = Intent(context, MoreMenuActivity::class.java)
                    intent.putExtra("id", mBean.body.myCustomId)
                    if(mBean.body.myCustomModel != null && !TextUtils.isEmpty(mBean.body.myCustomModel)){
                        intent.putExtra("menu", mBean.body.myCustomModel)
                    }
                    startActivity(intent)
                }
            }
        }
        mRvMenu.adapter = mMenuAdapter
    }

    /**
     * Flattens the pictures of every banner group into one list, in group order. Groups with no
     * pictures are removed from mBean's own shuffleArrs list, so the removal persists in the bean
     * for later reads. For example, groups holding [2 pictures], [], [1 picture] leave two groups
     * and a banner of 3 images.
     */
    private fun initBanner() {
        val shuffleArrs = mBean.body.shuffleArrs
        val temp = shuffleArrs.iterator()
        val listImg = mutableListOf<HomeBean.BodyBean.ShuffleArrsBean.ShufflePositionsBean>()
        while (temp.hasNext()) {
            val shuffleArrsBean = temp.next()

            // Empty groups are skipped with continue, so the inner loop never sees a null picture
            // list.
            if (shuffleArrsBean.shufflePositions.isNullOrEmpty()) {
                temp.remove()
                continue
            }
            for (bean in shuffleArrsBean.shufflePositions) {
                if (!shuffleArrsBean.shufflePositions.isNullOrEmpty()) {
                    listImg.add(bean)
                }
            }
        }

        // Each page binds one picture from listImg. The click behaviour depends on the picture's
        // jumpType, and any value other than "1" to "4" does nothing.
        mBanner.setAdapter { banner, itemView, model, position ->
            if (model is HomeBean.BodyBean.ShuffleArrsBean.ShufflePositionsBean) {
                val imageView = itemView as ImageView
                X.setRadiusImg(activity, imageView, model.pictureUrl)
                imageView.setOnClickListener {
                    // By the time of a click, the empty groups have already been removed, so index
                    // 0 is the first group that had pictures. That group's jump flag gates clicks
                    // on every banner image, including images from other groups.
                    if (shuffleArrs[0].jump != 1) return@setOnClickListener
                    when (model.jumpType) {
                        "1" -> {
                            val intent = Intent(activity, LpDetailsActivity::class.java)
                            intent.putExtra("id", model.jumpId)
                            startActivity(intent)
                        }
                        "2" -> {
                            val intent = Intent(activity, HouseDetailsActiviy::class.java)
                            intent.putExtra("id", model.jumpId)
                            startActivity(intent)
                        }
                        "3" -> {
                            val intent = Intent(activity, NewsDetailsActivity::class.java)
                            intent.putExtra("title", "资讯详情")
                            intent.putExtra("id", model.jumpId)
                            startActivity(intent)
                        }
                        "4" -> {
                            // For jumpType "4", jumpUrl is sent as a JSON array of strings.
                            // "a.jpg,b.jpg" splits into ["a.jpg","b.jpg"], while a single "a.jpg"
                            // is serialized as the quoted string "a.jpg" and wrapped by hand into
                            // ["a.jpg"].
                            val intent = Intent(activity, BannerDetailsActivity::class.java)
                            intent.putExtra("tilte", "详情")
                            val pictureUrl = model.jumpUrl
                            if(pictureUrl.contains(",")){
                                intent.putExtra(
                                    "pics",
                                    JSON.toJSONString(pictureUrl.split(","))
                                )
                            }else{
                                intent.putExtra(
                                    "pics",
                                    "[" + JSON.toJSONString(model.jumpUrl) + "]"
                                )
                            }
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        // Autoplay runs only with 3 or more images; set before setData, which starts it.
        mBanner.setAutoPlayAble(listImg.size > 2)
        // The second argument is the tip list, passed as null, so the banner shows images only.
        mBanner.setData(listImg, null)
    }

    /**
     * Rebuilds the module list beneath the header. When the reply has no modules, it returns
     * before removeAllViews, so the previous modules stay on screen.
     */
    private fun initList() {
        val buildModelsArr =  mBean.body.buildModelsArr
        if(buildModelsArr.isNullOrEmpty())
        return
        mLlContent.removeAllViews()
        // position is incremented before the comparison, so only the final module gets isLast set.
        // With 3 modules the positions are 1, 2 and 3, and only the third matches size. Modules of
        // a type other than 1 or 2 still advance the count but add no view, so if such a module
        // comes last, no bottom spacer is shown.
        var position = 0
        val it = mBean.body.buildModelsArr.iterator()
        while (it.hasNext()){
            val buildModelsArrBean = it.next()
            position ++
            if (buildModelsArrBean.buildModel.buildModelType == 1){
                mLlContent.addView(initRankLp(buildModelsArrBean.buildModel, position == mBean.body.buildModelsArr.size))
            } else if(buildModelsArrBean.buildModel.buildModelType == 2){
                mLlContent.addView(initLp(buildModelsArrBean.buildModel, position == mBean.body.buildModelsArr.size))
            }

        }
    }

    /**
     * Inflates one plain list module: a header image, a "more" link and a vertical list of
     * buildings. isLast controls the bottom spacer.
     */
    private fun initLp(bean: HomeBean.BodyBean.BuildModelsArrBean.BuildModelBean, isLast:Boolean): View {
        val view = U.getView(R.layout.layout_home_list)
        val ivImg = view.findViewById<ImageView>(R.id.iv_img)
        val tvMore = view.findViewById<TextView>(R.id.tv_more)

        val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
        val botView = view.findViewById<View>(R.id.v_bot)
        botView.visibility = if(isLast) View.VISIBLE else View.GONE
        X.setRadiusImg(context, ivImg, bean.buildModelImg)
        tvMore.setOnClickListener {
            // "more" does not navigate on its own. It posts a "selectTab" event with value 1 for
            // whichever subscriber handles tab switching.
            EventBus.getDefault().post(EventMessage("selectTab", 1))
        }

        rvList.layoutManager = LinearLayoutManager(activity)
        val datas = bean.buildModelBuildVos
        // The adapter shares the list held in mBean, so the discount toggle below changes mBean's
        // data directly until the next refresh replaces it.
        val adapter = LpAdapter(activity!!, datas)
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, LpDetailsActivity::class.java)
            intent.putExtra("id", datas[position].buildId)
            startActivity(intent)
        }
        adapter.addChildClickViewIds(R.id.rl_discount)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.rl_discount) {
                // Tapping the discount area flips that row's isCheck and then redraws the whole
                // list, not just the row that changed.
                datas[position].isCheck = !datas[position].isCheck
                adapter.notifyDataSetChanged()
            }
        }
        rvList.adapter = adapter
        return  view
    }

    /**
     * Inflates a ranking module, which has a horizontal tab strip above a building list. menuIndex
     * and datas are locals captured by the adapters and listeners, so each module keeps its own
     * selected tab and its own current list. The first tab starts selected, and its list comes
     * from the home reply.
     */
    private fun initRankLp(bean: HomeBean.BodyBean.BuildModelsArrBean.BuildModelBean, isLast: Boolean): View {
        val view = U.getView(R.layout.layout_home_ranklist)
        val ivImg = view.findViewById<ImageView>(R.id.iv_img)
        val titleList = view.findViewById<RecyclerView>(R.id.rv_title_list)
        val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
        val botView = view.findViewById<View>(R.id.v_bot)
        botView.visibility = if(isLast) View.VISIBLE else View.GONE

        X.setRadiusImg(context, ivImg, bean.buildModelImg)

        var menuIndex = 0
        titleList.layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val mRankAdapter = object : BaseQuickAdapter<HomeBean.BodyBean.BuildModelsArrBean.HomeModelVos, BaseViewHolder>(
            R.layout.item_labe_muen, bean.homeModelVos) {
            override fun convert(
                holder: BaseViewHolder,
                item: HomeBean.BodyBean.BuildModelsArrBean.HomeModelVos
            ) {
                holder.setText(R.id.tv_labe_content, item.sortName)
                // A tab is drawn as selected when its position equals menuIndex, so changing
                // menuIndex has no visible effect until the tab adapter is redrawn.
                holder.getView<TextView>(R.id.tv_labe_content).isSelected =
                    menuIndex == holder.adapterPosition
            }
        }
        // This is a var because a tab click replaces it. The click listeners index into datas, so
        // they must see the list that is currently displayed.
        var datas = bean.buildModelBuildVos
        titleList.adapter = mRankAdapter

        rvList.layoutManager = LinearLayoutManager(activity)
        val adapter = LpAdapter(activity!!, datas)
        adapter.addChildClickViewIds(R.id.rl_discount)
        // With the diff callback set, setDiffNewData updates only the rows that changed instead of
        // redrawing the whole list.
        adapter.setDiffCallback(HomeDiffCallBack())
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, LpDetailsActivity::class.java)
            intent.putExtra("id", datas[position].buildId)
            startActivity(intent)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.rl_discount) {
                datas[position].isCheck = !datas[position].isCheck
                adapter.notifyDataSetChanged()
            }
        }
        // Selecting a tab records the index, centres the tab in the strip, redraws the strip, then
        // requests that tab's buildings by buildModelSubId.
        mRankAdapter.setOnItemClickListener { _, _, position ->
            menuIndex = position
            titleList.layoutManager.let {
                (it as CenterLayoutManager).smoothScrollToPosition(titleList, RecyclerView.State(), position)
            }
            mRankAdapter.notifyDataSetChanged()
            val params = HashMap<String, String>().apply {
                put("type", "sub")
                put("buildModelSubId", bean.homeModelVos[position].buildModelSubId)
            }
            X.get(
                NetConfig.SELECT_BUILDBY_SUBID,
                params,
                object : MyCallBack<String>(activity) {
                    override fun onResponse(result: String?) {
                        val rankListBean = New.parse(result, HomeRankListBean::class.java)
                        // datas is reassigned before the diff so that item and discount clicks
                        // index the new list, not the one from the previous tab.
                        datas = rankListBean.body
                        adapter.setDiffNewData(rankListBean.body)
                    }

                    override fun onErrorResponse(result: String?) {
                        val bean: BaseBean = New.parse(result, BaseBean::class.java)
                        showFailToast(bean.errorMsg)
                    }
                }
            )
        }
        rvList.adapter = adapter
        return view
    }

    /**
     * Posts a request for page 1 of the commission list, 10 entries long, for the logged-in user's
     * id. Only the error path has any visible effect, which is a failure toast.
     */
    private fun postSelectCommission() {
        val params = HashMap<String, String>()
        params["pageNum"] = "1"
        params["pageSize"] = "10"
        params["partnerId"] = User.getInstance().userBean.id
        X.post(
            NetConfig.SELECT_COMMISSION_LIST,
            params,
            object : MyCallBack<String>(activity) {
                override fun onResponse(result: String?) {
                }

                override fun onErrorResponse(result: String?) {
                    val bean: BaseBean = New.parse(result, BaseBean::class.java)
                    showFailToast(bean.errorMsg)
                }
            }
        )
    }

    /**
     * With POSTING mode, the handler runs on the thread that posted the event, and EventBus allows
     * cancelEventDelivery only in this mode.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<String>) {
        when (event.key) {
            "menuJson" -> {
                // The edited menu JSON is stored in mBean, so a later "自定义" click passes it on
                // again. Only the menu is rebuilt; a refresh would overwrite this value with the
                // server's copy.
                mBean.body.myCustomModel = event.value
                initMenu()
                // Cancelling stops the event from reaching any subscriber of lower priority.
                EventBus.getDefault().cancelEventDelivery(event)
            }
            "修改头像" -> {
                //头像
                X.setHeadImg(activity, mCivAvatar, User.getInstance().userBean.logo)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): NewHomepagerFrament {
            // The fragment is created with an empty argument bundle, so nothing is read from its
            // arguments.
            val bundle = Bundle()
            val frament = NewHomepagerFrament()
            frament.arguments = bundle
            return frament
        }
    }

}
