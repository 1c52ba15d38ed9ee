package com.evbetor.huanlejiab.ui.lp

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.services.poisearch.PoiSearch
import com.baidu.mobstat.StatService
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.LpDatumBean
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.bean.LpPhotoBean
import com.evbetor.huanlejiab.bean.RewardBean
import com.evbetor.huanlejiab.bean.RulesBean
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Detail screen for one building. It also serves as the AMap POI search listener, marker click
 * listener and info window adapter.
 */
class LpDetailsActivity : BaseActivity(), PoiSearch.OnPoiSearchListener,
    AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    var mBean: LpDetailsBean? = null
    private var customerList = ArrayList<RulesBean>()
    var mRulesList = ArrayList<RulesBean>()
    private var reakList: List<RewardBean> = ArrayList()
    private var mDatumList = ArrayList<LpDatumBean>()
    var mSellingList = ArrayList<RulesBean>()
    private var mPhotoList = ArrayList<LpPhotoBean>()
    private var id = ""
    private lateinit var mSellStatus: ImageView
    private lateinit var mFlvLayout: RecyclerView
    private lateinit var mDiscountStatus: ImageView
    private lateinit var mLpName: TextView
    private lateinit var mTvDetails: TextView
    private lateinit var mTvCommission: TextView
    private lateinit var mTvRepotCount: TextView
    private lateinit var mTvType: TextView
    private lateinit var mTvPrice: TextView
    private lateinit var mTvLpmc: TextView
    private lateinit var mTvAddr: TextView

    private lateinit var mTvBuildArea: TextView
    private lateinit var mTvReferTotal: TextView
    private lateinit var mTvSellHouse: TextView
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvDecor: TextView
    private lateinit var mTvRecentSelf: TextView
    private lateinit var mTvOwnYear: TextView
    private lateinit var mTvWater: TextView
    private lateinit var mTvBuildSelf: TextView
    private lateinit var mTvUserLx: TextView
    private lateinit var mIvLxkf: ImageView
    private lateinit var mIvimg: CircleImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvYjTilte: TextView
    private lateinit var mRlCommission: RelativeLayout

    /**
     * Fills every view from mBean. mBean must be non-null, and the lateinit views must be bound
     * first, or access throws. The init* calls at the end run only after all the lists below have
     * been parsed.
     */
    fun initData() {
        if (mBean!!.body != null) {
            if (mBean!!.body.buildImage != null) {
            }
            if (mBean!!.body.rabateDetail != null) {
                mRlCommission.visibility = View.VISIBLE
                val isZero = U.isZero(mBean!!.body.rabateDetail.rabatePrice)
                mTvCommission.text =
                    if (isZero) mBean!!.body.rabateDetail.rabatePrice else "暂无"
                mTvYjTilte.text =
                    if (mBean!!.body.rabateDetail.rabateTitle
                            .isNullOrEmpty()
                    ) "" else mBean!!.body.rabateDetail.rabateTitle
                // Commission details are hidden when the text is empty or is the literal "[]",
                // meaning an empty JSON array.
                mTvDetails.visibility =
                    if (mBean!!.body.rabateDetail.rabateCommissionDetail
                            .isNullOrEmpty() || mBean!!.body.rabateDetail.rabateCommissionDetail == "[]"
                    ) View.GONE else View.VISIBLE
                mTvYjTilte.visibility =
                    if (mBean!!.body.rabateDetail.rabateTitle
                            .isNullOrEmpty()
                    ) View.GONE else View.VISIBLE
                // The row made visible above is hidden again when there is neither a price nor a
                // title to show.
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
        title = mBean!!.body.buildName
        mLpName.text = mBean!!.body.buildName
        mTvLpmc.text = mBean!!.body.buildName
        // "暂无" is shown only when both dist and addr are empty; otherwise dist, addrKey and addr
        // are joined with no separator.
        mTvAddr.text =
            if (mBean!!.body.dist.isNullOrEmpty() && mBean!!.body.addr
                    .isNullOrEmpty()
            ) "暂无" else mBean!!.body.dist + mBean!!.body.addrKey + mBean!!.body.addr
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
        // -1 marks an unknown sellStatus. In that case no image is set and the view keeps whatever
        // it already shows.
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

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mFlvLayout.layoutManager = linearLayoutManager
        val buildLabelShows = mBean!!.body.buildLabelShows
        // Horizontal list of the building's labels
        val childAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Each label is a bare TextView with no layout params or style of its own.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = buildLabelShows[position]
            }

            // A null label list counts as zero items, so onBindViewHolder never indexes a null
            // list.
            override fun getItemCount(): Int = buildLabelShows?.size ?: 0
        }
        mFlvLayout.adapter = childAdapter
        mTvPrice.text =
            if (mBean!!.body.price
                    .isNullOrEmpty()
            ) "暂无" else BigDecimalUtils.doubleToString(
                mBean!!.body.price
            ) + "元/㎡"

        val minPriceTotal = mBean!!.body.minPriceTotal
        val maxPriceTotal = mBean!!.body.maxPriceTotal
        // Totals are divided by 10000 to show 万. For example, 1500000 and 2800000 give 150 and
        // 280, so "150-280万"; the exact digits depend on BigDecimalUtils.divide. When only one
        // bound is present, that bound is shown alone.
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
        // Same min/max rule as the total price. For example, 89 and 143 give "89-143㎡", and a lone
        // bound gives a single value.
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
        // These fields are written only when present. When absent, the view keeps its layout text
        // rather than showing "暂无".
        if (!mBean!!.body.recentHouse
                .isNullOrEmpty()
        ) {
            // recentHouse must be all digits; toLong throws NumberFormatException on anything
            // else.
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

        if (mBean!!.body.waterType.isNullOrEmpty() && mBean!!.body.electricType
                .isNullOrEmpty()
        ) {
            mTvWater.text = "暂无"
        } else {
            // Water and electric descriptions are joined with no separator, and either one may be
            // missing. "暂无" appears only when both are empty.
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
        // For example, a reportCount of "12" reads "已报备12人"; an empty count leaves the text blank.
        mTvRepotCount.text =
            if (mBean!!.body.reportCount
                    .isNullOrEmpty()
            ) "" else ("已报备" + mBean!!.body.reportCount + "人")
        // mPhotoList keeps the order added here: VR first, then video, then the shared picture
        // group. It is appended to, not cleared, on each call.
        if (mBean!!.body.buildImage != null) {
            if (!mBean!!.body.buildImage.qj360url.isNullOrEmpty()) {
                val photoList = ArrayList<LpPhotoBean.PhotoBean>()
                // The VR entry holds the building logo, id and name, not qj360url itself; the
                // panorama URL only decides whether this entry exists.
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
            // realisticUrl is read as a bracketed list string: "[a.jpg, b.jpg]" becomes "a.jpg,
            // b.jpg" after dropping the first and last characters, then two trimmed entries
            // "a.jpg" and "b.jpg". The literal "[]" is skipped before this point, so realist is
            // never taken from an empty list.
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

                // Real-scene photos go into an existing "图片" group if one is there; only when none
                // matched is a new group added. This keeps a single "图片" entry in mPhotoList.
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
                // Same merge as above, so the 效果图 entries end up after the 实景图 entries inside the
                // one "图片" group.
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
            if (!mBean!!.body.buildImage
                    .buildInformationUrl.isNullOrEmpty()
            ) {
                val parseArray =
                    JSON.parseArray(
                        mBean!!.body.buildImage.buildInformationUrl,
                        LpDatumBean::class.java
                    )
                // The cast relies on fastjson's parseArray returning an ArrayList. The other list
                // parses below rely on the same thing.
                mDatumList = parseArray as ArrayList<LpDatumBean>
            }
        }

        if (!TextUtils.isEmpty(mBean!!.body.takeAward)) {
            // Only text that starts with "[" and ends with "]" is parsed. Any other text leaves
            // reakList at its previous value.
            if (mBean!!.body.takeAward.startsWith("[")) {
                if (mBean!!.body.takeAward.endsWith("]")) {
                    val parseArray =
                        JSON.parseArray(mBean!!.body.takeAward, RewardBean::class.java)
                    reakList = parseArray as ArrayList<RewardBean>
                }
            }
        }

        if (!TextUtils.isEmpty(mBean!!.body.takeGuest)) {
            if (mBean!!.body.takeGuest.startsWith("[")) {
                if (mBean!!.body.takeGuest.endsWith("]")) {
                    val parseArray =
                        JSON.parseArray(mBean!!.body.takeGuest, RulesBean::class.java)
                    mRulesList = parseArray as ArrayList<RulesBean>
                    // Entries with an empty title are removed through the iterator, because
                    // removing from the list while looping over it would throw
                    // ConcurrentModificationException. The lists passed on below therefore hold
                    // only titled rules.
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

        initGallery()
        initLooKReward()
        initGuestRules()
        initCustomer()
        initLpSelling()
        initLpDatum()
        initHouse()
        // If either coordinate is missing, the location is looked up from the district plus
        // address text. Otherwise lng and lat are used directly, in that argument order.
        if (mBean!!.body.lng
                .isNullOrEmpty() || mBean!!.body.lat.isNullOrEmpty()
        ) {
            initLocation(mBean!!.body.dist + mBean!!.body.addr)
        } else {
            initLocations(mBean!!.body.lng, mBean!!.body.lat)
        }
        initTilteData()
        // The building name is sent as the "楼盘名称" attribute of the "lp" event, with count 1.
        val mMap = HashMap<String, String>()
        val mId   = mBean!!.body.buildName
        mMap["楼盘名称"] = mId
        StatService.onEvent(this@LpDetailsActivity, "lp", "楼盘", 1, mMap)
    }


}
