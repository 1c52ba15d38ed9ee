/*
 * Shows the details of one building listing, identified by the "id" intent extra. onCreate builds
 * the six nearby categories, binds views and listeners, then requests the details through X.get
 * with PostRefreshCallback. initData expects mBean to be set; it turns the bean's body into header
 * text, a VR/video/picture gallery, JSON-parsed reward, rule, target-customer and selling-point
 * sections, floor plans and a map. The map is placed by geocoding the address or reverse-geocoding
 * lng/lat, and either path chains six POI searches through onPoiSearched before initLocationServe
 * binds the nearby tabs. A title bar follows the visible sections: initTilteData rebuilds mTitles
 * and localList, the scroll listener highlights the current section, and toggle scrolls to a
 * tapped one.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.baidu.mobstat.StatService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.HouseDetailAdapter
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.LpDatumBean
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.bean.LpDetailsBean.BodyBean.HouseBean
import com.evbetor.huanlejiab.bean.LpPhotoBean
import com.evbetor.huanlejiab.bean.NearbyBean
import com.evbetor.huanlejiab.bean.RewardBean
import com.evbetor.huanlejiab.bean.RulesBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.T
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.CenterLayoutManager
import com.evbetor.huanlejiab.view.MapContainer
import com.evbetor.huanlejiab.view.ViewPagerForScrollView
import com.evbetor.huanlejiab.view.flowlayout.TagFlowLayout
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tencent.smtt.sdk.QbSdk
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * The activity itself implements the POI search, marker click and info window callbacks, so it is
 * the listener handed to PoiSearch in doSearchQuery and to the map in initLocation and
 * initLocations.
 */
