/*
 * Builds the home screen for a logged-in user and fills it from five server requests. postRefresh
 * fires four requests at once: banners, the hot property list, a divider image and the ranking tab
 * titles. Each response stores its bean and calls initData, which builds the main list only once
 * all four results are present. The list gets a header holding the banner and shortcut buttons,
 * and a footer holding the image and a tabbed ranking list. Ranking tabs load their own lists
 * through postLpRankList, and mRankIndex records which tab was last requested.
 */
package com.evbetor.huanlejiab.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.AdvertBean
import com.evbetor.huanlejiab.bean.BannerListBean
import com.evbetor.huanlejiab.bean.CommissionBean
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.HomeImgBean
import com.evbetor.huanlejiab.bean.LpListBean
import com.evbetor.huanlejiab.bean.LpRankListBean
import com.evbetor.huanlejiab.bean.TabEntity
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.bean.VersionBean
import com.evbetor.huanlejiab.ui.MainActivity
import com.evbetor.huanlejiab.ui.lp.HouseDetailsActiviy
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity
import com.evbetor.huanlejiab.ui.news.NewsDetailsActivity
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.SPHelper
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity
import com.evbetor.huanlejiab.view.tablayout.listener.OnTabSelectListener
import org.greenrobot.eventbus.EventBus

/**
 * 首页
 */
class HomepagerFrament : BaseFragment() {

    /**
     * The view fields below are lateinit and are bound in stages: by initView, initHeaderView and
     * initFooterView. A field is usable only after its stage has run.
     */
    private lateinit var mTvAddr: TextView
    /**
     * Not private. Every refresh goes through it, and the banner and list responses clear its
     * spinner.
     */
    lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mIvSearch: ImageView
    private lateinit var mTvBtn1: TextView
    private lateinit var mTvBtn2: TextView
    private lateinit var mTvBtn3: TextView
    private lateinit var mTvBtn4: TextView
    private lateinit var mBanner: BGABanner
    private lateinit var mFootImg: ImageView
    private lateinit var mFootRvList: RecyclerView

    /**
     * Main list adapter, rebuilt by initLpList each time initData finds all data present.
     */
    private lateinit var mAdapter: BaseQuickAdapter<LpListBean.BodyBean, BaseViewHolder>
    /**
     * Ranking list adapter inside the footer. A tab switch swaps its data with setNewInstance
     * instead of rebuilding it.
     */
    private lateinit var mFootAdapter: BaseQuickAdapter<LpListBean.BodyBean, BaseViewHolder>
    /**
     * Backing list for mAdapter, replaced as a whole by each postList response. Item clicks read
     * it by position.
     */
    private var mDatas: MutableList<LpListBean.BodyBean> = ArrayList()
    /**
     * Backing list for mFootAdapter, replaced by each postLpRankList response.
     */
    private var mRankDatas: MutableList<LpListBean.BodyBean> = ArrayList()
    /**
     * Response beans kept so initData can test that every part has arrived. The header and footer
     * builders then read them.
     */
    private var mLpListBean: LpListBean? = null
    private var mLpRankListBean: LpListBean? = null
    private var mLpRankTitleBean: LpRankListBean? = null
    private var mHomeImgBean: HomeImgBean? = null
    /**
     * Tab position whose ranking list was last requested. It starts at 0 because the first tab is
     * preloaded. It is set to -1 after a failed request, so that selecting any tab requests again.
     */
    private var mRankIndex: Int = 0

    private var mBannerBean: BannerListBean? = null
    private var mAdvertBean: AdvertBean? = null

