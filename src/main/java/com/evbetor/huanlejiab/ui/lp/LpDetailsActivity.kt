package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.smtt.sdk.QbSdk
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.LpDatumBean
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.bean.LpDetailsBean.BodyBean.HouseBean
import com.evbetor.huanlejiab.bean.LpPhotoBean
import com.evbetor.huanlejiab.bean.NearbyBean
import com.evbetor.huanlejiab.bean.NewsSaleBean
import com.evbetor.huanlejiab.bean.RewardBean
import com.evbetor.huanlejiab.bean.RulesBean
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.view.MapContainer
import com.evbetor.huanlejiab.view.ViewPagerForScrollView
import com.evbetor.huanlejiab.view.flowlayout.TagFlowLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable

/**
 * Detail screen for one building listing. It is also the AMap POI search listener, marker click
 * listener and info window adapter.
 */
class LpDetailsActivity : BaseActivity(), PoiSearch.OnPoiSearchListener,
    AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    private var Latitude = 0.0
    private var Longitude = 0.0
    private var VRLabeIndex = 0
    private var cb: QbSdk.PreInitCallback? = null
    private var codeResult: RegeocodeResult? = null
    var defaultRulesIndex = 0
    var defaultSellingIndex = 0
    private var deftIndex = 0
    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var infoWindow: View
    private lateinit var ll_house: LinearLayout
    private lateinit var ll_location: LinearLayout
    private lateinit var mAMap: AMap
    var mBean: LpDetailsBean? = null
    private lateinit var mBtReport: RelativeLayout
    private var mBundle: Bundle? = null
    private lateinit var mDatumAdapter: BaseQuickAdapter<LpDatumBean, BaseViewHolder>
    private lateinit var mDiscountStatus: ImageView
    private lateinit var mFlowReward: TagFlowLayout
    private lateinit var mFlvLayout: RecyclerView
    private lateinit var mGeocodeSearch: GeocodeSearch
    private lateinit var mHouseAdapter: BaseQuickAdapter<HouseBean, BaseViewHolder>
    private lateinit var mHouseImgeAdapter: BaseQuickAdapter<HouseBean.HouseListBean, BaseViewHolder>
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
    private lateinit var mMvMap: TextureMapView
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
    private lateinit var myLocationStyle: MyLocationStyle
    private lateinit var nestSrcoll: NestedScrollView
    private var position = 0
    private var requstCount = 0
    private lateinit var rv_nearby: RecyclerView
    private var tabIsShow = 0
    private var tilteSelectIndex = 0
    private var customerList = ArrayList<RulesBean>()
    var mRulesList = ArrayList<RulesBean>()
    var reakList: List<RewardBean> = ArrayList()
    private var mDatumList = ArrayList<LpDatumBean>()
    var mSellingList = ArrayList<RulesBean>()
    /**
     * These are the nine section titles, from building introduction through location info.
     */
    private var mTitles: List<String> = mutableListOf(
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
    private var tiltHeight = DensityUtils.dp2px(40f)
    private var localList: List<Int> = ArrayList()
    private var nearbList = ArrayList<NearbyBean>()
    private var rimFragemt = ArrayList<Fragment>()
    private var isRepetition = true
    private var localArray = arrayOf("公交地铁站", "学校", "医院", "餐饮", "银行", "商超")
    private var mPhotoList = ArrayList<LpPhotoBean>()
    private var id = ""
    private var newsSaleList = ArrayList<NewsSaleBean>()
    var isCheck = true
    private var searchCity = ""
    private var houseDetailList: List<HouseBean> = ArrayList()
    private var mapDataList = ArrayList<ArrayList<PoiItem>>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state is kept in mBundle so it is still available after onCreate returns.
        mBundle = savedInstanceState
        setContentView(R.layout.act_lp_details)
        // The id is never null: a missing or empty extra becomes "".
        id = if (intent.getStringExtra("id") == null || intent.getStringExtra("id")!!
                .isEmpty()
        ) "" else intent.getStringExtra("id")!!
        // The six entries follow the same order as localArray, and only the first starts selected.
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
        // Order matters: initView must assign the lateinit views before initOnClick reads them, or
        // Kotlin throws UninitializedPropertyAccessException.
        initView()
        initOnClick()
        postRefresh()
    }

    /**
     * Each click handler returns early while mBean (or the part of it the handler needs) is still
     * null, so taps before the detail data loads do nothing.
     */
    private fun initOnClick() {
        mTvAddr.setOnClickListener {
            val nbean = mBean?.body ?: return@setOnClickListener
            val mIntent = Intent(this, MapAddressActivity::class.java)
            // The cast throws ClassCastException if the body type does not implement Serializable.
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
            mIntent.putExtra("mBean", lpBean as Serializable)
            startActivity(mIntent)
        }
        mTvLookAll.setOnClickListener {
            val lpBean = mBean ?: return@setOnClickListener
            val body = lpBean.body ?: return@setOnClickListener
            with(body.bedRooms) {
                // A bedRooms value that is null, empty or the literal text "[]" (an empty list)
                // means there is nothing to show, so no screen opens.
                if (this == null || isEmpty() || this == "[]") return@setOnClickListener
            }
            val mIntent = Intent(this, AllHouseActivity::class.java)
            mIntent.putExtra("buildId", mBean!!.body.id)
            mIntent.putExtra("bedRooms", lpBean.body.bedRooms)
            startActivity(mIntent)
        }
        mTvLook.setOnClickListener {
            if (mDatumList.isEmpty()) return@setOnClickListener
            val mIntent = Intent(this, AllLpDtaumActivity::class.java)
            // The list is passed whole as an ArrayList, which is Serializable. An empty list never
            // gets this far.
            mIntent.putExtra("data", mDatumList as Serializable)
            startActivity(mIntent)
        }
        mRlCommission.setOnClickListener {
            // The local copy shadows the mutable property so the null checks below smart-cast; a
            // var property cannot be smart-cast.
            val mBean = mBean
            // Both the detail bean and its rabateDetail must be present, because the extras below
            // read rabateDetail's fields.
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
            // TextUtils.isEmpty is true for both null and "", so the popup only opens with a
            // non-empty phone number.
            if (TextUtils.isEmpty(phone)) return@setOnClickListener
            showPopup(phone)
        }
        mRlShare.setOnClickListener {
            // Sharing is one-shot: isCheck is cleared before getPoster runs, so further taps are
            // ignored until isCheck is set back to true.
            if (mBean == null || !isCheck) return@setOnClickListener
            isCheck = false
            getPoster()
        }
    }

}
