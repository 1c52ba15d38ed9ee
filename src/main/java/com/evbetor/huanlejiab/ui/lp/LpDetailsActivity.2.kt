package com.evbetor.huanlejiab.ui.lp

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps.AMap
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.view.CenterLayoutManager
import com.evbetor.huanlejiab.view.MapContainer
import com.evbetor.huanlejiab.view.ViewPagerForScrollView
import com.evbetor.huanlejiab.view.flowlayout.TagFlowLayout
import de.hdodenhof.circleimageview.CircleImageView

class LpDetailsActivity : BaseActivity(), PoiSearch.OnPoiSearchListener,
    AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    /**
     * This is the index into localList that the scroll listener waits for while isRepetition is
     * false.
     */
    private var position = 0
    private lateinit var mIvKfs: ImageView
    private lateinit var mIvKf: ImageView
    private lateinit var mLpName: TextView
    private lateinit var mSellStatus: ImageView
    private lateinit var mDiscountStatus: ImageView
    private lateinit var mTvPrice: TextView
    private lateinit var mTvReferTotal: TextView
    private lateinit var mTvBuildArea: TextView
    private lateinit var mTvSellHouse: TextView
    private lateinit var mTvLpmc: TextView
    private lateinit var mTvAddr: TextView
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvType: TextView
    private lateinit var mTvMoreInfo: TextView
    private lateinit var mImgLogo: ImageView
    private lateinit var mRlKh: RelativeLayout
    private lateinit var mIvimg: CircleImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvUserLx: TextView
    private lateinit var mTvRepotCount: TextView
    private lateinit var mIvLxkf: ImageView
    private lateinit var mFlowReward: TagFlowLayout
    private lateinit var mRlCommission: RelativeLayout
    private lateinit var mTvYjTilte: TextView
    private lateinit var mTvCommission: TextView
    private lateinit var mTvDetails: TextView
    private lateinit var mIvReward: ImageView
    private lateinit var mLlCustomer: LinearLayout
    private lateinit var mLlRules: LinearLayout
    private lateinit var mLlRewardInfo: LinearLayout
    private lateinit var mLlpInfo: LinearLayout
    private lateinit var mTvBuildSelf: TextView
    private lateinit var mTvOwnYear: TextView
    private lateinit var mTvDecor: TextView
    private lateinit var mTvRecentSelf: TextView
    private lateinit var mTvWater: TextView
    private lateinit var mRvRules: RecyclerView
    private lateinit var mTvRulesContent: TextView
    private lateinit var mLlDatum: LinearLayout
    private lateinit var mRvDatum: RecyclerView
    private lateinit var mTvLook: TextView
    private lateinit var mLlSelling: LinearLayout
    private lateinit var mRvSelling: RecyclerView
    private lateinit var mSellingContent: TextView
    private lateinit var mRvTilte: RecyclerView
    private lateinit var mFlvLayout: RecyclerView
    private lateinit var mRlHover: RelativeLayout
    private lateinit var mLlLp: LinearLayout
    private lateinit var mTvLookAll: TextView
    private lateinit var ll_house: LinearLayout
    private lateinit var ll_location: LinearLayout
    private lateinit var mHouseList: RecyclerView
    private lateinit var mHouseImgeList: RecyclerView
    private lateinit var rv_nearby: RecyclerView
    private lateinit var mVpContent: ViewPager
    private lateinit var mLlAdd: LinearLayout
    private lateinit var mBtReport: RelativeLayout
    private lateinit var mRlShare: RelativeLayout
    private lateinit var nestSrcoll: NestedScrollView
    private lateinit var mapContainer: MapContainer

    //用于更新标题index
    private var tilteSelectIndex = 0

    //用于标记整除机制是否成功跳过
    private var isRepetition = true

    //初始化一个数组顺便所有item距离页面顶端的距离
    private var localList: MutableList<Int> = java.util.ArrayList()
    /**
     * This is the scroll distance in pixels at which the hover bar becomes fully opaque.
     */
    private var tabIsShow = 0
    private lateinit var mTilteAdapter: BaseQuickAdapter<String, BaseViewHolder>


    private var id = ""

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

        // ViewPager keeps this many pages on each side of the current one, so switching between
        // nearby pages does not recreate them.
        mVpContent.offscreenPageLimit = 3
        mVpNearby.offscreenPageLimit = 5
        nestSrcoll = findViewById(R.id.nest_srcoll)
        mapContainer = findViewById(R.id.map_container)
        mapContainer.setScrollView(nestSrcoll)
        // The listener reads the lateinit mTilteAdapter and casts mRvTilte's layout manager to
        // CenterLayoutManager, so both must be set up before the first scroll event arrives.
        nestSrcoll.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            //Y轴滑动距离为0 消失
            if (scrollY <= 0) {
                mRlHover.alpha = 0F
            }
            // 线性渐变透明度
            else if (1 <= scrollY && scrollY <= tabIsShow) {
                // Alpha rises linearly from 0 to 1 over the first tabIsShow pixels: with tabIsShow
                // = 400, scrollY = 100 gives alpha 0.25. When tabIsShow is 0, this branch cannot
                // match, so there is no division by zero and any positive scroll makes the bar
                // fully opaque.
                var scale = scrollY.toFloat() / tabIsShow
                var alpha = (1 * scale)
                mRlHover.alpha = alpha
            } else {
                mRlHover.alpha = 1F
            }
            // While true, the title selection follows the scroll position. While false, a jump to
            // the section at position is in progress and the selection is left alone until the
            // jump ends.
            if (isRepetition) {
                // Every offset already passed updates the index, so after the loop
                // tilteSelectIndex is the highest i with localList[i] <= scrollY. Each smooth
                // scroll targets the index set by the previous match.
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
                        isRepetition = true
                        return@setOnScrollChangeListener
                    }
                }
                // position must be a valid index into localList here, or this lookup throws.
                if (scrollY >= localList[position]) { //如果没到滚动的距离一直执行后续代码
                    isRepetition = true
                } else {
                    //判断计算距离position的值是否为最后一个 如果是代表可以承担最后一个高度
                    //但如果位置不同大于/小于当前滚动的距离  此时需要进行重置为重新整除机制
                    if (position == localList.size - 1 && oldScrollY > scrollY) {
                        isRepetition = true
                    }
                }
            }
        }
        initTab()
    }
}