class LpDetailsActivity : BaseActivity(), PoiSearch.OnPoiSearchListener,
    AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    /**
     * Building centre on the map. It stays 0.0 until a geocode or reverse-geocode callback fills
     * it in; doSearchQuery and both nearby-tab handlers read it, so POI searches and re-added
     * building markers use whatever value those callbacks stored.
     */
    private var Latitude = 0.0
    private var Longitude = 0.0
    /**
     * Index of the gallery label in mLlAdd that is currently drawn with the highlight colour. Each
     * label tap or page change first repaints the label at this index grey, then highlights the
     * new one and stores its index here.
     */
    private var VRLabeIndex = 0
    /**
     * Holds the callback most recently passed to QbSdk.initX5Environment; each gotoPreviewWeb call
     * replaces it with a new object.
     */
    private var cb: QbSdk.PreInitCallback? = null
    private var codeResult: RegeocodeResult? = null
    /**
     * Index of the selected entry in mRulesList. The item click listener ignores a tap on the
     * index already stored here; any other tap stores the new index and redraws the adapter.
     */
    var defaultRulesIndex = 0
    /**
     * Index of the selected entry in mSellingList, updated the same way as defaultRulesIndex by
     * the selling-point click listener.
     */
    var defaultSellingIndex = 0
    /**
     * Index of the nearby category whose tpye flag is currently true. Both the category list click
     * and the pager swipe clear the flag at this index before setting the new one, so only one
     * category is flagged at a time.
     */
    private var deftIndex = 0
    /**
     * Gallery pages, created in initGallery in mPhotoList order, so page index i matches the label
     * at child index i of mLlAdd.
     */
    private lateinit var fragments: ArrayList<Fragment>
    var infoWindow: View? = null // 自定义infowindow窗口
    private lateinit var ll_house: LinearLayout
    private lateinit var ll_location: LinearLayout
    private lateinit var mAMap: AMap
    /**
     * Details loaded for this building. It is null until the network callback stores it, and the
     * click handlers in initOnClick return early while it is null. initData dereferences it with
     * !! throughout, so it may only run after this is assigned.
     */
    var mBean: LpDetailsBean? = null
    private lateinit var mBtReport: RelativeLayout
    private var mBundle: Bundle? = null
    private lateinit var mDatumAdapter: BaseQuickAdapter<LpDatumBean, BaseViewHolder>
    private lateinit var mDiscountStatus: ImageView
    private lateinit var mFlowReward: TagFlowLayout
    private lateinit var mFlvLayout: RecyclerView
    private lateinit var mGeocodeSearch: GeocodeSearch
    private lateinit var mHouseAdapter: BaseQuickAdapter<HouseBean, BaseViewHolder>
    /**
     * Created in initHouseDetails only when the building has floor plans; it stays null otherwise.
     */
    private var mHouseImgeAdapter: BaseQuickAdapter<HouseBean.HouseListBean, BaseViewHolder>? = null
    private lateinit var mHouseImgeList: RecyclerView
    private lateinit var mHouseList: RecyclerView
    private lateinit var mImgLogo: ImageView
    private lateinit var mIvKf: ImageView
    private lateinit var mIvKfs: ImageView
    private lateinit var mIvLxkf: ImageView
    private lateinit var mIvReward: ImageView
    private lateinit var mIvimg: CircleImageView
    private lateinit var mLlAdd: LinearLayout
    private lateinit var mLlCustomer: LinearLayout
    private lateinit var mLlDatum: LinearLayout
    private lateinit var mLlLp: LinearLayout
    private lateinit var mLlRewardInfo: LinearLayout
    private lateinit var mLlRules: LinearLayout
    private lateinit var mLlSelling: LinearLayout
    private lateinit var mLlpInfo: LinearLayout
    private lateinit var mLpName: TextView
    /**
     * Created by initLocation or initLocations once the location lookup starts. Each lifecycle
     * override checks it for null first, because pausing or destroying the screen can happen
     * before any map exists.
     */
    private var mMvMap: TextureMapView? = null
    private lateinit var mNearbyAdapter: BaseQuickAdapter<NearbyBean, BaseViewHolder>
    private lateinit var mRight: ImageView
    private lateinit var mRlCommission: RelativeLayout
    private lateinit var mRlHover: RelativeLayout
    private lateinit var mRlKh: RelativeLayout
    private lateinit var mRlShare: RelativeLayout
    private lateinit var mRulesAdapter: BaseQuickAdapter<RulesBean, BaseViewHolder>
    private lateinit var mRvDatum: RecyclerView
    private lateinit var mRvRules: RecyclerView
    private lateinit var mRvSelling: RecyclerView
    private lateinit var mRvTilte: RecyclerView
    private lateinit var mSellStatus: ImageView
    private lateinit var mSellingAdapter: BaseQuickAdapter<RulesBean, BaseViewHolder>
    lateinit var mSellingContent: TextView
    private lateinit var mTilteAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mTvAddr: TextView
    private lateinit var mTvBuildArea: TextView
    private lateinit var mTvBuildSelf: TextView
    private lateinit var mTvCommission: TextView
    private lateinit var mTvDecor: TextView
    private lateinit var mTvDetails: TextView
    private lateinit var mTvLook: TextView
    private lateinit var mTvLookAll: TextView
    private lateinit var mTvLpmc: TextView
    private lateinit var mTvMoreInfo: TextView
    private lateinit var mTvName: TextView
    private lateinit var mTvOwnYear: TextView
    private lateinit var mTvPrice: TextView
    private lateinit var mTvRecentSelf: TextView
    private lateinit var mTvReferTotal: TextView
    private lateinit var mTvRepotCount: TextView
    lateinit var mTvRulesContent: TextView
    private lateinit var mTvSellHouse: TextView
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvType: TextView
    private lateinit var mTvUserLx: TextView
    private lateinit var mTvWater: TextView
    private lateinit var mTvYjTilte: TextView
    private lateinit var mVpContent: ViewPager
    lateinit var mVpNearby: ViewPagerForScrollView
    private lateinit var mapContainer: MapContainer
    private lateinit var nestSrcoll: NestedScrollView
    /**
     * Index into localList of the section that toggle is scrolling to. While isRepetition is
     * false, the scroll listener compares scrollY with localList[position] to tell when that
     * programmatic scroll has arrived.
     */
    private var position = 0
    /** The datum row that gotoPreviewWeb opens once the storage permission is granted. */
    private var datumIndex = 0
    /**
     * Index into localArray, nearbList and the per-category lists for the next POI search.
     * onPoiSearched advances it after each successful result, from 0 up to 6 after the sixth
     * category.
     */
    private var requstCount = 0
    private lateinit var rv_nearby: RecyclerView
    /**
     * Scroll distance in pixels over which the hover bar fades in. It is 0 until
     * onWindowFocusChanged sets it to 200dp; while it is 0 the fade branch cannot match, so any
     * positive scroll shows the bar at full opacity and the division is never reached.
     */
    private var tabIsShow = 0
    //用于更新标题index
    private var tilteSelectIndex = 0
    private var customerList = ArrayList<RulesBean>()
    var mRulesList = ArrayList<RulesBean>()
    var reakList: List<RewardBean> = ArrayList()
    private var mDatumList = ArrayList<LpDatumBean>()
    var mSellingList = ArrayList<RulesBean>()
    /**
     * Backing list of mTilteAdapter. It starts with all nine section titles; initTilteData clears
     * and refills this same instance rather than assigning a new list, then notifies the adapter.
     */
    private var mTitles: MutableList<String> = mutableListOf(
        "楼盘介绍",
        "奖励信息",
        "带客规则",
        "目标客户",
        "楼盘信息",
        "楼盘资料",
        "楼盘卖点",
        "户型介绍",
        "位置信息"
    )
    private var houseList: List<HouseBean.HouseListBean> = ArrayList()
    /**
     * 40dp in pixels, subtracted from every section's top in initTilteData so that the recorded
     * scroll offset stops 40dp short of the section's top edge.
     */
    private var tiltHeight = DensityUtils.dp2px(40f)
    //初始化一个数组顺便所有item距离页面顶端的距离
    private var localList: MutableList<Int> = ArrayList()
    /**
     * Nearby categories shown in rv_nearby; each entry's count is filled in by onPoiSearched and
     * its tpye flag marks the selected tab.
     */
    private var nearbList = ArrayList<NearbyBean>()
    /**
     * One NearbyFragment per category, appended by onPoiSearched in search order, so index i
     * matches nearbList[i], mapDataList[i] and page i of mVpNearby.
     */
    private var rimFragemt = ArrayList<Fragment>()
    //用于标记整除机制是否成功跳过
    private var isRepetition = true
    /**
     * Search keywords for the six POI queries. Their order must match the nearbList entries built
     * in onCreate, because requstCount indexes both.
     */
    private var localArray = arrayOf("公交地铁站", "学校", "医院", "餐饮", "银行", "商超")
    /**
     * Gallery groups built by initData in the order VR, video, then pictures; realistic and effect
     * images are merged into a single "图片" group, so that type appears at most once per call.
     */
    private var mPhotoList = ArrayList<LpPhotoBean>()
    /**
     * Building id taken from the intent, or "" when the extra is missing or empty; sent as "id" by
     * postRefresh and as "buildId" by getPoster.
     */
    private var id = ""
    /**
     * Gate for the share button: the click handler sets it false before calling getPoster, so
     * further taps are ignored; this class never sets it back to true.
     */
    var isCheck = true
    /**
     * City returned by the geocode or reverse-geocode result; every POI search in the chain is
     * limited to it.
     */
    private var searchCity = ""
    private var houseDetailList: List<HouseBean> = ArrayList()
    /**
     * POI results per category, index-aligned with nearbList and rimFragemt; initLocationServe and
     * both tab handlers pass mapDataList[i] to updateMark.
     */
    private var mapDataList = ArrayList<ArrayList<PoiItem>>()
    /**
     * Order matters: the bundle is kept for the map, the id is read, the nearby categories are
     * built, views are bound before listeners are attached to them, and the details request is
     * started last so its response finds every view bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept because the map view is created later, inside initLocation or initLocations, and
        // must receive this bundle in its own onCreate call.
        mBundle = savedInstanceState
        setContentView(R.layout.act_lp_details)
        // A missing extra and an empty one both become "", so id is never null when it is put into
        // the request map.
        id = if (intent.getStringExtra("id") == null || intent.getStringExtra("id")!!
                .isEmpty()
        ) "" else intent.getStringExtra("id")!!
        // These six entries must stay in the same order as localArray, since onPoiSearched writes
        // nearbList[requstCount].count for the keyword localArray[requstCount]. Only this first
        // entry is created with true, matching deftIndex starting at 0.
        nearbList.add(
            NearbyBean(
                "交通", true,
                R.drawable.jiaotongs, R.drawable.jiaotong, 0
            )
        )
        nearbList.add(
            NearbyBean(
                "学校", false,
                R.drawable.xuexiaos, R.drawable.xuexiao, 0
            )
        )
        nearbList.add(
            NearbyBean(
                "医院", false,
                R.drawable.yiyuans, R.drawable.yiyuan, 0
            )
        )
        nearbList.add(
            NearbyBean(
                "餐饮", false,
                R.drawable.canyins, R.drawable.canyin, 0
            )
        )
        nearbList.add(
            NearbyBean(
                "银行", false,
                R.drawable.yinhangs, R.drawable.yinhang, 0
            )
        )
        nearbList.add(
            NearbyBean(
                "商超", false,
                R.drawable.shangchaos, R.drawable.shangchao, 0
            )
        )
        initView()
        initOnClick()
        postRefresh()
    }

    /**
     * Each handler here returns early while the data it needs is missing. Most then pass part of
     * mBean to another screen as a Serializable extra; the phone icon shows a dial popup and the
     * share button requests a poster.
     */
    private fun initOnClick() {
        mTvAddr.setOnClickListener {
            // Only the body is passed to MapAddressActivity under "nbean", the same key and value
            // the map click listener uses.
            val nbean = mBean?.body ?: return@setOnClickListener
            val mIntent = Intent(this, MapAddressActivity::class.java)
            mIntent.putExtra("nbean", nbean as Serializable)
            startActivity(mIntent)
        }
        mBtReport.setOnClickListener {
            val lpBean = mBean ?: return@setOnClickListener
            val mIntent = Intent(this, ReportActivity::class.java)
            mIntent.putExtra("lpBean", lpBean.body as Serializable)
            startActivity(mIntent)
        }
        mTvMoreInfo.setOnClickListener {
            val lpBean = mBean ?: return@setOnClickListener
            val mIntent = Intent(this, LpDetailsInfoActivity::class.java)
            // Unlike the other handlers, this one passes the whole LpDetailsBean rather than its
            // body.
            mIntent.putExtra("mBean", lpBean as Serializable)
            startActivity(mIntent)
        }
        mTvLookAll.setOnClickListener {
            val lpBean = mBean ?: return@setOnClickListener
            val body = lpBean.body ?: return@setOnClickListener
            // bedRooms arrives as a string: null, empty, or the literal "[]" all mean there are no
            // room types, so nothing is opened.
            with(body.bedRooms) {
                if (this == null || isEmpty() || this == "[]") return@setOnClickListener
            }
            val mIntent = Intent(this, AllHouseActivity::class.java)
            mIntent.putExtra("buildId", mBean!!.body.id)
            mIntent.putExtra("bedRooms", lpBean.body.bedRooms)
            startActivity(mIntent)
        }
        mTvLook.setOnClickListener {
            // mDatumList is only filled when the building has buildInformationUrl, so before that
            // data arrives, or without it, the tap does nothing.
            if (mDatumList.isEmpty()) return@setOnClickListener
            val mIntent = Intent(this, AllLpDtaumActivity::class.java)
            mIntent.putExtra("data", mDatumList as Serializable)
            startActivity(mIntent)
        }
        mRlCommission.setOnClickListener {
            val mBean = mBean
            // rabateDetail is null when the building has no commission data; initData hides this
            // panel in that case as well.
            if (mBean == null || mBean.body.rabateDetail == null) return@setOnClickListener
            val mIntent = Intent(this, CommissionPlanActivity::class.java)
            mIntent.putExtra(
                "rabateCommissionDetail",
                mBean.body.rabateDetail.rabateCommissionDetail
            )
            mIntent.putExtra("lpname", mBean.body.buildName)
            mIntent.putExtra("rabateType", mBean.body.rabateDetail.rabateType)
            startActivity(mIntent)
        }
        mIvLxkf.setOnClickListener {
            val lpBean = mBean ?: return@setOnClickListener
            val body = lpBean.body ?: return@setOnClickListener
            val phone = body.userPhone
            // An empty or null phone number shows no popup; initData also hides this icon when
            // userPhone is empty.
            if (TextUtils.isEmpty(phone)) return@setOnClickListener
            showPopup(phone)
        }
        mRlShare.setOnClickListener {
            if (mBean == null || !isCheck) return@setOnClickListener
            // Cleared before the request, so a second tap while the poster is pending is ignored.
            isCheck = false
            getPoster()
        }
    }

    /**
     * Binds every view, sets the pager offscreen limits, hands the scroll view to the map
     * container and installs the scroll listener, then builds the title bar. It must run before
     * initOnClick and before any data arrives, since both use these lateinit fields.
     */
    private fun initView() {
        setLeft()
        mIvKfs = findViewById(R.id.iv_kfs)
        mIvKf = findViewById(R.id.iv_kf)
        mLpName = findViewById(R.id.lp_name)
        mSellStatus = findViewById(R.id.sellStatus)
        mDiscountStatus = findViewById(R.id.discountStatus)
        mTvPrice = findViewById(R.id.tv_price)
        mTvReferTotal = findViewById(R.id.tv_refer_total)
        mTvBuildArea = findViewById(R.id.tv_build_area)
        mTvSellHouse = findViewById(R.id.tv_sell_house)
        mTvLpmc = findViewById(R.id.tv_lpmc)
        mTvAddr = findViewById(R.id.tv_addr)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvType = findViewById(R.id.tv_type)
        mTvMoreInfo = findViewById(R.id.tv_more_info)
        mImgLogo = findViewById(R.id.img_logo)
        mRlKh = findViewById(R.id.rl_kh)
        mIvimg = findViewById(R.id.iv_img)
        mTvName = findViewById(R.id.tv_name)
        mTvUserLx = findViewById(R.id.tv_user_lx)
        mTvRepotCount = findViewById(R.id.tv_repot_count)
        mIvLxkf = findViewById(R.id.iv_lxkf)
        mFlowReward = findViewById(R.id.flv_flow)
        mRlCommission = findViewById(R.id.rl_commission)
        mTvYjTilte = findViewById(R.id.tv_yj_tilte)
        mTvCommission = findViewById(R.id.tv_commission)
        mTvDetails = findViewById(R.id.tv_details)
        mIvReward = findViewById(R.id.iv_reward)
        mLlCustomer = findViewById(R.id.ll_customer)
        mLlRules = findViewById(R.id.ll_rules)
        mLlRewardInfo = findViewById(R.id.ll_reward_info)
        mLlpInfo = findViewById(R.id.ll_lp_info)
        mTvBuildSelf = findViewById(R.id.tv_build_self)
        mTvOwnYear = findViewById(R.id.tv_own_year)
        mTvDecor = findViewById(R.id.tv_decor)
        mTvRecentSelf = findViewById(R.id.tv_recent_self)
        mTvWater = findViewById(R.id.tv_water)
        mRvRules = findViewById(R.id.rv_rules)
        mTvRulesContent = findViewById(R.id.tv_rules_content)
        mLlDatum = findViewById(R.id.ll_datum)
        mRvDatum = findViewById(R.id.rv_datum)
        mTvLook = findViewById(R.id.tv_look)
        mLlSelling = findViewById(R.id.ll_selling)
        mRvSelling = findViewById(R.id.rv_selling)
        mSellingContent = findViewById(R.id.selling_content)
        mRvTilte = findViewById(R.id.rv_title)
        mFlvLayout = findViewById(R.id.flv_layout)
        mRlHover = findViewById(R.id.rl_hover)
        mLlLp = findViewById(R.id.ll_lp)
        mTvLookAll = findViewById(R.id.tv_look_all)
        ll_house = findViewById(R.id.ll_house)
        ll_location = findViewById(R.id.ll_location)
        mHouseList = findViewById(R.id.house_list)
        mHouseImgeList = findViewById(R.id.house_img_list)
        rv_nearby = findViewById(R.id.rv_nearby)
        mVpNearby = findViewById(R.id.vp_nearby)
        mVpContent = findViewById(R.id.vp_content)
        mLlAdd = findViewById(R.id.ll_add)
        mBtReport = findViewById(R.id.rl_report)
        mRlShare = findViewById(R.id.rl_share)

        // Keeps up to 3 gallery pages and 5 nearby pages alive on each side of the current page;
        // with six nearby categories, a limit of 5 keeps every nearby page created.
        mVpContent.offscreenPageLimit = 3
        mVpNearby.offscreenPageLimit = 5
        nestSrcoll = findViewById(R.id.nest_srcoll)
        mapContainer = findViewById(R.id.map_container)
        mapContainer.setScrollView(nestSrcoll)
        // Runs on every scroll change. Fade example with tabIsShow 600px: scrollY 150 gives alpha
        // 0.25, scrollY 600 gives 1, anything above stays 1, and 0 or less hides the bar.
        nestSrcoll.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            //Y轴滑动距离为0 消失
            if (scrollY <= 0) {
                mRlHover.alpha = 0F
            }
            // 线性渐变透明度
            else if (1 <= scrollY && scrollY <= tabIsShow) {
                var scale = scrollY.toFloat() / tabIsShow
                var alpha = (1 * scale)
                mRlHover.alpha = alpha
            } else {
                mRlHover.alpha = 1F
            }
            // In normal scrolling, the loop visits every section whose recorded offset is at or
            // above scrollY and leaves tilteSelectIndex on the last such one. Example: localList
            // [-120, 700, 1500] with scrollY 1000 matches indices 0 and 1, so title 1 ends
            // selected; the adapter is redrawn for each match.
            if (isRepetition) {
                for (i in localList.indices) {
                    if (scrollY >= localList[i]) {
                        val manager: CenterLayoutManager =
                            mRvTilte.layoutManager as CenterLayoutManager
                        manager.smoothScrollToPosition(
                            mRvTilte,
                            RecyclerView.State(),
                            tilteSelectIndex
                        )
                        tilteSelectIndex = i
                        mTilteAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                /* 数据选择相应的需要滚动的距离 但由于模块高度问题导致最后两个模块无法滚动到选择的index 所以此处机制为
                                            1.先判断是否为最后一个高度的滚动套件
                                            2.检测最后一个item的高度
                                            3.如果是代表满足移动健全高度已经不足以承接任意一个提及超出的高度
                                            当前手动缓慢移动到最后一个item
                * */
                //先判断 point 是否是重复加载 移动到localList.size-1的高度
                if (position == localList.size - 1) {
                    //此处判断是否滚动距离大于列表总高度
                    if (nestSrcoll.getChildAt(0).height
                        <= nestSrcoll.getScrollY() + nestSrcoll.height
                    ) {
                        // Content height at or below scrollY plus viewport height means the view
                        // is at its bottom and cannot move further. Example: content 3000,
                        // viewport 1200 and scrollY 1800 give 3000 <= 3000, so title tracking
                        // resumes here even if the last offset was never reached.
                        isRepetition = true
                        return@setOnScrollChangeListener
                    }
                }
                // Once the scroll started by toggle reaches or passes localList[position], title
                // tracking resumes; until then the title chosen by the tap stays selected while
                // the page moves.
                if (scrollY >= localList[position]) { //如果没到滚动的距离一直执行后续代码
                    isRepetition = true
                } else {
                    //判断计算距离position的值是否为最后一个 如果是代表可以承担最后一个高度
                    //但如果位置不同大于/小于当前滚动的距离  此时需要进行重置为重新整除机制
                    if (position == localList.size - 1 && oldScrollY > scrollY) {
                        // An upward scroll while heading for the last section also ends the
                        // toggled mode and turns title tracking back on.
                        isRepetition = true
                    }
                }
            }
        }
        // Built here so mTilteAdapter exists before initTilteData or the scroll listener uses it.
        initTab()
    }

    /**
     * Fills every section from mBean: header fields first, then the gallery groups and the
     * JSON-string fields parsed into lists, then the section builders, the map lookup and finally
     * the title bar. It appends to mPhotoList, mLlAdd, mLlCustomer and the map container rather
     * than replacing their contents.
     */
    fun initData() {
        if (mBean!!.body != null) {
            if (mBean!!.body.buildImage != null) {
            }
            // The commission panel is shown when rabateDetail exists and hidden again below if
            // both price and title are empty. The price text is "暂无" whenever U.isZero returns
            // true for it.
            if (mBean!!.body.rabateDetail != null) {
                mRlCommission.visibility = View.VISIBLE
                val isZero = U.isZero(mBean!!.body.rabateDetail.rabatePrice)
                mTvCommission.text =
                    if (isZero) "暂无" else mBean!!.body.rabateDetail.rabatePrice
                mTvYjTilte.text =
                    if (mBean!!.body.rabateDetail.rabateTitle
                            .isNullOrEmpty()
                    ) "" else mBean!!.body.rabateDetail.rabateTitle
                // rabateCommissionDetail is a string; the details link is hidden when it is null,
                // empty, or the literal "[]".
                mTvDetails.visibility =
                    if (mBean!!.body.rabateDetail.rabateCommissionDetail
                            .isNullOrEmpty() || mBean!!.body.rabateDetail.rabateCommissionDetail == "[]"
                    ) View.GONE else View.VISIBLE
                mTvYjTilte.visibility =
                    if (mBean!!.body.rabateDetail.rabateTitle
                            .isNullOrEmpty()
                    ) View.GONE else View.VISIBLE
                if (mBean!!.body.rabateDetail.rabatePrice
                        .isNullOrEmpty()
                    && mBean!!.body.rabateDetail.rabateTitle
                        .isNullOrEmpty()
                ) {
                    mRlCommission.visibility = View.GONE
                }
            } else {
                mTvYjTilte.visibility = View.GONE
                mRlCommission.visibility = View.GONE
            }
            mDiscountStatus.visibility =
                if (mBean!!.body.isPreferentialLabel) View.VISIBLE else View.GONE
            mIvLxkf.visibility =
                if (mBean!!.body.userPhone
                        .isNullOrEmpty()
                ) View.GONE else View.VISIBLE
        }
        // Title, header name and info name all show the same buildName.
        title = mBean!!.body.buildName
        mLpName.text = mBean!!.body.buildName
        mTvLpmc.text = mBean!!.body.buildName
        // "暂无" is shown only when dist and addr are both empty; otherwise dist, addrKey and addr
        // are concatenated with no separator.
        mTvAddr.text =
            if (mBean!!.body.dist.isNullOrEmpty() && mBean!!.body.addr
                    .isNullOrEmpty()
            ) "暂无" else mBean!!.body.dist + mBean!!.body.addrKey + mBean!!.body.addr
        // Type codes 1 to 5 map to fixed labels; any other value, including 0, shows "暂无".
        mTvType.text =
            when (mBean!!.body.type) {
                1 -> {
                    "住宅"
                }
                2 -> {
                    "商住"
                }
                3 -> {
                    "写字楼"
                }
                4 -> {
                    "别墅"
                }
                5 -> {
                    "商铺"
                }
                else -> {
                    "暂无"
                }
            }
        // -1 marks an unknown sell status, in which case no image is set and the view keeps
        // whatever the layout gave it.
        val state: Int = when (mBean!!.body.sellStatus) {
            1 -> {
                R.drawable.ic_ykp
            }
            2 -> {
                R.drawable.ic_wkp
            }
            3 -> {
                R.drawable.ic_sqs
            }
            else -> -1
        }
        if (state != -1) {
            mSellStatus.setImageResource(state)
        }

        // The building's labels are shown as a horizontal list of bare TextViews, one per entry of
        // buildLabelShows; a null list yields zero items.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mFlvLayout.layoutManager = linearLayoutManager
        val buildLabelShows = mBean!!.body.buildLabelShows
        // Horizontal list of the building's labels
        val childAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = buildLabelShows[position]
            }

            override fun getItemCount(): Int = buildLabelShows?.size ?: 0
        }
        mFlvLayout.adapter = childAdapter
        // An empty price shows "暂无"; otherwise the value goes through
        // BigDecimalUtils.doubleToString and gets a per-square-metre suffix.
        mTvPrice.text =
            if (mBean!!.body.price
                    .isNullOrEmpty()
            ) "暂无" else BigDecimalUtils.doubleToString(
                mBean!!.body.price
            ) + "元/㎡"

        val minPriceTotal = mBean!!.body.minPriceTotal
        val maxPriceTotal = mBean!!.body.maxPriceTotal
        // Totals are divided by 10000 and suffixed with 万. Example: min "1500000" and max
        // "2800000" give 150 and 280, shown as "150-280万" in whatever digits
        // BigDecimalUtils.divide returns. With only one bound, that single value is shown; with
        // neither, "暂无".
        mTvReferTotal.text =
            if (minPriceTotal.isNullOrEmpty() && maxPriceTotal
                    .isNullOrEmpty()
            ) "暂无" else if (minPriceTotal
                    .isNullOrEmpty()
            ) (BigDecimalUtils.divide(
                maxPriceTotal,
                "10000"
            ) + "万") else if (maxPriceTotal
                    .isNullOrEmpty()
            ) ((BigDecimalUtils.divide(
                minPriceTotal,
                "10000"
            ) + "万")) else (BigDecimalUtils.divide(
                minPriceTotal,
                "10000"
            ) + "-" + BigDecimalUtils.divide(maxPriceTotal, "10000") + "万")
        val minBuildArea = mBean!!.body.minBuildArea
        val maxBuildArea = mBean!!.body.maxBuildArea
        // Same four cases as the total price: neither bound gives "暂无", one bound gives a single
        // value with ㎡, and both give "min-max㎡".
        mTvBuildArea.text =
            if (minBuildArea.isNullOrEmpty() && maxBuildArea
                    .isNullOrEmpty()
            ) "暂无" else if (minBuildArea
                    .isNullOrEmpty()
            ) BigDecimalUtils.doubleToString(
                mBean!!.body.maxBuildArea
            ) + "㎡" else if (maxBuildArea
                    .isNullOrEmpty()
            ) BigDecimalUtils.doubleToString(
                mBean!!.body.minBuildArea
            ) + "㎡" else BigDecimalUtils.doubleToString(
                mBean!!.body.minBuildArea
            ) + "-" + BigDecimalUtils.doubleToString(
                mBean!!.body.maxBuildArea
            ) + "㎡"
        mTvSellHouse.text =
            if (mBean!!.body.sellHouse
                    .isNullOrEmpty()
            ) "暂无" else mBean!!.body.sellHouse
        // recentHouse is read as epoch milliseconds; toLong throws NumberFormatException if the
        // string holds anything other than an integer.
        if (!mBean!!.body.recentHouse
                .isNullOrEmpty()
        ) {
            mTvStartTime.text =
                getDateToString(mBean!!.body.recentHouse.toLong())
        }
        if (!mBean!!.body.buildSelf.isNullOrEmpty()) {
            mTvBuildSelf.text = mBean!!.body.buildSelf
        }
        if (!mBean!!.body.ownYear.isNullOrEmpty()) {
            mTvOwnYear.text = mBean!!.body.ownYear + "年"
        }
        if (!mBean!!.body.decorType.isNullOrEmpty()) {
            mTvDecor.text =
                U.getDecorState(mBean!!.body.decorType)
        }

        if (!mBean!!.body.recentSelf.isNullOrEmpty()) {
            mTvRecentSelf.text = mBean!!.body.recentSelf
        }

        // When only one of water and electricity is present, only its U-mapped text appears; when
        // both are, the two texts are joined with no separator.
        if (mBean!!.body.waterType.isNullOrEmpty() && mBean!!.body.electricType
                .isNullOrEmpty()
        ) {
            mTvWater.text = "暂无"
        } else {
            mTvWater.text =
                (if (mBean!!.body.waterType.isNullOrEmpty()) "" else U.getWater(
                    mBean!!.body.waterType
                )) +
                        (if (mBean!!.body.electricType
                                .isNullOrEmpty()
                        ) "" else U.getElectric(
                            mBean!!.body.electricType
                        ))
        }
        X.setHeadImg(this, mIvimg, mBean!!.body.userLogo)
        mTvName.text =
            if (mBean!!.body.realName
                    .isNullOrEmpty()
            ) "" else mBean!!.body.realName
        mTvUserLx.text =
            if (mBean!!.body.roleName
                    .isNullOrEmpty()
            ) "" else mBean!!.body.roleName
        mTvUserLx.visibility =
            if (mBean!!.body.roleName
                    .isNullOrEmpty()
            ) View.GONE else View.VISIBLE
        // An empty count shows nothing; a count of "12" shows "已报备12人".
        mTvRepotCount.text =
            if (mBean!!.body.reportCount
                    .isNullOrEmpty()
            ) "" else ("已报备" + mBean!!.body.reportCount + "人")
        // Builds mPhotoList in the order VR, video, pictures; that order becomes both the gallery
        // page order and the label order in initGallery.
        if (mBean!!.body.buildImage != null) {
            if (!mBean!!.body.buildImage.qj360url.isNullOrEmpty()) {
                val photoList = ArrayList<LpPhotoBean.PhotoBean>()
                // The VR group holds a single entry built from the building's logo, id and name,
                // not from qj360url itself.
                photoList.add(
                    LpPhotoBean.PhotoBean(
                        mBean!!.body.logo,
                        mBean!!.body.id,
                        mBean!!.body.buildName
                    )
                )
                val bean = LpPhotoBean("VR实景图", photoList)
                mPhotoList.add(bean)
            }
            if (!mBean!!.body.buildImage.videoUrl.isNullOrEmpty()) {
                // The video group holds one entry whose url is videoUrl; initGallery passes that
                // url to the video fragment.
                val photoList = ArrayList<LpPhotoBean.PhotoBean>()
                photoList.add(
                    LpPhotoBean.PhotoBean(
                        mBean!!.body.buildImage.videoUrl,
                        "",
                        ""
                    )
                )
                val bean = LpPhotoBean("视频", photoList)
                mPhotoList.add(bean)
            }
            // realisticUrl is a bracketed list string. Example: "[a.jpg, b.jpg]" loses its first
            // and last characters, is split on commas and trimmed, giving entries "a.jpg" and
            // "b.jpg", each captioned "实景图".
            if (mBean!!.body.buildImage.realisticUrl.isNotEmpty() && !mBean!!.body.buildImage.realisticUrl.equals(
                    "[]"
                )
            ) {
                // Strip the surrounding brackets of the list string
                val realist =
                    mBean!!.body.buildImage.realisticUrl.substring(
                        1,
                        mBean!!.body.buildImage.realisticUrl.length - 1
                    )

                val photoList = ArrayList<LpPhotoBean.PhotoBean>()
                if (realist.contains(",")) {
                    val split = realist.split(",")
                    for (s in split) {
                        val text = s.trim()
                        photoList.add(LpPhotoBean.PhotoBean(text, "", "实景图"))
                    }
                } else {
                    val text = realist.trim()
                    photoList.add(LpPhotoBean.PhotoBean(text, "", "实景图"))
                }
                val bean = LpPhotoBean("图片", photoList)

                // Merges into an existing "图片" group when there is one, otherwise adds this one,
                // so realistic and effect images share a single gallery page.
                var isCon = false
                for (i in mPhotoList.indices) {
                    if (mPhotoList[i].type == "图片") {
                        mPhotoList[i].photoList.addAll(photoList)
                        isCon = true
                    }
                }

                if (!isCon) {
                    mPhotoList.add(bean)
                }
            }
            // lpUrl is parsed the same way as realisticUrl, and its entries, captioned "效果图", are
            // appended after the realistic ones in the shared "图片" group.
            if (mBean!!.body.buildImage.lpUrl.isNotEmpty() && !mBean!!.body.buildImage.lpUrl.equals(
                    "[]"
                )
            ) {
                val photoList = ArrayList<LpPhotoBean.PhotoBean>()
                val realist =
                    mBean!!.body.buildImage.lpUrl.substring(
                        1,
                        mBean!!.body.buildImage.lpUrl.length - 1
                    )
                if (realist.contains(",")) {
                    val split = realist.split(",")
                    for (s in split) {
                        val text = s.trim()
                        photoList.add(LpPhotoBean.PhotoBean(text, "", "效果图"))
                    }
                } else {
                    val text = realist.trim()
                    photoList.add(LpPhotoBean.PhotoBean(text, "", "效果图"))
                }
                val bean = LpPhotoBean("图片", photoList)
                var isCon = false
                for (i in mPhotoList.indices) {
                    if (mPhotoList[i].type == "图片") {
                        mPhotoList[i].photoList.addAll(photoList)
                        isCon = true
                    }
                }
                if (!isCon) {

                    mPhotoList.add(bean)
                }
            }
            // buildInformationUrl holds a JSON array that fastjson parses into LpDatumBean
            // entries; the parsed list replaces mDatumList and drives both the datum section and
            // the "view all" screen.
            if (!mBean!!.body.buildImage
                    .buildInformationUrl.isNullOrEmpty()
            ) {
                val parseArray =
                    JSON.parseArray(
                        mBean!!.body.buildImage.buildInformationUrl,
                        LpDatumBean::class.java
                    )
                mDatumList = parseArray as ArrayList<LpDatumBean>
            }
        }

        // Parsed only when the text starts with "[" and ends with "]"; anything else leaves
        // reakList empty, which hides the reward section in initLooKReward.
        if (!TextUtils.isEmpty(mBean!!.body.takeAward)) {
            if (mBean!!.body.takeAward.startsWith("[")) {
                if (mBean!!.body.takeAward.endsWith("]")) {
                    val parseArray =
                        JSON.parseArray(mBean!!.body.takeAward, RewardBean::class.java)
                    reakList = parseArray as ArrayList<RewardBean>
                }
            }
        }

        // Rules without a title are removed so the tab list shows only named entries; the same
        // filter is applied to target guests and selling points below.
        if (!TextUtils.isEmpty(mBean!!.body.takeGuest)) {
            if (mBean!!.body.takeGuest.startsWith("[")) {
                if (mBean!!.body.takeGuest.endsWith("]")) {
                    val parseArray =
                        JSON.parseArray(mBean!!.body.takeGuest, RulesBean::class.java)
                    mRulesList = parseArray as ArrayList<RulesBean>
                    val iterator = mRulesList.iterator()
                    while (iterator.hasNext()) {
                        val bean = iterator.next()
                        if (TextUtils.isEmpty(bean.title)) {
                            iterator.remove()
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(mBean!!.body.targetGuest)) {
            if (mBean!!.body.targetGuest.startsWith("[")) {
                if (mBean!!.body.targetGuest.endsWith("]")) {
                    val parseArray =
                        JSON.parseArray(
                            mBean!!.body.targetGuest,
                            RulesBean::class.java
                        )
                    customerList = parseArray as ArrayList<RulesBean>
                    val iterator = customerList.iterator()
                    while (iterator.hasNext()) {
                        val bean = iterator.next()
                        if (TextUtils.isEmpty(bean.title)) {
                            iterator.remove()
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(mBean!!.body.buildSell)) {
            if (mBean!!.body.buildSell.startsWith("[")) {
                if (mBean!!.body.buildSell.endsWith("]")) {
                    val parseArray = JSON.parseArray(
                        mBean!!.body.buildSell,
                        RulesBean::class.java
                    )

                    mSellingList = parseArray as ArrayList<RulesBean>
                    val iterator = mSellingList.iterator()
                    while (iterator.hasNext()) {
                        val bean = iterator.next()
                        if (TextUtils.isEmpty(bean.title)) {
                            iterator.remove()
                        }
                    }
                }
            }
        }

        // Section builders run after every list is parsed, and initTilteData runs after all of
        // them because it reads each section's visibility.
        initGallery()
        initLooKReward()
        initGuestRules()
        initCustomer()
        initLpSelling()
        initLpDatum()
        initHouse()
        // With either coordinate empty, the address text is geocoded; otherwise the coordinates
        // are reverse-geocoded. Both paths create the map and then start the same POI search
        // chain.
        if (mBean!!.body.lng
                .isNullOrEmpty() || mBean!!.body.lat.isNullOrEmpty()
        ) {
            initLocation(mBean!!.body.dist + mBean!!.body.addr)
        } else {
            initLocations(mBean!!.body.lng, mBean!!.body.lat)
        }
        initTilteData()
        // Reports an "lp" statistics event whose only attribute is the building name.
        val mMap = HashMap<String, String>()
        val mId   = mBean!!.body.buildName
        mMap["楼盘名称"] = mId
        StatService.onEvent(this@LpDetailsActivity, "lp", "楼盘", 1, mMap)
    }

    /**
     * 展开奖励
     */
    private fun initLooKReward() {
        // The adapter is attached only when rewards exist; the section and the flow layout are
        // shown or hidden by the same emptiness test.
        if (reakList.isNotEmpty()) {
            val rewardTagAdapter = RewardTagAdapter(reakList)
            mFlowReward.adapter = rewardTagAdapter
        }

        mLlRewardInfo.visibility = if (reakList.isEmpty()) View.GONE else View.VISIBLE
        mFlowReward.visibility = if (reakList.isEmpty()) View.GONE else View.VISIBLE

    }

    /**
     * Creates one pager fragment and one clickable label per mPhotoList group, with each label's
     * tag holding its index. Picture and VR fragments receive the whole mPhotoList and the group
     * type; the video fragment receives only the first URL of its group.
     */
    private fun initGallery() {
        fragments = arrayListOf()
        var i = 0
        for (item in mPhotoList) {
            val index = i++
            when (item.type) {
                "图片" -> {
                    fragments.add(PlanFragment.newInstance(mPhotoList, item.type))
                }
                "视频" -> {
                    fragments.add(ViodeFragment.newInstance(item.photoList[0].url))
                }
                "VR实景图" -> {
                    fragments.add(VrFragment.newInstance(mPhotoList, item.type))
                }
            }
            val tv = TextView(this)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setLabeBg(tv, "#B3494949")
            tv.setPadding(DensityUtils.dp2px(5f), DensityUtils.dp2px(2f), DensityUtils.dp2px(5f), DensityUtils.dp2px(2f))
            tv.text = item.type
            tv.setTextColor(Color.WHITE)
            tv.tag = index
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(10, 0, 10, 0)
            tv.layoutParams = layoutParams
            // A label tap selects the page at its tag index and moves the highlight from the label
            // at VRLabeIndex to the tapped one.
            tv.setOnClickListener {
                val tag = it.tag as Int
                mVpContent.currentItem = tag
                val vrlabe = mLlAdd.getChildAt(VRLabeIndex) as TextView
                setLabeBg(vrlabe, "#B3494949")

                val clickLabe = mLlAdd.getChildAt(tag) as TextView
                setLabeBg(clickLabe, "#B3D8594C")
                VRLabeIndex = tag
            }
            mLlAdd.addView(tv)
        }
        // This needs at least one label. With an empty mPhotoList, getChildAt returns null, so
        // nothing is highlighted.
        (mLlAdd.getChildAt(VRLabeIndex) as? TextView)?.let { setLabeBg(it, "#B3D8594C") }

        //vp适配器
        mVpContent.adapter = HouseDetailAdapter(supportFragmentManager, fragments)
        mVpContent.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Keeps the labels in step with swipes: the previous label goes back to grey and
                // the label at the new page index is highlighted.
                mVpContent.currentItem = position
                val vrlabe = mLlAdd.getChildAt(VRLabeIndex) as TextView
                setLabeBg(vrlabe, "#B3494949")

                val clickLabe = mLlAdd.getChildAt(position) as TextView
                setLabeBg(clickLabe, "#B3D8594C")
                VRLabeIndex = position
            }
        })
    }

    /**
     * Inflates one key/value row per target-customer entry and appends it to mLlCustomer; an empty
     * list hides the section instead.
     */
    private fun initCustomer() {
        if (customerList.isNotEmpty()) {
            mLlCustomer.visibility = View.VISIBLE
            for (item in customerList) {
                val itemSave = U.getView(R.layout.layout_customer)
                val tvKey = itemSave.findViewById<TextView>(R.id.tv_key)
                val tvValue = itemSave.findViewById<TextView>(R.id.tv_value)
                tvKey.text = item.title
                tvValue.text = item.detail
                mLlCustomer.addView(itemSave)
            }
        } else {
            mLlCustomer.visibility = View.GONE
        }
    }


    /**
     * The rules section is hidden when no titled rules remain. Selecting another rule stores the
     * index, redraws the list, and recomputes section offsets in a task posted to mTvRulesContent,
     * so it runs after the redraw has been queued.
     */
    private fun initGuestRules() {
        if (mRulesList.isEmpty()) {
            mLlRules.visibility = View.GONE
        } else {
            mLlRules.visibility = View.VISIBLE
            mRvRules.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            mRulesAdapter = RulesAdapter(this, mRulesList)
            mRulesAdapter.setOnItemClickListener { adapter, view, position ->
                if (defaultRulesIndex == position)
                    return@setOnItemClickListener
                defaultRulesIndex = position
                adapter.notifyDataSetChanged()
                mTvRulesContent.post {
                    initTilteData()
                }

            }
            mRvRules.adapter = mRulesAdapter
        }

    }

    /**
     * 资料
     */
    private fun initLpDatum() {
        // A tap opens PreviewWebActivity directly when storage permission is held, titled with the
        // text after the URL's last "/": a url ending in "/docs/plan.pdf" gives "plan.pdf", and a
        // url with no "/" is used whole. Without the permission, the index is stored and an
        // explanation popup requests it through XXPermissions with StoragePermissionCallback.
        if (mDatumList.isEmpty()) {
            mLlDatum.visibility = View.GONE
        } else {
            mLlDatum.visibility = View.VISIBLE
            mRvDatum.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            mDatumAdapter = DatumAdapter(mDatumList)
            mDatumAdapter.setOnItemClickListener { adapter, view, position ->
                if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {//已经同意了权限
                    val url = mDatumList[position].url
                    val intent = Intent(this, PreviewWebActivity::class.java)
                    intent.putExtra("url", mDatumList[position].url)
                    intent.putExtra("tilte", url.substring(url.lastIndexOf("/") + 1))
                    startActivity(intent)
                } else {
                    datumIndex = position
                    val materialPopup = MaterialPopup(this)
                    materialPopup.setTitle(resources.getString(R.string.author_explain))
                    materialPopup.setMessage(resources.getString(R.string.permissions_explain))
                    materialPopup.setPositiveButton("我知道了") { v: View ->
                        materialPopup.dismiss()
                        XXPermissions.with(this)
                                .permission(Permission.Group.STORAGE)
                                .request(StoragePermissionCallback(this))
                    }
                    materialPopup.showPopupWindow()
                }
            }
            mRvDatum.adapter = mDatumAdapter
        }

    }

    /**
     * X5内核初始化后预览资料
     */
    fun gotoPreviewWeb() {
        // Initializes the X5 environment and opens the datum at datumIndex only if the view init
        // reports an X5 core; otherwise it shows a toast asking the user to try again later.
        cb = object :QbSdk.PreInitCallback{
            override fun onViewInitFinished(isX5Core: Boolean) {
                if (isX5Core){
                    val intent = Intent(this@LpDetailsActivity, PreviewWebActivity::class.java)
                    // datumIndex is read when the X5 callback fires, not when gotoPreviewWeb is
                    // called, so it must still point at the wanted item by then.
                    intent.putExtra("url", mDatumList[datumIndex].url)
                    intent.putExtra("tilte",mDatumList[datumIndex].url.substring(mDatumList[datumIndex].url.lastIndexOf("/")+1))
                    startActivity(intent)
                }else{
                    T.toast("浏览插件正在下载中,请稍后再试!")
                }
            }

            override fun onCoreInitFinished() {
            }

        }
        // initX5Environment is called on every gotoPreviewWeb; the preview opens only from the
        // callback, never directly from this method.
        QbSdk.initX5Environment(applicationContext, cb )
    }
    /**
     * 去设置
     */
    fun gotoSysSetting() {
        // Offers to open the app's permission settings through XXPermissions; cancelling dismisses
        // the popup and also closes this screen.
        val materialPopup =
            MaterialPopup(this!!)
        materialPopup.setTitle("权限申请")
        materialPopup.setMessage("由于权限被拒绝，需要您跳转设置页面进行授权")
        materialPopup.setPositiveButton("确定") { view: View? ->
            XXPermissions.startPermissionActivity(this)
            materialPopup.dismiss()
        }
        materialPopup.setNegativeButton("取消") { v ->
            materialPopup.dismiss()
            finish()
        }
        materialPopup.showPopupWindow()
    }
    /**
     * 初始化销售规则
     */
    private fun initLpSelling() {
        // Same pattern as the rules section: hidden when empty, otherwise a horizontal list whose
        // selection change redraws it and recomputes section offsets in a task posted to
        // mSellingContent.
        if (mSellingList.isNotEmpty()) {
            mLlSelling .visibility = View.VISIBLE
            mRvSelling .layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            mSellingAdapter = LpSellingAdapter(this, mSellingList)
            mSellingAdapter.setOnItemClickListener { adapter, view, i ->
                if (defaultSellingIndex == i) {
                    return@setOnItemClickListener
                }
                defaultSellingIndex = i
                adapter.notifyDataSetChanged()
                mSellingContent.post { initTilteData() }
            }
            mRvSelling .adapter = mSellingAdapter

        } else {
            mLlSelling.visibility = View.GONE
        }
    }

    /**
     * 初始化居室
     */
    private fun initHouse() {
        // The floor-plan list is built only for a non-empty houses list, and the section
        // visibility uses the same test.
        val houses = mBean!!.body.houses
        if (houses.isNotEmpty()) {
            initHouseDetails(houses)
        }
        ll_house.visibility = if (mBean!!.body.houses.isEmpty()) View.GONE else View.VISIBLE
    }


    /**
     * Horizontal floor-plan images; a tap opens HouseDetailsActiviy with the id of the tapped
     * plan.
     */
    private fun initHouseDetails(mlist: List<LpDetailsBean.BodyBean.HouseBean.HouseListBean>) {
        mHouseImgeList.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        mHouseImgeAdapter = HouseImageAdapter(mlist)
        mHouseImgeAdapter!!.setOnItemClickListener{ adapter, view, i ->
            val intent = Intent(this@LpDetailsActivity, HouseDetailsActiviy::class.java)
            intent.putExtra("id", mlist[i].id)
            startActivity(intent)
        }
        mHouseImgeList.adapter = mHouseImgeAdapter!!
    }


    /**
     * 初始化周边配套列表与地图标记
     */
    private fun initLocationServe() {
        // Runs once all six POI searches have returned, so mapDataList holds one list per
        // category. It draws the first category's markers, then binds the category list and pager.
        // Both the list tap and a page change clear the map, re-add the building marker with its
        // info window and draw that category's markers, keeping list selection, page and map in
        // step.
        updateMark(mapDataList[0])
        rv_nearby.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        mNearbyAdapter = LpNearbyAdapter(nearbList)
        mNearbyAdapter.setOnItemClickListener { adapter, view, i ->
            mVpNearby.currentItem = i
            // The old flag is cleared before the new one is set; when the same tab is tapped,
            // clearing and then setting the same index leaves it selected.
            nearbList[deftIndex].tpye = false
            nearbList[i].tpye = true
            mNearbyAdapter.notifyDataSetChanged()
            rv_nearby.smoothScrollToPosition(i)
            deftIndex = i
            mAMap.clear(true)
            val mLatLng = LatLng(
                Latitude,
                Longitude
            )
            mAMap.addMarker(
                com.amap.api.maps.model.MarkerOptions()
                    .position(mLatLng).title(mBean!!.body.buildName)
            ).showInfoWindow()
            updateMark(mapDataList[i])
        }
        rv_nearby.adapter = mNearbyAdapter
        mVpNearby.adapter = HouseDetailAdapter(supportFragmentManager, rimFragemt)
        mVpNearby.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mVpNearby.currentItem = position
                mVpNearby.resetHeight(position)
                nearbList[deftIndex].tpye = false
                nearbList[position].tpye = true
                mNearbyAdapter.notifyDataSetChanged()
                rv_nearby.smoothScrollToPosition(position)
                mAMap.clear(true)
                val mLatLng = LatLng(
                    Latitude,
                    Longitude
                )
                mAMap.addMarker(
                    com.amap.api.maps.model.MarkerOptions()
                        .position(mLatLng).title(mBean!!.body.buildName)
                ).showInfoWindow()
                updateMark(mapDataList[position])
                deftIndex = position
            }
        })
        mVpNearby.resetHeight(0)
    }

    /**
     * 获取View测量后的高度/触发时机位于OnResume之后
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Runs on every focus change, after layout has produced real view tops; offsets read
        // before that are all 0, so the title offsets are recalculated here.
        super.onWindowFocusChanged(hasFocus)
        tabIsShow = DensityUtils.dp2px(200f)
        initTilteData()
    }


    /**
     * Titles are styled from tilteSelectIndex: the selected one is bold at 17sp with its underline
     * selected, the others normal at 14sp. Changing the index therefore needs notifyDataSetChanged
     * to show.
     */
    private fun initTab() {
        mRvTilte.layoutManager = CenterLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        mTilteAdapter = object :BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_lp_tilte,mTitles){
            override fun convert(holder: BaseViewHolder, item: String) {
                val mTv = holder.getView<TextView>(R.id.tv_tilte)
                val mView = holder.getView<View>(R.id.v_line)
                mTv.isSelected = tilteSelectIndex == holder.adapterPosition
                mTv.text = item
                mTv.setTypeface(
                    Typeface.SANS_SERIF,
                    if (tilteSelectIndex ==holder.adapterPosition) Typeface.BOLD else Typeface.NORMAL
                )
                mTv.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (tilteSelectIndex ==holder.adapterPosition ) 17f else 14f
                )
                mView.isSelected = tilteSelectIndex ==holder.adapterPosition
            }
        }
        mTilteAdapter.setOnItemClickListener { adapter, view, i ->
            onTabClick(adapter,view,i)
        }
        mRvTilte.adapter = mTilteAdapter
    }

    /**
     * A tab tap records the index, scrolls the page to that section through toggle, centres the
     * tapped tab in the bar and redraws the titles.
     */
    private fun onTabClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        tilteSelectIndex = position
        toggle(position)
        (mRvTilte.layoutManager  as CenterLayoutManager)
            .smoothScrollToPosition(mRvTilte,RecyclerView.State(),position)
        mTilteAdapter.notifyDataSetChanged()
    }

    /**
     * Sets position and turns off title tracking, so that offsets passed during the smooth scroll
     * do not change the selected tab until the scroll listener sees the target reached. index must
     * be a valid index into localList.
     */
    fun toggle(index:Int) {
        // 滚动到该标签对应区块记录的位置
        position=index
        isRepetition=false
        nestSrcoll?.fling(0)
        nestSrcoll.smoothScrollTo(0,localList[index])
    }

    /**
     * Starts an asynchronous geocode of the address, then creates the map view right away, so the
     * view starts with the current Latitude and Longitude. The callback, which uses the mAMap
     * assigned here, adds the building marker, moves the camera to zoom 14, disables controls and
     * gestures, and starts the first POI search. A result with no addresses leaves the map unmoved
     * and runs no search.
     */
    fun initLocation(address: String){
        val query = GeocodeQuery(address, "")
        mGeocodeSearch =  GeocodeSearch(this)
        mGeocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, i: Int) {

            }
            override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {
                if (geocodeResult.geocodeAddressList != null &&
                    geocodeResult.geocodeAddressList.isNotEmpty()) {
                    searchCity = geocodeResult.geocodeAddressList[0].city
                    Latitude = geocodeResult.geocodeAddressList[0].latLonPoint.latitude
                    Longitude = geocodeResult.geocodeAddressList[0].latLonPoint.longitude
                    val marker = mAMap.addMarker(MarkerOptions().position(LatLng(Latitude, Longitude)).title(mBean!!.body.buildName))
                    val cameraUpdate: CameraUpdate = CameraUpdateFactory.newCameraPosition(
                            CameraPosition(LatLng(Latitude, Longitude), 14f, 0f, 0f))// //中心点, 缩放级别, 倾斜角度, 角度    （目标位置, 缩放级别, 倾斜角 ,水平旋转角）
                    mAMap.moveCamera(cameraUpdate)
                    val uiSettings: UiSettings = mAMap.uiSettings
                    uiSettings.isZoomControlsEnabled = false
                    mAMap.isMyLocationEnabled = false
                    uiSettings.isZoomGesturesEnabled = false
                    uiSettings.isScrollGesturesEnabled = false
                    uiSettings.isRotateGesturesEnabled = false
                    uiSettings.isTiltGesturesEnabled = false
                    marker.showInfoWindow()
                    doSearchQuery(searchCity)
                }
            }
        })
        //异步获取位置
        mGeocodeSearch.getFromLocationNameAsyn(query)

        val latLng = LatLng(Latitude, Longitude)
        val options = AMapOptions()
        options.camera(CameraPosition(latLng, 14f, 0f, 0f))
        mMvMap = TextureMapView(this@LpDetailsActivity,options)
        mAMap = mMvMap!!.map
        mAMap.setOnMarkerClickListener(this)
        mAMap.setInfoWindowAdapter(this)
        mMvMap!!.onCreate(mBundle)
        mapContainer.addView(mMvMap)
        // Any tap on the map opens MapAddressActivity with the body, the same as tapping the
        // address text.
        mAMap.setOnMapClickListener(AMap.OnMapClickListener {
            mBean?.body?.apply {
                val intent = Intent(this@LpDetailsActivity, MapAddressActivity::class.java)
                intent.putExtra("nbean",this as Serializable)
                startActivity(intent)
            }
        })
    }

    /**
     * 根据经纬度 使用逆地址解析
     */
    fun initLocations(lng: String, lat: String) {
        val query = RegeocodeQuery(LatLonPoint(lat.toDouble(), lng.toDouble()), 1000f, GeocodeSearch.AMAP)
        mGeocodeSearch = GeocodeSearch(this)
        mGeocodeSearch.setOnGeocodeSearchListener(object :GeocodeSearch.OnGeocodeSearchListener{
            override fun onGeocodeSearched(geocodeResult: GeocodeResult, code: Int) {
            }
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, code: Int) {
                L.e("code$code")
                // Only result code 1000 proceeds; any other code leaves the map without a building
                // marker and runs no POI search.
                if (code == 1000) {
                    searchCity = regeocodeResult.regeocodeAddress.city
                    // The coordinates are read back from the query point, so they are the same
                    // values that were passed in.
                    Latitude = regeocodeResult.regeocodeQuery.point.latitude
                    Longitude = regeocodeResult.regeocodeQuery.point.longitude
                    L.e("Latitude$Latitude"+"Longitude$Longitude")
                    val marker = mAMap.addMarker(MarkerOptions().position(LatLng(Latitude, Longitude)).title(mBean!!.body.buildName))
                    val cameraUpdate: CameraUpdate = CameraUpdateFactory.newCameraPosition(
                            CameraPosition(LatLng(Latitude, Longitude), 14f, 0f, 0f))// //中心点, 缩放级别, 倾斜角度, 角度    （目标位置, 缩放级别, 倾斜角 ,水平旋转角）
                    mAMap.moveCamera(cameraUpdate)
                    val uiSettings: UiSettings = mAMap.uiSettings
                    uiSettings.isZoomControlsEnabled = false
                    mAMap.isMyLocationEnabled = false
                    uiSettings.isZoomGesturesEnabled = false
                    uiSettings.isScrollGesturesEnabled = false
                    uiSettings.isRotateGesturesEnabled = false
                    uiSettings.isTiltGesturesEnabled = false
                    marker.showInfoWindow()
                    doSearchQuery(searchCity)
                }
            }
        })
        mGeocodeSearch.getFromLocationAsyn(query)

        val latLng = LatLng(Latitude, Longitude)
        val options = AMapOptions()
        options.camera(CameraPosition(latLng, 14f, 0f, 0f))
        mMvMap = TextureMapView(this@LpDetailsActivity,options)
        mAMap = mMvMap!!.map
        mAMap.setOnMarkerClickListener(this)
        mAMap.setInfoWindowAdapter(this)
        mMvMap!!.onCreate(mBundle)
        mapContainer.addView(mMvMap)
        mAMap.setOnMapClickListener(AMap.OnMapClickListener {
            mBean?.body?.apply {
                val intent = Intent(this@LpDetailsActivity, MapAddressActivity::class.java)
                intent.putExtra("nbean",this as Serializable)
                startActivity(intent)
            }
        })
    }

    /**
     * The keyword is localArray[requstCount], so the caller must have set requstCount first; the
     * search centre is Latitude and Longitude, which must already hold the building position. The
     * result arrives in onPoiSearched.
     */
    fun doSearchQuery(searCity: String) {
        val query = PoiSearch.Query(localArray[requstCount], "", searCity)// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.pageSize = 6// 设置每页最多返回多少条poiItem
        query.pageNum = 0// 设置查第一页
        val poiSearch = PoiSearch(this, query)
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(Latitude, Longitude), 3000)//设置周边搜索的中心点以及区域
        poiSearch.setOnPoiSearchListener(this@LpDetailsActivity)// 设置数据返回的监听器
        poiSearch.searchPOIAsyn()// 开始搜索
    }

    /**
     * Each lifecycle override forwards to the map view only once it exists, because mMvMap stays
     * null until the location lookup creates it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != mMvMap)
            mMvMap!!.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (null != mMvMap)
            mMvMap!!.onResume()
    }

    override fun onBackPressed() {
        // When the video player consumes the back press, the activity stays open; otherwise normal
        // back handling runs.
        if (Jzvd.backPress()) { return }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        if (null != mMvMap)
            mMvMap!!.onPause()
        // Stops every video player when the screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (null != mMvMap)
            mMvMap!!.onSaveInstanceState(outState)
    }

    /**
     * Drives the chain of six searches: each successful result is stored, its size written to the
     * matching category's count, and a NearbyFragment created with its index. The next keyword is
     * then searched until the last one is done, and initLocationServe builds the nearby UI. A code
     * other than 1000 or a null result ends the chain at that category.
     */
    override fun onPoiSearched(result: PoiResult?, code: Int) {
        if (code!=1000)
            return
        result?.apply {
            val poiResult=pois
            mapDataList.add(poiResult)
            nearbList[requstCount].count=poiResult.size
            rimFragemt.add(NearbyFragment.newInstance(poiResult,requstCount))
            // 依次搜索 localArray 中的下一类周边设施
            requstCount++
            if (requstCount<=5)
                // Index 5 is the last entry of localArray: after its result requstCount becomes 6,
                // the check 6 <= 5 fails, and the nearby UI is built instead of another search.
                doSearchQuery(searchCity)
            else
                initLocationServe()
        }
    }

    /**
     * Adds one non-draggable marker per POI, using an ImageView showing mark_icon as the marker
     * bitmap. Existing markers are kept, so both tab handlers clear the map before calling this.
     */
    fun updateMark(poit:ArrayList<PoiItem>) {
        poit.forEach {
            val imageView = ImageView(this)
            imageView.setImageResource(R.drawable.mark_icon)
            mAMap.addMarker(MarkerOptions().position(LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude))
                        .title(it.title)
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromView(imageView))
            )
        }
    }

    /**
     * Gives the label a filled rounded background with a 13dp corner radius; color is a
     * "#AARRGGBB" string for Color.parseColor, "#B3D8594C" for the highlighted label and
     * "#B3494949" for the others.
     */
    fun setLabeBg(tv: TextView, color: String) {
        val drawable = GradientDrawable()
        drawable.cornerRadius = DensityUtils.dp2px(13f).toFloat()
        drawable.setColor(Color.parseColor(color))
        tv.setBackgroundDrawable(drawable)
    }

    /**
     * A "height" message recomputes section offsets on the thread that posted it; messages with
     * any other key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<Int>) {
        if (event.key == "height") {
            initTilteData()
        }
    }


    /**
     * post刷新界面
     */
    private fun postRefresh() { //获取楼盘详细信息
        // userId is the logged-in user's id, or "" when no user is logged in; the response goes to
        // PostRefreshCallback, which receives this activity.
        val hashMap = HashMap<String, String>()
        hashMap["id"] = id
        val uid = if (User.isLogin()) User.getInstance().userBean.id else ""
        hashMap["userId"] = uid
        X.get(NetConfig.LP_DETAILS, hashMap, PostRefreshCallback(this))
    }

    /**
     * 生成海报
     */
    private fun getPoster() {
        // Requests the share poster for this building id; PosterCallback receives this activity.
        val hashMap = HashMap<String, String>()
        hashMap["buildId"] = id
        X.get(NetConfig.LP_SHARE, hashMap, PosterCallback(this))
    }

    // 将 str1 部分设置为较小的字号
    private fun setStyle(str: String, str1: String, tv: TextView) {
        // Example: str "120" and str1 "万" show "120万", with the span covering index 3 to 4 at 13sp
        // while "120" keeps the view's own size.
        val builder = SpannableString(str + str1)
        builder.setSpan(
            AbsoluteSizeSpan(DensityUtils.sp2px(13f)),
            str.length,
            (str + str1).length,
            33
        )
        tv.text = builder
    }

    /**
     * Centres the camera on the tapped marker at zoom 14 and shows its info window; returning true
     * marks the click as handled by this listener.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        val targetLat =
            marker!!.position.latitude
        val targetLng =
            marker.position.longitude
        val targetLatLng = LatLng(targetLat, targetLng)
        val mCameraUpdate = CameraUpdateFactory
            .newCameraPosition(
                CameraPosition(
                    targetLatLng,
                    14f, 0f, 0f
                )
            )
        mAMap.moveCamera(mCameraUpdate)
        marker.showInfoWindow()
        return true
    }

    /**
     * Returns the view most recently inflated by getInfoWindow.
     */
    override fun getInfoContents(marker: Marker?): View {
        return infoWindow!!
    }

    /**
     * Inflates a new info_display view for each marker, shows the marker's title in it, and keeps
     * the view in infoWindow.
     */
    override fun getInfoWindow(marker: Marker?): View { //如果想修改自定义Infow中内容
        infoWindow = layoutInflater.inflate(R.layout.info_display, null)
        val tvTilte = infoWindow!!.findViewById<View>(R.id.tv_tilte) as TextView
        tvTilte.text = marker!!.title
        return infoWindow!!
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {}

    fun EmptyShowView(): View {
        return U.getView(R.layout.layout_list_emptys)
    }

    /**
     * The confirm button opens the dialer with the number filled in through ACTION_DIAL, leaving
     * the call to the user; cancel only dismisses the popup.
     */
    private fun showPopup(phone: String) {
        val materialPopup =
            MaterialPopup(this)
        materialPopup.setTitle("拨打电话")
        materialPopup.setMessage(phone)
        materialPopup.setPositiveButton(
            "立即拨打"
        ) { view ->
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            startActivity(intent)
            materialPopup.dismiss()
        }
        materialPopup.setNegativeButton(
            "取消"
        ) { view -> materialPopup.dismiss() }
        materialPopup.showPopupWindow()
    }

    /**
     * Both INVISIBLE and GONE count as hidden, so such sections get no title.
     */
    private fun isLayoutShow(view: LinearLayout): Boolean {
        return view.visibility == View.VISIBLE
    }

    // 根据各模块是否显示，生成标题列表及对应的滚动位置
    private fun initTilteData() {
        // showList, titleList and wzList are parallel by index, all in page order. Only visible
        // sections contribute, so mTitles and localList stay the same length and title i maps to
        // offset localList[i]. Example: with only the intro, info and location sections shown,
        // both lists get three entries.
        val showList = ArrayList<Boolean>()
        showList.add(isLayoutShow(mLlLp))
        showList.add(isLayoutShow(mLlRewardInfo))
        showList.add(isLayoutShow(mLlRules))
        showList.add(isLayoutShow(mLlCustomer))
        showList.add(isLayoutShow(mLlpInfo))
        showList.add(isLayoutShow(mLlDatum))
        showList.add(isLayoutShow(mLlSelling))
        showList.add(isLayoutShow(ll_house))
        showList.add(isLayoutShow(ll_location))
        val titleList = mutableListOf(
            "楼盘介绍", "奖励信息", "带客规则", "目标客户", "楼盘信息",
            "楼盘资料", "楼盘卖点", "户型介绍", "位置信息"
        )
        // Offsets come from each section's current top, so they only hold real values after
        // layout; hidden sections still produce a value, but it is dropped below.
        val wzList = arrayListOf(
            mLlLp.top - tiltHeight,
            mLlRewardInfo.top - tiltHeight,
            mLlRules.top - tiltHeight,
            mLlCustomer.top - tiltHeight,
            mLlpInfo.top - tiltHeight,
            mLlDatum.top - tiltHeight,
            mLlSelling.top - tiltHeight,
            ll_house.top - tiltHeight,
            ll_location.top - tiltHeight
        )
        // Both lists are cleared in place, because mTitles is the adapter's list and the scroll
        // listener reads localList directly.
        if (localList.isNotEmpty()) {
            localList.clear()
        }
        if (mTitles.isNotEmpty()) {
            mTitles.clear()
        }
        for (i in 0 until showList.size) {
            if (showList[i]) {
                mTitles.add(titleList[i])
                localList.add(wzList[i])
            }
        }
        mTilteAdapter.notifyDataSetChanged()
    }

    /**
     * Formats with the device's default locale and time zone; for example, 0 ms gives
     * "1970年01月01日" when the zone is UTC.
     */
    private fun getDateToString(milSecond: Long): String {
        val date = Date(milSecond)
        val format = SimpleDateFormat("yyyy年MM月dd日")
        return format.format(date)
    }
}