    companion object {
        @JvmStatic
        fun newInstance(): HomepagerFrament {
            // Arguments are an empty Bundle. Nothing in this class reads them back.
            val fragment = HomepagerFrament()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override
    fun onCreateViewLazy(savedInstanceState: Bundle?) {
        // The layout is set before the login check, so logged-out users see the bare layout. In
        // that case no view is bound and no request is sent.
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_home)
        if (User.isLogin()) initView()
    }

    /**
     * 获取用户佣金
     */
    private fun postSelectCommission() {
        // Asks for page 1 with 10 rows for the current partner id. On success it copies
        // all_commision onto the cached user and saves it. Errors are ignored.
        val body = HashMap<String, String>()
        body["pageNum"] = "1"
        body["pageSize"] = "10"
        body["partnerId"] = User.getInstance().userBean.id
        X.post(NetConfig.SELECT_COMMISSION_LIST, body, object :
            MyCallBack<String>(activity) {
            override fun onResponse(result: String) {
                val commissionBean = New.parse(result, CommissionBean::class.java)
                User.getInstance().user.commission = commissionBean.all_commision

                User.getInstance().save()
            }

            override fun onErrorResponse(result: String) {
            }
        })
    }

    /**
     * 刷新全部
     * 如果有新增的在这里请求
     */
    private fun postRefresh() {
        //刷新banner
        postBanner()
        //刷新楼盘推荐列表
        postList()
        //刷新首页图片
        postImg()
        //刷新楼盘排行榜
        postLpRank()
    }

    private fun initView() {
        // Only the views outside the list are bound here. The header and footer views are bound
        // later, in initHeaderView and initFooterView.
        mTvAddr = findViewById(R.id.tv_addr)
        mRfSrl = find(R.id.rf_srl)
        mRvList = find(R.id.rv_list)
        mIvSearch = find(R.id.iv_search)
        // Pulling down reruns all four requests. The spinner is cleared by whichever of the banner
        // or list responses returns first.
        mRfSrl.setOnRefreshListener { postRefresh() }
        mIvSearch.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    SearchActivity::class.java
                ).putExtra("title", "")
            )
        }
        // Initial load, using the same path as pull-to-refresh.
        postRefresh()
    }

    private fun initData() {
        // Guard for initLpList. The list is built only when the property list, the banners and the
        // ranking titles are non-empty and the image body is non-null. Until the last of these
        // arrives, every call does nothing. The header and footer builders depend on this guard
        // for their !! reads. Each later response that finds all four present rebuilds the list
        // again.
        if (!mLpListBean?.body.isNullOrEmpty() &&
            !mBannerBean?.body.isNullOrEmpty() &&
            mHomeImgBean?.body != null &&
            !mLpRankTitleBean?.body.isNullOrEmpty()
        ) {
            initLpList()
        }
    }

    private fun initLpList() {
        // Creates a fresh layout manager and adapter, together with a new header and footer, on
        // every call.
        mRvList.layoutManager = LinearLayoutManager(activity)
        mAdapter =
            object : BaseQuickAdapter<LpListBean.BodyBean, BaseViewHolder>(
                R.layout.item_home_lp,
                mDatas
            ) {
                // Binds one property row. Discount tags are hidden when their value is null or
                // empty. The discount icon is hidden only when both its text and its url are
                // empty, and the VR icon is hidden when there is no 360 url.
                override fun convert(holder: BaseViewHolder, item: LpListBean.BodyBean) {
                    // An empty price shows the "暂无报价" text instead of a formatted unit price.
                    holder.setText(R.id.tv_name, item.nbuildName)
                        .setText(
                            R.id.tv_price,
                            if (item.price.isNotEmpty()) "${BigDecimalUtils.doubleToString(item.price)}元/m²" else "暂无报价"
                        )
                        .setText(R.id.tv_address, "${item.dist}  ${item.nbuildNameKey}")
                        .setText(R.id.zk, if (item.buildRabate.isNullOrEmpty()) "" else "${item.buildRabate}折")
                        .setText(
                            R.id.limit_zk,
                            if (item.buildLimitRabate.isNullOrEmpty()) "" else "限时${item.buildLimitRabate}折"
                        )
                        .setText(R.id.tv_tag, item.type)
                        .setGone(
                            R.id.iv_discount,
                            item.buildImage.discountText.isNullOrEmpty() &&
                                    item.buildImage.discountUrl.isNullOrEmpty()
                        )
                        .setGone(R.id.zk, item.buildRabate.isNullOrEmpty())
                        .setGone(R.id.limit_zk, item.buildLimitRabate.isNullOrEmpty())
                        .setGone(R.id.iv_vr, item.buildImage.qj360url.isNullOrEmpty())
                        .setVisible(R.id.rv_tag, !item.labelApps.isNullOrEmpty())

                    // Status 1, 2 and 3 each pick a drawable. Any other value sets no image on the
                    // status view.
                    when (item.sellStatus) {
                        1 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_ykp)
                        2 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_wkp)
                        3 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_sqs)
                    }
                    X.setImg(
                        activity,
                        holder.getView(R.id.iv_img),
                        item.logo
                    )

                    //新增佣金， 佣金打折标签
                    if (!item.buildPreferentialText.isNullOrEmpty() && item.buildPreferentialText != "null") {
                        // buildPreferentialText is a JSON object string. Its rabatePrice key fills
                        // the commission text, and its listLabel key fills the hot tag. The guard
                        // above skips both the empty string and the literal text "null".
                        val textBean = JSON.parseObject(item.buildPreferentialText)
                        val commission = "${textBean["rabatePrice"]}"
                        val hot = "${textBean["listLabel"]}"
                        holder.setText(
                            R.id.tv_commission,
                            if (!commission.isNullOrEmpty()) commission else "暂无"
                        )
                            .setText(R.id.iv_hot, if (!hot.isNullOrEmpty()) hot else "")
                            .setGone(R.id.iv_hot, hot.isNullOrEmpty())
                    } else {
                        // Without preferential text, the commission shows "暂无" and the hot tag is
                        // hidden.
                        holder.setText(R.id.tv_commission, "暂无")
                            .setGone(R.id.iv_hot, true)
                    }

                    // Each row with labels gets its own horizontal adapter over that row's
                    // labelApps list.
                    if (!item.labelApps.isNullOrEmpty()) {
                        val rvTag = holder.getView<RecyclerView>(R.id.rv_tag)
                        val tagLayoutmanage =
                            LinearLayoutManager(activity)
                        tagLayoutmanage.orientation = LinearLayoutManager.HORIZONTAL
                        rvTag.layoutManager = tagLayoutmanage
                        rvTag.adapter =
                            object : BaseQuickAdapter<LpListBean.BodyBean.LabelsBean, BaseViewHolder>(
                                R.layout.item_commodfy_spec,
                                item.labelApps
                            ) {
                                override fun convert(
                                    holder: BaseViewHolder,
                                    item: LpListBean.BodyBean.LabelsBean
                                ) {
                                    holder.setText(R.id.tv_content, item.name)
                                }
                            }
                    }

                    //满减优惠信息是在是多
                    val rvMall = holder.getView<RecyclerView>(R.id.rv_mall)
                    val rvBig = holder.getView<RecyclerView>(R.id.rv_big)
                    // Discounts are split into two horizontal strips, and entries with empty
                    // content are dropped. For example, types 3 and 8 with content "A" and "B" put
                    // "A" in the small strip and "B" in the big one.
                    if (!item.buildDiscounts.isNullOrEmpty()) {
                        val smallList: ArrayList<String> = ArrayList();//6 即以下
                        val bigList: ArrayList<String> = ArrayList();//7 即以上
                        item.buildDiscounts.forEach {
                            if (!it.discountContent.isNullOrEmpty()) {
                                // The threshold is 7: types 6 and below go to the small list, and
                                // 7 and above go to the big list.
                                if (it.discountType < 7) smallList.add(it.discountContent)
                                else bigList.add(it.discountContent)
                            }
                        }
                        // Each strip is shown only when it has entries. Without discounts, both
                        // strips are hidden in the else branch.
                        rvMall.visibility = if (smallList.isNullOrEmpty()) View.GONE else View.VISIBLE
                        rvBig.visibility = if (bigList.isNotEmpty()) View.VISIBLE else View.GONE
                        rvMall.layoutManager = LinearLayoutManager(activity).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        rvMall.adapter =
                            object : BaseQuickAdapter<String, BaseViewHolder>(
                                R.layout.item_labe_samll,
                                smallList
                            ) {
                                override fun convert(holder: BaseViewHolder, item: String) {
                                    holder.setText(R.id.tv_labe_name, item)
                                }
                            }
                        rvBig.layoutManager = LinearLayoutManager(activity).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        rvBig.adapter =
                            object : BaseQuickAdapter<String, BaseViewHolder>(
                                R.layout.item_labe_big,
                                bigList
                            ) {
                                override fun convert(holder: BaseViewHolder, item: String) {
                                    holder.setText(R.id.tv_big_name, item)
                                }
                            }
                    } else {
                        rvMall.visibility = View.GONE
                        rvBig.visibility = View.GONE
                    }
                }

            }
        // Opens the property details screen with the id of the clicked row taken from mDatas.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    activity,
                    LpDetailsActivity::class.java
                ).putExtra("id", mDatas[position].id)
            )
        }

        // The header reads mBannerBean and the footer reads mHomeImgBean and mLpRankTitleBean.
        // Both are safe to call here only because initData has already checked those beans.
        mAdapter.addHeaderView(initHeaderView())
        mAdapter.addFooterView(initFooterView())
        mRvList.adapter = mAdapter
    }

    /**
     * 获取所有banner信息
     */
    private fun postBanner() {
        val body = New.map<String, String>()
        // Banners are requested for release position "1".
        body["releasePosition"] = "1"
        X.get(NetConfig.BANNER, body, object : MyCallBack<String>(activity) {
            override fun onResponse(result: String) {
                // The bean is stored before initData so that the guard can see it.
                mBannerBean = New.parse(result, BannerListBean::class.java)
                // Stops the pull-to-refresh spinner once banners arrive.
                mRfSrl.isRefreshing = false
                initData()
            }

            override fun onErrorResponse(result: String) {
                val baseBean = New.parse(result, BaseBean::class.java)
                // The banner failure toast shows the message field, while the other requests show
                // errorMsg.
                showFailToast(baseBean.message)
            }
        })
    }

    /**
     * 获取热门楼盘列表
     */
    private fun postList() {
        // First page of 6 hot properties for a fixed city. The user id is sent empty when the user
        // is not logged in.
        val body = HashMap<String, String>()
        body["pageNum"] = "1"
        body["pageSize"] = "6"
        body["isHot"] = "true"
        body["city"] = "武汉市"
        body["userId"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        X.post(NetConfig.LP_LIST, body, object : MyCallBack<String>(context) {
            override fun onResponse(result: String) {
                mLpListBean = New.parse(result, LpListBean::class.java)
                // Replaces the list reference instead of mutating it. The new list reaches the
                // screen only when initData rebuilds mAdapter.
                mDatas = mLpListBean!!.body
                mRfSrl.isRefreshing = false
                initData()
            }

            override fun onErrorResponse(result: String) {
                val baseBean = New.parse(result, BaseBean::class.java)
                showFailToast(baseBean.errorMsg)
            }
        })
    }

    /**
     * 首页页面分割图片
     */
    private fun postImg() {
        val body = HashMap<String, String>()
        // Fetches the config entry with key BuildSortConfig. Its body.configValue is the image url
        // shown in the footer.
        body["configKey"] = "BuildSortConfig"
        X.get(NetConfig.SHOW_IMG, body, object : MyCallBack<String>(context) {
            override fun onResponse(result: String) {
                // Stored for initData and initFooterView. The image is loaded only when the footer
                // is built.
                mHomeImgBean = New.parse(result, HomeImgBean::class.java)
                initData()
            }

            override fun onErrorResponse(result: String) {
                val baseBean = New.parse(result, BaseBean::class.java)
                showFailToast(baseBean.errorMsg)
            }
        })
    }

    /**
     * 获取楼盘排行榜标题
     */
    private fun postLpRank() {
        // The tab titles request sends no parameters.
        X.get(NetConfig.FIND_PAGE, null, object : MyCallBack<String>(context) {
            override fun onResponse(result: String) {
                mLpRankTitleBean = New.parse(result, LpRankListBean::class.java)
                // Preloads the first tab's list with isFirst true. Its response goes through
                // initData rather than mFootAdapter, which may not exist yet.
                if (!mLpRankTitleBean!!.body.isNullOrEmpty()) postLpRankList(
                    mLpRankTitleBean!!.body[0].id,
                    true
                )
                // Runs even when no tabs came back. In that case the guard in initData keeps the
                // list unbuilt.
                initData()
            }

            override fun onErrorResponse(result: String) {
                val baseBean = New.parse(result, BaseBean::class.java)
                showFailToast(baseBean.errorMsg)
            }
        })
    }

    /**
     * 获取楼盘排行榜列表
     */
    private fun postLpRankList(id: String, isFirst: Boolean) {
        // Fetches the properties of one ranking tab by its id. The user id is sent empty when the
        // user is not logged in.
        val body = HashMap<String, String>()
        body["id"] = id
        body["userId"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        X.get(
            NetConfig.FIND_BUILD_INFOBYSORTID,
            body,
            object : MyCallBack<String>(context) {
                override fun onResponse(result: String) {
                    // The ranking list reuses LpListBean, so its rows bind exactly like the main
                    // list.
                    mLpRankListBean = New.parse(result, LpListBean::class.java)
                    mRankDatas = mLpRankListBean!!.body
                    // On first load, initData rebuilds the list, and the footer picks up the new
                    // mRankDatas. On a tab switch, only the footer adapter's data is replaced.
                    // Both paths then hide the progress dialog on MainActivity, so this fragment
                    // must be hosted by that activity.
                    if (isFirst) initData()
                    else mFootAdapter.setNewInstance(mRankDatas)
                    (activity as MainActivity).hideProgressDialog()
                }

                override fun onErrorResponse(result: String) {
                    val baseBean = New.parse(result, BaseBean::class.java)
                    showFailToast(baseBean.errorMsg)
                    // Resets the tab marker so a retry on the same tab is not skipped by the check
                    // in onTabSelect.
                    mRankIndex = -1
                    (activity as MainActivity).hideProgressDialog()
                }
            })
    }

    /**
     * 获取广告页面
     */
    private fun postAdvert() {
        // Fetches the advert for position "5". It is triggered by the second header button.
        val body = HashMap<String, String>()
        body["advertPosition"] = "5"
        X.get(NetConfig.SELECT_ADVERT, body, object : MyCallBack<String>(context) {
            override fun onResponse(result: String) {
                mAdvertBean = New.parse(result, AdvertBean::class.java)
                // With a non-empty image url, it opens the detail screen for that one image.
                // Otherwise it shows a "no activity" toast. When the body is null, nothing
                // happens.
                mAdvertBean?.body?.let {
                    if (!it.urlImage.isNullOrEmpty()) {
                        startActivity(
                            Intent(
                                activity,
                                BannerDetailsActivity::class.java
                            ).apply {
                                putExtra("tilte", "平台活动")
                                // The pics extra is a one-element list string in single-quote
                                // form, for example ['<url>'].
                                putExtra("pics", "['${it.urlImage}']")
                            }
                        )
                    } else {
                        showSuccessToast("暂无活动!")
                    }
                }
            }

            override fun onErrorResponse(result: String) {
                val baseBean = New.parse(result, BaseBean::class.java)
                showFailToast(baseBean.errorMsg)
            }
        })
    }

    private fun initHeaderView(): View {
        // The header layout is inflated fresh each time, so the button and banner fields point to
        // the newest header.
        val view = U.getView(R.layout.layout_home_headerview)
        mTvBtn1 = view.findViewById(R.id.tv_btn1)
        mTvBtn2 = view.findViewById(R.id.tv_btn2)
        mTvBtn3 = view.findViewById(R.id.tv_btn3)
        mTvBtn4 = view.findViewById(R.id.tv_btn4)
        mBanner = view.findViewById(R.id.banner)

        // The first and third buttons post a "selectTab" EventMessage carrying 1 or 2, for an
        // EventBus subscriber to handle.
        mTvBtn1.setOnClickListener {
            EventBus.getDefault().post(EventMessage("selectTab", 1))
        }
        mTvBtn2.setOnClickListener { postAdvert() }
        mTvBtn3.setOnClickListener {
            EventBus.getDefault().post(EventMessage("selectTab", 2))
        }
        // Reads the version info cached under the "VersionBean" key. The fourth button depends on
        // its auditStatus.
        val versionBean = New.parse(
            SPHelper.get("VersionBean", "") as String,
            VersionBean::class.java
        )
        // An auditStatus of 1 turns the fourth button into a financial services entry. Any other
        // value makes it a platform subsidy entry.
        if (versionBean.body.auditStatus == 1) {
            mTvBtn4.text = "金融服务"
            mTvBtn4.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        FinancialServicesActivity::class.java
                    )
                )
            }
        } else {
            mTvBtn4.text = "平台补贴"
            mTvBtn4.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        PlatformActivity::class.java
                    )
                )
            }
        }
        // Runs after the banner field is bound, because initBanner uses it.
        initBanner()
        return view
    }

    private fun initFooterView(): View {
        // Inflated fresh on each rebuild, together with its own tab layout and ranking list.
        val view = U.getView(R.layout.layout_home_footerview)
        val ctlTitle: CommonTabLayout = view.findViewById(R.id.ctl_title)
        mFootImg = view.findViewById(R.id.iv_img)
        // mHomeImgBean is non-null here because this method runs only after initData's check. The
        // image is loaded without cropping.
        X.setImgNotCrop(
            context,
            mFootImg,
            mHomeImgBean!!.body.configValue
        )
        mFootRvList = view.findViewById(R.id.rv_list)
        val mTabMainDatas = ArrayList<CustomTabEntity>()
        // One tab per ranking title, in server order, so tab position equals the index into body.
        mLpRankTitleBean!!.body.forEach {
            mTabMainDatas.add(TabEntity(it.sortName, 0, 0))
        }
        ctlTitle.setTabData(mTabMainDatas)
        ctlTitle.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Requests only when a different tab is picked. For example, with mRankIndex at 0,
                // tapping tab 0 does nothing, while tapping tab 2 loads body[2] and sets
                // mRankIndex to 2. After a failure, -1 matches no tab.
                if (mRankIndex != position && !mLpRankTitleBean!!.body.isNullOrEmpty()) {
                    postLpRankList(mLpRankTitleBean!!.body[position].id, false)
                    mRankIndex = position
                    (activity as MainActivity).showProgressDialog()
                }
                // Sets the current tab explicitly on every selection.
                ctlTitle.currentTab = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        mFootRvList.layoutManager = LinearLayoutManager(activity)
        // Built over the current mRankDatas. Before the first tab's list arrives, that is the
        // empty initial list.
        mFootAdapter =
            object : BaseQuickAdapter<LpListBean.BodyBean, BaseViewHolder>(
                R.layout.item_home_lp,
                mRankDatas
            ) {
                override fun convert(holder: BaseViewHolder, item: LpListBean.BodyBean) {
                    // The first three rows get rank badges 1 to 3. Later rows get -1, and the
                    // badge view is hidden for them. For example, position 4 shows no badge.
                    val img = when (holder.adapterPosition) {
                        0 -> R.drawable.ic_lp_1
                        1 -> R.drawable.ic_lp_2
                        2 -> R.drawable.ic_lp_3
                        else -> -1
                    }
                    holder.setText(R.id.tv_name, item.nbuildName)
                        .setText(
                            R.id.tv_price,
                            if (item.price.isNotEmpty()) "${BigDecimalUtils.doubleToString(item.price)}元/m²" else "暂无报价"
                        )
                        .setText(R.id.tv_address, "${item.dist}  ${item.nbuildNameKey}")
                        .setText(R.id.zk, if (item.buildRabate.isNullOrEmpty()) "" else "${item.buildRabate}折")
                        .setText(
                            R.id.limit_zk,
                            if (item.buildLimitRabate.isNullOrEmpty()) "" else "限时${item.buildLimitRabate}折"
                        )
                        .setText(R.id.tv_tag, item.type)
                        .setImageResource(R.id.iv_rank, img)
                        .setGone(R.id.iv_rank, img == -1)
                        .setGone(
                            R.id.iv_discount,
                            item.buildImage.discountText.isNullOrEmpty() &&
                                    item.buildImage.discountUrl.isNullOrEmpty()
                        )
                        .setGone(R.id.zk, item.buildRabate.isNullOrEmpty())
                        .setGone(R.id.limit_zk, item.buildLimitRabate.isNullOrEmpty())
                        .setGone(R.id.iv_vr, item.buildImage.qj360url.isNullOrEmpty())
                        .setVisible(R.id.rv_tag, !item.labelApps.isNullOrEmpty())

                    when (item.sellStatus) {
                        1 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_ykp)
                        2 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_wkp)
                        3 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_sqs)
                    }
                    X.setImg(
                        activity,
                        holder.getView(R.id.iv_img),
                        item.logo
                    )

                    //新增佣金， 佣金打折标签
                    if (!item.buildPreferentialText.isNullOrEmpty() && item.buildPreferentialText != "null") {
                        val textBean = JSON.parseObject(item.buildPreferentialText)
                        val commission = "${textBean["rabatePrice"]}"
                        val hot = "${textBean["listLabel"]}"
                        holder.setText(
                            R.id.tv_commission,
                            if (!commission.isNullOrEmpty()) commission else "暂无"
                        )
                            .setText(R.id.iv_hot, if (!hot.isNullOrEmpty()) hot else "")
                            .setGone(R.id.iv_hot, hot.isNullOrEmpty())
                    } else {
                        holder.setText(R.id.tv_commission, "暂无")
                            .setGone(R.id.iv_hot, true)
                    }

                    if (!item.labelApps.isNullOrEmpty()) {
                        val rvTag = holder.getView<RecyclerView>(R.id.rv_tag)
                        val tagLayoutmanage =
                            LinearLayoutManager(activity)
                        tagLayoutmanage.orientation = LinearLayoutManager.HORIZONTAL
                        rvTag.layoutManager = tagLayoutmanage
                        rvTag.adapter =
                            object : BaseQuickAdapter<LpListBean.BodyBean.LabelsBean, BaseViewHolder>(
                                R.layout.item_commodfy_spec,
                                item.labelApps
                            ) {
                                override fun convert(
                                    holder: BaseViewHolder,
                                    item: LpListBean.BodyBean.LabelsBean
                                ) {
                                    holder.setText(R.id.tv_content, item.name)
                                }
                            }
                    }

                    //满减优惠信息是在是多
                    val rvMall = holder.getView<RecyclerView>(R.id.rv_mall)
                    val rvBig = holder.getView<RecyclerView>(R.id.rv_big)
                    if (!item.buildDiscounts.isNullOrEmpty()) {
                        val smallList: ArrayList<String> = ArrayList();//6 即以下
                        val bigList: ArrayList<String> = ArrayList();//7 即以上
                        item.buildDiscounts.forEach {
                            if (!it.discountContent.isNullOrEmpty()) {
                                if (it.discountType < 7) smallList.add(it.discountContent)
                                else bigList.add(it.discountContent)
                            }
                        }
                        rvMall.visibility = if (smallList.isNullOrEmpty()) View.GONE else View.VISIBLE
                        rvBig.visibility = if (bigList.isNotEmpty()) View.VISIBLE else View.GONE
                        rvMall.layoutManager = LinearLayoutManager(activity).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        rvMall.adapter =
                            object : BaseQuickAdapter<String, BaseViewHolder>(
                                R.layout.item_labe_samll,
                                smallList
                            ) {
                                override fun convert(holder: BaseViewHolder, item: String) {
                                    holder.setText(R.id.tv_labe_name, item)
                                }
                            }
                        rvBig.layoutManager = LinearLayoutManager(activity).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        rvBig.adapter =
                            object : BaseQuickAdapter<String, BaseViewHolder>(
                                R.layout.item_labe_big,
                                bigList
                            ) {
                                override fun convert(holder: BaseViewHolder, item: String) {
                                    holder.setText(R.id.tv_big_name, item)
                                }
                            }
                    } else {
                        rvMall.visibility = View.GONE
                        rvBig.visibility = View.GONE
                    }
                }

            }
        // Opens the property details screen with the id of the clicked ranking row taken from
        // mRankDatas.
        mFootAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    activity,
                    LpDetailsActivity::class.java
                ).putExtra("id", mRankDatas[position].id)
            )
        }
        mFootRvList.adapter = mFootAdapter

        return view
    }

    private fun initBanner() {
        // Each banner page loads its picture and gets a click handler chosen by the jump settings.
        mBanner.setAdapter(
            BGABanner.Adapter<ImageView, BannerListBean.BannerListInfo> { banner, itemView, model, position ->
                X.setImg(
                    activity,
                    itemView,
                    model!!.pictureUrl
                )
                itemView!!.setOnClickListener {
                    // A jump value of 0 makes the banner inert.
                    if (model.jump == 0) return@setOnClickListener
                    // Jump types 1, 2 and 3 open the property, house or news details for jumpId,
                    // but only when jumpStatus is "enable". Type 4 opens the image detail screen
                    // with jumpUrl. Any other type does nothing.
                    when (model.jumps.jumpType) {
                        "1" -> {//楼盘
                            if (!model.jumpStatus.isNullOrEmpty() && model.jumpStatus == "enable") startActivity(
                                Intent(
                                    activity,
                                    LpDetailsActivity::class.java
                                ).putExtra("id", model.jumps.jumpId)
                            )
                        }
                        "2" -> {
                            if (!model.jumpStatus.isNullOrEmpty() && model.jumpStatus == "enable") startActivity(
                                Intent(
                                    activity,
                                    HouseDetailsActiviy::class.java
                                ).putExtra("id", model.jumps.jumpId)
                            )
                        }
                        "3" -> {
                            if (!model.jumpStatus.isNullOrEmpty() && model.jumpStatus == "enable") startActivity(
                                Intent(
                                    activity,
                                    NewsDetailsActivity::class.java
                                ).putExtra("title", "资讯详情")
                                    .putExtra("id", model.jumps.jumpId)
                            )
                        }
                        "4" -> {
                            // Type 4 ignores jumpStatus. It depends only on a non-empty jumpUrl,
                            // which is passed straight through as the pics extra.
                            if (!TextUtils.isEmpty(model.jumps.jumpUrl)) {
                                startActivity(
                                    Intent(
                                        activity,
                                        BannerDetailsActivity::class.java
                                    ).apply {
                                        putExtra("tilte", "详情")
                                        putExtra(
                                            "pics",
                                            model.jumps.jumpUrl
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            })
        // mBannerBean is non-null because initData checked it. The second argument passes no tip
        // texts.
        mBanner.setData(mBannerBean!!.body, null)
        // Autoplay is turned on only for more than two banners. For example, 3 banners scroll
        // automatically and 2 do not.
        mBanner.setAutoPlayAble(mBannerBean!!.body.size > 2)
    }
}
