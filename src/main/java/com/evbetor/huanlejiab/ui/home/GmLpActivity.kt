/*
 * Shows a paged list of property listings under a five-tab drop-down filter menu (area, price,
 * layout, more, sort) and loads them from NetConfig.LP_LIST. onCreate reads a title extra that can
 * preset some filter indexes. initData then builds one popup view per tab in header order, wraps
 * the list in a SwipeRefreshLayout and hands both to DropDownMenu. Each filter choice updates the
 * index or price-string fields, sets the tab text, closes the menu and calls postRefresh.
 * postRefresh rebuilds the request parameters from those fields and replaces the list;
 * postLoadMore sends the same filters with paging values from mBean and appends the results. The
 * price tab has two modes, total price and unit price, each with its own remembered preset row and
 * custom range; tabToggle swaps the shared priceList between them.
 */
package com.evbetor.huanlejiab.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.LpListBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity
import com.evbetor.huanlejiab.ui.lp.LpFragment
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.menu.DropDownMenu
import org.xutils.common.Callback
import java.math.BigDecimal

/**
 *楼盘
 */
class GmLpActivity : BaseActivity(), TextWatcher {

    /**
     * Built in initRecyclerView and placed inside mRfSrl, which becomes the content view of the
     * drop-down menu.
     */
    private lateinit var mRvList: RecyclerView

    /**
     * Right-hand title-bar icon, shown with a search image; its click lands in onRightClick.
     */
    private lateinit var mVRight: ImageView
    private lateinit var mIvKf: ImageView

    private lateinit var mRvSaleList: RecyclerView
    private lateinit var mRvDishList: RecyclerView
    /**
     * Receives the tab headers, the popup views and the content view in initData; every filter
     * handler updates its tab text and closes it.
     */
    private lateinit var mDdmMenu: DropDownMenu

    private lateinit var mHouseList: RecyclerView
    private lateinit var mSortList: RecyclerView
    /**
     * Kept as a field so tabToggle can scroll the price list to the row remembered for the current
     * mode.
     */
    private lateinit var linearManager: LinearLayoutManager

    private lateinit var mAreaList: RecyclerView
    private lateinit var mPriceList: RecyclerView
    /**
     * Reassigned to the discount rows of whichever listing item was bound most recently.
     */
    private lateinit var mbigRvList: RecyclerView
    private lateinit var msmallRvList: RecyclerView
    /**
     * Selected row of the area list. 0 means no area filter, so the "dist" parameter is left out.
     */
    private var areaIndex = 0

    /**
     * Highlighted row of the price list. tabToggle overwrites it with totalIndex or djPriceIndex
     * for the mode being shown, so -1 highlights no row.
     */
    private var priceIndex = 0
    /**
     * Sent as "houseNum" as it stands, including 0 for the first row.
     */
    private var houseIndex = 0
    /**
     * Sent as orderBy after adding one, so row 0 gives orderBy 1.
     */
    private var sortIndex = 0
    /**
     * 0 leaves out "houseArea"; any other value indexes U.getAeraeList() to build a min@max range.
     */
    private var moreAreaIndex = 0
    /**
     * Sent as buildType and counted by getMoreCount when nonzero.
     */
    private var moreTypeIndex = 0
    /**
     * This and mDishIndex are sent as sellStatus and openTime and counted by getMoreCount when
     * nonzero; onCreate may preset them from the title.
     */
    private var mSaleIndex = 0
    private var mDishIndex = 0

    private lateinit var mAreaAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mPriceAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mbigAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var msmallAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mHouseAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mSortAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var moreTypeView: RecyclerView
    private lateinit var mMoreAreaView: RecyclerView
    private lateinit var mDishAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mRvSaleAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var moreAreaAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var moreTypeAdapter: BaseQuickAdapter<String, BaseViewHolder>

    private lateinit var mTvTotal: TextView
    private lateinit var mTvPrice: TextView
    private lateinit var mEtMin: EditText
    private lateinit var mEtMax: EditText
    private lateinit var mTvUnit: TextView
    private lateinit var mTvConfirm: TextView
    /**
     * Area labels; the label text itself is sent as "dist", so list order and text must match what
     * the server expects.
     */
    private lateinit var areaList: MutableList<String>
    /**
     * The one list object backing mPriceAdapter. tabToggle clears and refills it in place so the
     * adapter keeps its reference; it starts with the total-price labels because the panel opens
     * in total mode.
     */
    private var priceList = mutableListOf<String>()
    private lateinit var totalPriceList: MutableList<String>
    private lateinit var billPriceList: MutableList<String>
    private lateinit var houseList: MutableList<String>
    private lateinit var sortList: MutableList<String>

    private lateinit var moreAreaList: MutableList<String>
    private lateinit var moreTypeList: MutableList<String>
    private lateinit var mSaleList: MutableList<String>
    private lateinit var mDishList: MutableList<String>

    /**
     * Tab order must match the order in which initData adds popupViews. The index passed to
     * setListText (0 to 4) is the tab's position in this array.
     */
    private val headers = arrayOf("区域", "价格", "户型", "更多", "排序")
    private val popupViews: MutableList<View> = ArrayList()

    /**
     * Working copies of the custom bounds, set only by the confirm button; blanks become "0" and
     * then a default ceiling.
     */
    private var maxPrice = ""
    private var minPrice = ""
    /**
     * Unit-price filter as "min@max", or empty when none is applied. It is sent as "price" on
     * every request.
     */
    private var price = ""
    /**
     * Total-price filter as "min@max", or empty. Each price handler empties the field of the mode
     * it does not apply, so at most one of price and totalPrice is non-empty.
     */
    private var totalPrice = ""
    /**
     * Mode the price panel is showing (true for total price). It can differ from priceType until a
     * choice is confirmed.
     */
    private var isTotal = true

    /**
     * The list instance given to mAdapter. refreshData clears and refills it rather than replacing
     * it.
     */
    private var mDatas: MutableList<LpListBean.BodyBean> = mutableListOf()
    /**
     * Body of the most recent response, held between the network callback and refreshData or
     * loadMoreData.
     */
    var mTempDatas: MutableList<LpListBean.BodyBean> = mutableListOf()
    lateinit var mAdapter: BaseQuickAdapter<LpListBean.BodyBean, BaseViewHolder>
    lateinit var mRfSrl: SwipeRefreshLayout
    /**
     * Set only by a successful postRefresh; postLoadMore and the two data methods read its paging
     * values.
     */
    lateinit var mBean: LpListBean
    /**
     * Required intent extra, used as the screen title and to pick filter presets in onCreate.
     */
    private var tilte = ""
    /**
     * Sent as "isDiscount"; onCreate sets it to "true" for one title, otherwise it stays empty.
     */
    private var isSale = ""
    /**
     * Mode of the price filter last applied (true for total price). The close callback uses it to
     * put the panel back in that mode.
     */
    private var priceType = true

    //价格
    private var totalIndex = -1
    /**
     * This and totalIndex remember the chosen preset row per mode. -1 means none, either because a
     * custom range was confirmed or because the other mode is active.
     */
    private var djPriceIndex = -1
    /**
     * Custom bounds typed and confirmed per mode, kept to refill the edit fields when that mode is
     * shown again; empty means no bound.
     */
    private var totalMinPrice = ""
    private var totalMaxPrice = ""
    private var djMinPrice = ""
    private var djMaxPrice = ""

    /**
     * Setup order matters: the title presets must be set before initData, because the first
     * request and the first highlight of each adapter read those indexes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_gmlp)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
            keyboardEnable(false)
            init()
        }.init()
        // Pans the window instead of resizing it when the keyboard opens for the price fields.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Throws if the extra is missing, because of the non-null assertion.
        tilte = intent.getStringExtra("tilte")!!
        // Presets by title: one title preselects the second sale-status chip, one sends isDiscount
        // "true", and one preselects the second opening-time chip with sort row 3 (orderBy 4). Any
        // other title keeps all defaults.
        when (tilte) {
            "在售楼盘" -> {
                mSaleIndex = 1
            }
            "优惠楼盘" -> {
                isSale = "true"
            }
            "最近开盘" -> {
                mDishIndex = 1
                sortIndex = 3
            }
        }

        // initView must come first, because initData uses mDdmMenu.
        initView()
        initData()
        initOnClick()
    }

    /**
     * Looks up the menu and icons and shows the search icon on the right of the title bar.
     */
    private fun initView() {
        setLeft()
        setTitle(tilte)
        mVRight = findViewById(R.id.v_right2)
        mVRight.visibility = View.VISIBLE
        mVRight.setImageResource(R.drawable.ic_search)
        mIvKf = findViewById(R.id.iv_kf)
        mDdmMenu = findViewById(R.id.ddm_menu)
    }

    /**
     * Opens SearchActivity with an empty "title" extra.
     */
    override fun onRightClick(v: View?) {
        val intent = Intent(this@GmLpActivity, SearchActivity::class.java)
        intent.putExtra("title", "")
        startActivity(intent)
    }


    /**
     * Each init method builds one popup and appends it to popupViews, in the same order as
     * headers. initRecyclerView creates mRfSrl, so it must run before setDropDownMenu.
     */
    private fun initData() {
        initStringData()
        initArea()
        initPrice()
        initHouse()
        initMore()
        initSort()
        initRecyclerView()
        mDdmMenu.setDropDownMenu(headers.toList(), popupViews, mRfSrl)

        // Runs on closing a tab. The tab text is colored by whether its index appears in
        // mDdmMenu.select. For the price tab (1), the panel is reset to the mode last applied and
        // refilled with that mode's saved bounds, so unconfirmed edits are dropped. Example: unit
        // price applied, user switches to total and types 300, then closes; on reopen the panel
        // shows unit mode again with djMinPrice.
        mDdmMenu.setCloseCallBack { index ->
            if (mDdmMenu.select.indexOf(index) == -1) {
                mDdmMenu.setTextColor(resources.getColor(R.color.black))
            } else {
                mDdmMenu.setTextColor(resources.getColor(R.color.color_select_text))
            }
            if (index == 1) {
                if (priceType) {
                    isTotal = true
                    mTvUnit.text = "万"
                    mEtMin.setText(if (totalMinPrice.isNotEmpty()) totalMinPrice else "")
                    mEtMax.setText(if (totalMaxPrice.isNotEmpty()) totalMaxPrice else "")
                    tabToggle(true, false, totalPriceList)
                } else {
                    isTotal = false
                    mTvUnit.text = "元"
                    mEtMin.setText(if (djMinPrice.isNotEmpty()) djMinPrice else "")
                    mEtMax.setText(if (djMaxPrice.isNotEmpty()) djMaxPrice else "")
                    tabToggle(false, true, billPriceList)
                }
            }
        }
    }

    /**
     * Loads every option list from string arrays. The lists are passed to adapters by reference,
     * so their order decides which index is sent.
     */
    private fun initStringData() {
        areaList = resources.getStringArray(R.array.area).toMutableList()
        totalPriceList = resources.getStringArray(R.array.totalPrice).toMutableList()
        priceList.addAll(totalPriceList)
        billPriceList = resources.getStringArray(R.array.price).toMutableList()
        houseList = resources.getStringArray(R.array.house).toMutableList()
        sortList = resources.getStringArray(R.array.sort).toMutableList()
        moreAreaList = resources.getStringArray(R.array.moreArea).toMutableList()
        moreTypeList = resources.getStringArray(R.array.moreType).toMutableList()
        mSaleList = resources.getStringArray(R.array.saleType).toMutableList()
        mDishList = resources.getStringArray(R.array.dishType).toMutableList()
    }

    /**
     * Inflated with no parent, because DropDownMenu places the popup itself.
     */
    private fun initArea() {
        val areaList2: View = layoutInflater.inflate(R.layout.area_item, null)
        mAreaList = areaList2.findViewById(R.id.area_list)
        mAreaList.layoutManager = LinearLayoutManager(this)
        mAreaAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.screen_list_item, areaList) {
                override fun convert(holder: BaseViewHolder, item: String) {

                    holder.setText(R.id.tv_text, item)
                    if (areaIndex == holder.adapterPosition) {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.color_select_text))
                    } else {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.black))
                    }

                }
            }


        // Stores the row, shows its label on the tab and marks tab 0 active, or passes -1 for row
        // 0 (no filter). It then redraws the highlight and reloads page 1.
        mAreaAdapter.setOnItemClickListener { adapter, view, position ->
            areaIndex = position
            mDdmMenu.setTabText(areaList[position])
            if (position == 0) {
                mDdmMenu.setListText("区域", -1)
            } else {
                mDdmMenu.setListText("区域", 0)
            }
            mDdmMenu.closeMenu()
            mAreaAdapter.notifyDataSetChanged()
            postRefresh()
        }

        mAreaList.adapter = mAreaAdapter

        popupViews.add(areaList2);
    }

    /**
     * totalIndex starts at priceIndex (0), so the first row is remembered for total mode until
     * something else is chosen.
     */
    private fun initPrice() {
        totalIndex = priceIndex
        val areaList2: View = layoutInflater.inflate(R.layout.lp_price_item, null)
        mTvConfirm = areaList2.findViewById(R.id.tv_confirm)
        val tvReset: TextView = areaList2.findViewById(R.id.tv_reset)
        mTvUnit = areaList2.findViewById(R.id.tv_unit)
        mEtMin = areaList2.findViewById(R.id.et_min)
        mEtMax = areaList2.findViewById(R.id.et_max)
        mTvPrice = areaList2.findViewById(R.id.tv_price)
        mTvTotal = areaList2.findViewById(R.id.tv_total)
        // The activity is the TextWatcher for both fields, and afterTextChanged strips leading
        // zeros and toggles the confirm button.
        mEtMin.addTextChangedListener(this)
        mEtMax.addTextChangedListener(this)

        // Total mode is shown selected first, matching isTotal and priceList.
        mTvTotal.isSelected = true
        // Switches the panel to total price: unit label "万", at most 4 digits, and refills the
        // saved total bounds. priceType is left alone until a choice is applied.
        mTvTotal.setOnClickListener {
            isTotal = true
            mTvUnit.text = "万"
            mEtMin.hint = "最低总价"
            mEtMax.hint = "最高总价"
            mEtMin.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
            mEtMax.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))

            mEtMin.setText(if (totalMinPrice.isNotEmpty()) totalMinPrice else "")
            mEtMax.setText(if (totalMaxPrice.isNotEmpty()) totalMaxPrice else "")


            tabToggle(true, false, totalPriceList)
        }
        // Switches the panel to unit price: unit label "元", at most 5 digits, and refills the
        // saved unit bounds.
        mTvPrice.setOnClickListener {
            isTotal = false
            mTvUnit.text = "元"
            mEtMin.hint = "最低单价"
            mEtMax.hint = "最高单价"
            mEtMin.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
            mEtMax.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))

            mEtMin.setText(if (djMinPrice.isNotEmpty()) djMinPrice else "")
            mEtMax.setText(if (djMaxPrice.isNotEmpty()) djMaxPrice else "")

            tabToggle(false, true, billPriceList)
        }

        // Clears both modes and all saved bounds and returns to total mode with row 0 remembered.
        // It then shows the base tab text and reloads; the menu stays open.
        tvReset.setOnClickListener {
            mEtMin.setText("")
            mEtMax.setText("")

            totalMinPrice = ""
            totalMaxPrice = ""

            djMinPrice = ""
            djMaxPrice = ""


            priceType = true
            isTotal = true
            mTvUnit.text = "万"

            //重置价格
            djPriceIndex = -1
            totalIndex = 0

            price = ""
            totalPrice = ""
            mDdmMenu.setTabText("价格")
            tabToggle(true, false, totalPriceList)
            mDdmMenu.setListText("价格", -1)
            postRefresh()
        }
        // Blank fields become "0", and 0 counts as no bound. The order check runs only when both
        // bounds are set: min 300 with max 200 shows a toast and returns with the menu still open,
        // while min 500 with max blank passes.
        mTvConfirm.setOnClickListener {
            minPrice = if (mEtMin.text.toString().trim().isEmpty()) {
                "0"
            } else {
                mEtMin.text.toString().trim()
            }
            maxPrice = if (mEtMax.text.toString().trim().isEmpty()) {
                "0"
            } else {
                mEtMax.text.toString().trim()
            }
            if (minPrice.toInt() > 0 && maxPrice.toInt() > 0) {
                if (minPrice.toInt() > maxPrice.toInt()) {
                    showFailToast("最低价格不能大于最高价格")
                    return@setOnClickListener
                }
            }
            K.hideSoftInput(this)

            // Applies a custom range in the current mode and clears the other mode's state. dw is
            // the unit label for the tab text. In total mode an open bound becomes 0 or 9999, so
            // min 300 with max blank gives totalPrice "300@9999", and totalMaxPrice stays empty.
            val dw = if (isTotal) {
                priceType = true
                totalIndex = -1
                djPriceIndex = -1
                djMinPrice = ""
                djMaxPrice = ""
                price = ""
                totalMinPrice = if (minPrice.toInt() > 0) minPrice else ""
                totalMaxPrice = if (maxPrice.toInt() > 0) maxPrice else ""
                minPrice = if (minPrice.toInt() > 0) minPrice else "0"
                maxPrice = if (maxPrice.toInt() > 0) maxPrice else "9999"
                totalPrice = "$minPrice@$maxPrice"
                "万"
            } else {
                priceType = false
                totalIndex = -1
                djPriceIndex = -1
                totalMinPrice = ""
                totalMaxPrice = ""
                totalPrice = ""
                djMinPrice = if (minPrice.toInt() > 0) minPrice else ""
                djMaxPrice = if (maxPrice.toInt() > 0) maxPrice else ""
                minPrice = if (minPrice.toInt() > 0) minPrice else "0"
                maxPrice = if (maxPrice.toInt() > 0) maxPrice else "99999"
                price =
                    "${BigDecimal(minPrice.toDouble() / 10000).setScale(4, BigDecimal.ROUND_HALF_UP)}@${
                        BigDecimal(maxPrice.toDouble() / 10000).setScale(
                            4,
                            BigDecimal.ROUND_HALF_UP
                        )
                    }"
                "元"
            }
            // The tab text uses the raw field text, not the defaulted bounds, together with the
            // unit label.
            mDdmMenu.setTabText(
                U.regional(
                    mEtMin.text.toString().trim(),
                    mEtMax.text.toString().trim(),
                    dw
                )
            )

            mDdmMenu.setListText("价格", 1)
            mDdmMenu.closeMenu()
            postRefresh()
        }
        // The price panel's list shows preset ranges for the current mode from priceList.
        mPriceList = areaList2.findViewById(R.id.price_list)
        linearManager = LinearLayoutManager(this)
        mPriceList.layoutManager = linearManager
        mPriceAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.screen_list_item, priceList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tv_text, item)
                    if (priceIndex == holder.adapterPosition) {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.color_select_text))
                    } else {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.black))
                    }


                }
            }
        // A preset row replaces any custom range in both modes. The row index is looked up in
        // U.TotailPriceList() or U.priceList() to build "min@max", so those lists must line up
        // index for index with the totalPrice and price arrays. Row 0 means no price filter, so
        // the string is empty.
        mPriceAdapter.setOnItemClickListener { adapter, view, position ->
            priceIndex = position
            totalMinPrice = ""
            totalMaxPrice = ""
            djMinPrice = ""
            djMaxPrice = ""
            if (isTotal) {
                priceType = true
                djPriceIndex = -1
                totalIndex = position
                totalPrice = if (position == 0) {
                    ""
                } else {
                    "${U.TotailPriceList()[position].minArea}@${U.TotailPriceList()[position].maxArea}"
                }
                price = ""
            } else {
                djPriceIndex = position
                totalIndex = -1
                priceType = false
                price = if (position == 0) {
                    ""
                } else {
                    "${U.priceList()[position].minArea}@${U.priceList()[position].maxArea}"
                }
                totalPrice = ""
            }
            // Label comes from priceList, which at this point holds the current mode's labels.
            mDdmMenu.setTabText(priceList[position])
            if (position == 0) {
                mDdmMenu.setListText("价格", -1)
            } else {
                mDdmMenu.setListText("价格", 1)
            }
            mDdmMenu.closeMenu()
            mPriceAdapter.notifyDataSetChanged()
            postRefresh()
        }
        mPriceList.adapter = mPriceAdapter

        popupViews.add(areaList2);
    }

    /**
     * The layout tab is a plain RecyclerView built in code, with no reset or confirm buttons; one
     * tap applies it.
     */
    private fun initHouse() {
        mHouseList = RecyclerView(this@GmLpActivity)
        mHouseList.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        mHouseList.layoutManager = LinearLayoutManager(this)
        mHouseAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.screen_list_item, houseList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tv_text, item)
                    if (houseIndex == holder.adapterPosition) {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.color_select_text))
                    } else {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.black))
                    }


                }
            }
        // Same pattern as the area tab, marking tab 2 active unless row 0 is chosen.
        mHouseAdapter.setOnItemClickListener { adapter, view, position ->
            houseIndex = position
            mDdmMenu.setTabText(houseList[position])
            if (position == 0) {
                mDdmMenu.setListText("户型", -1)
            } else {
                mDdmMenu.setListText("户型", 2)
            }
            mDdmMenu.closeMenu()
            mHouseAdapter.notifyDataSetChanged()
            postRefresh()
        }

        mHouseList.adapter = mHouseAdapter

        popupViews.add(mHouseList);
    }

    /**
     * Sort popup, built the same way as the layout tab; the chosen row is sent as orderBy = row +
     * 1.
     */
    private fun initSort() {
        mSortList = RecyclerView(this@GmLpActivity)
        mSortList.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        mSortList.layoutManager = LinearLayoutManager(this)
        mSortAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.screen_list_item, sortList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tv_text, item)
                    if (sortIndex == holder.adapterPosition) {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.color_select_text))
                    } else {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.black))
                    }


                }
            }
        // Row 0 clears the active mark; any other row marks tab 4.
        mSortAdapter.setOnItemClickListener { adapter, view, position ->
            sortIndex = position
            mDdmMenu.setTabText(sortList[position])
            if (sortIndex == 0) {
                mDdmMenu.setListText("排序", -1)
            } else {
                mDdmMenu.setListText("排序", 4)
            }
            mDdmMenu.closeMenu()
            mSortAdapter.notifyDataSetChanged()
            postRefresh()
        }

        mSortList.adapter = mSortAdapter

        popupViews.add(mSortList);
    }

    /**
     * Chip taps in the four grids only change indexes and redraw; nothing is requested until the
     * affirm or reset button. Affirm labels the tab with the count of nonzero groups: choosing an
     * area range and a sale status gives "筛选(2)".
     */
    private fun initMore() {
        val moreView: View = layoutInflater.inflate(R.layout.lp_more_list, null)
        mMoreAreaView = moreView.findViewById(R.id.rv_area_list)
        moreTypeView = moreView.findViewById(R.id.rv_type_list)
        mRvSaleList = moreView.findViewById(R.id.rv_sale_list)
        mRvDishList = moreView.findViewById(R.id.rv_dish_list)
        val tv_reset: TextView = moreView.findViewById(R.id.tv_reset)
        // Puts all four groups back to their first chip and reloads; the menu stays open, unlike
        // affirm.
        tv_reset.setOnClickListener {
            moreAreaIndex = 0
            moreTypeIndex = 0
            mDishIndex = 0
            mSaleIndex = 0
            moreAreaAdapter.notifyDataSetChanged()
            moreTypeAdapter.notifyDataSetChanged()
            mRvSaleAdapter.notifyDataSetChanged()
            mDishAdapter.notifyDataSetChanged()
            mDdmMenu.setTabText("更多")
            mDdmMenu.setListText("更多", -1)
            postRefresh()
        }
        val tv_affirm: TextView = moreView.findViewById(R.id.tv_affirm)
        tv_affirm.setOnClickListener {
            if (getMoreCount() != 0) {
                mDdmMenu.setTabText("筛选(${getMoreCount()})")
                mDdmMenu.setListText("更多", 3)
            } else {
                mDdmMenu.setTabText("更多")
                mDdmMenu.setListText("更多", -1)
            }

            mDdmMenu.closeMenu()

            postRefresh()
        }

        // These create the four adapters that the reset handler above notifies, so they must exist
        // before any tap.
        initMoreArea()
        initMoreType()
        initSale()
        initDish()
        popupViews.add(moreView);

    }


    /**
     * 开盘时间筛选
     */
    private fun initDish() {
        // Single choice in a four-column grid; the chosen chip is shown through isSelected, and
        // the first chip (index 0) counts as no filter.
        mRvDishList.layoutManager = GridLayoutManager(this, 4)
        mDishAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_labe_screening,
                mDishList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tv_labe_name, item)
                    holder.getView<TextView>(R.id.tv_labe_name).isSelected =
                        mDishIndex == holder.adapterPosition
                }
            }
        mDishAdapter.setOnItemClickListener { adapter, view, position ->
            mDishIndex = position
            mDishAdapter.notifyDataSetChanged()
        }
        mRvDishList.adapter = mDishAdapter
    }

    /**
     * 销售状态筛选
     */
    private fun initSale() {
        // Same single-choice grid as initDish. mSaleIndex may already be 1 from the title preset,
        // so that chip starts highlighted.
        mRvSaleList.layoutManager = GridLayoutManager(this, 4)
        mRvSaleAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_labe_screening,
                mSaleList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tv_labe_name, item)
                    holder.getView<TextView>(R.id.tv_labe_name).isSelected =
                        mSaleIndex == holder.adapterPosition
                }
            }
        mRvSaleAdapter.setOnItemClickListener { adapter, view, position ->
            mSaleIndex = position
            mRvSaleAdapter.notifyDataSetChanged()
        }
        mRvSaleList.adapter = mRvSaleAdapter
    }

    private fun initMoreArea() {
        // Selecting a chip only stores moreAreaIndex; postRefresh converts it to a "houseArea"
        // range.
        mMoreAreaView.layoutManager = GridLayoutManager(this, 4)
        moreAreaAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_labe_screening,
                moreAreaList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tv_labe_name, item)
                    holder.getView<TextView>(R.id.tv_labe_name).isSelected =
                        moreAreaIndex == holder.adapterPosition
                }
            }
        moreAreaAdapter.setOnItemClickListener { adapter, view, position ->
            moreAreaIndex = position
            moreAreaAdapter.notifyDataSetChanged()
        }
        mMoreAreaView.adapter = moreAreaAdapter
    }

    private fun initMoreType() {
        // The chosen index is sent as buildType as it stands.
        moreTypeView.layoutManager = GridLayoutManager(this, 4)
        moreTypeAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_labe_screening,
                moreTypeList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tv_labe_name, item)
                    holder.getView<TextView>(R.id.tv_labe_name).isSelected =
                        moreTypeIndex == holder.adapterPosition
                }
            }
        moreTypeAdapter.setOnItemClickListener { adapter, view, position ->
            moreTypeIndex = position
            moreTypeAdapter.notifyDataSetChanged()
        }
        moreTypeView.adapter = moreTypeAdapter
    }

    /**
     * Builds the list and its refresh wrapper in code. The first page is requested at the end,
     * after every filter field has its initial value.
     */
    private fun initRecyclerView() {

        mRfSrl = SwipeRefreshLayout(this)
        mRvList = RecyclerView(this)
        mRvList.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        mRvList.layoutManager = LinearLayoutManager(this)
        // Mixing in LoadMoreModule is what makes mAdapter.loadMoreModule available for the paging
        // calls below.
        mAdapter = object :
            BaseQuickAdapter<LpListBean.BodyBean, BaseViewHolder>(R.layout.item_home_lp, mDatas),
            LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: LpListBean.BodyBean) {
                // An empty price shows a fallback text; otherwise the price is formatted by
                // BigDecimalUtils with a per-square-metre unit. The discount labels are hidden
                // when their value is null or empty.
                holder.setText(R.id.tv_name, item.nbuildName)
                    .setText(
                        R.id.tv_price,
                        if (item.price.isNotEmpty()) "${BigDecimalUtils.doubleToString(item.price)}元/m²" else "暂无报价"
                    )
                    .setText(R.id.tv_address, "${item.dist}  ${item.nbuildNameKey}")
                    .setText(
                        R.id.zk,
                        if (item.buildRabate.isNullOrEmpty()) "" else "${item.buildRabate}" + "折"
                    )
                    .setText(
                        R.id.limit_zk,
                        if (item.buildLimitRabate.isNullOrEmpty()) "" else "限时${item.buildLimitRabate}折"
                    )
                    .setText(R.id.tv_tag, item.type)
                    .setGone(R.id.tv_tag, item.type.isNullOrEmpty())
                    .setGone(
                        R.id.iv_discount,
                        item.buildImage.discountText.isNullOrEmpty() && item.buildImage.discountUrl.isNullOrEmpty()
                    )
                    .setGone(R.id.iv_vr, item.buildImage.qj360url.isNullOrEmpty())
                    .setVisible(R.id.rv_tag, !item.labelApps.isNullOrEmpty())
                    .setGone(R.id.zk, item.buildRabate.isNullOrEmpty())
                    .setGone(R.id.limit_zk, item.buildLimitRabate.isNullOrEmpty())

                // sellStatus 1, 2 and 3 each pick a status drawable; any other value sets no
                // image.
                when (item.sellStatus) {
                    1 -> {
                        holder.setImageResource(R.id.tv_status, R.drawable.ic_ykp)
                    }
                    2 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_wkp)
                    3 -> holder.setImageResource(R.id.tv_status, R.drawable.ic_sqs)
                }

                X.setImg(
                    this@GmLpActivity, holder.getView(R.id.iv_img),
                    item.logo
                )

                // buildPreferentialText is a JSON string; an empty value or the literal "null"
                // shows the fallback and hides the hot tag. Otherwise the rabatePrice and
                // listLabel keys fill the commission text and the tag.
                if (item.buildPreferentialText.isNullOrEmpty() || item.buildPreferentialText == "null") {
                    holder.setText(R.id.tv_commission, "暂无")
                    holder.setGone(R.id.iv_hot, true)
                } else {
                    val jsonObject: JSONObject = JSON.parseObject(item.buildPreferentialText)
                    val rabatePrice = "${jsonObject["rabatePrice"]}"
                    val lisLabel = "${jsonObject["listLabel"]}"
                    holder.setText(R.id.tv_commission, if (rabatePrice.isNotEmpty()) rabatePrice else "暂无")
                    holder.setText(R.id.iv_hot, if (lisLabel.isNotEmpty()) lisLabel else "")
                    holder.setGone(R.id.iv_hot, lisLabel.isEmpty())
                }

                // Each bind creates a fresh horizontal adapter for this item's labels, because the
                // holder is reused across items.
                if (!item.labelApps.isNullOrEmpty()) {
                    val childAdapter = object :
                        BaseQuickAdapter<LpListBean.BodyBean.LabelsBean, BaseViewHolder>(
                            R.layout.item_lp_label,
                            item.labelApps
                        ) {
                        override fun convert(
                            labelHolder: BaseViewHolder,
                            label: LpListBean.BodyBean.LabelsBean
                        ) {
                            labelHolder.setText(R.id.tv_label, label.name)
                        }
                    }
                    holder.getView<RecyclerView>(R.id.rv_tag).apply {
                        layoutManager = LinearLayoutManager(this@GmLpActivity).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        adapter = childAdapter
                    }
                }

                // Discounts are split by discountType: below 7 goes to the small row, 7 or above
                // to the big row, and blank content is skipped. Example: types 2 and 8 give one
                // chip in each row; a row with no entries is hidden.
                msmallRvList = holder.getView<RecyclerView>(R.id.rv_mall)
                mbigRvList = holder.getView<RecyclerView>(R.id.rv_big)
                if (!item.buildDiscounts.isNullOrEmpty()) {
                    val smallList = ArrayList<String>()
                    val bigList = ArrayList<String>()
                    for (discountsBean in item.buildDiscounts) {
                        if (!discountsBean.discountContent.isNullOrEmpty()) {
                            if (discountsBean.discountType < 7) {
                                smallList.add(discountsBean.discountContent)
                            } else {
                                bigList.add(discountsBean.discountContent)
                            }
                        }
                    }
                    msmallRvList.visibility =
                        if (smallList.isEmpty()) View.GONE else View.VISIBLE
                    mbigRvList.visibility = if (bigList.isEmpty()) View.GONE else View.VISIBLE
                    msmallRvList.layoutManager =
                        LinearLayoutManager(this@GmLpActivity, LinearLayoutManager.HORIZONTAL, false)
                    msmallAdapter = object :
                        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_discount_small, smallList) {
                        override fun convert(discountHolder: BaseViewHolder, discount: String) {
                            discountHolder.setText(R.id.tv_discount, discount)
                        }
                    }
                    msmallRvList.adapter = msmallAdapter

                    mbigRvList.layoutManager =
                        LinearLayoutManager(this@GmLpActivity, LinearLayoutManager.HORIZONTAL, false)
                    mbigAdapter = object :
                        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_discount_big, bigList) {
                        override fun convert(discountHolder: BaseViewHolder, discount: String) {
                            discountHolder.setText(R.id.tv_discount, discount)
                        }
                    }
                    mbigRvList.adapter = mbigAdapter
                } else {
                    msmallRvList.visibility = View.GONE
                    mbigRvList.visibility = View.GONE
                }

            }
        }

        // Position indexes mDatas, which is the same list the adapter shows, so it matches after
        // both refresh and load-more.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, LpDetailsActivity::class.java)
            intent.putExtra("id", mDatas[position].id)
            startActivity(intent)
        }

        // Fires when the list reaches the bottom while load-more is enabled.
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }

        val emptyView = U.getEmptyView("")
        mAdapter.setEmptyView(emptyView)
        mRvList.adapter = mAdapter
        mRfSrl.setOnRefreshListener { postRefresh() }

        // The list is the only child of mRfSrl, and pull-to-refresh reloads page 1 through
        // postRefresh.
        mRfSrl.addView(mRvList)
        postRefresh()
    }


    /**
     * The two flags set which mode toggle is selected, and mlist is that mode's label list. The
     * caller must set isTotal first, because it decides which remembered row becomes priceIndex.
     * priceList is refilled in place so mPriceAdapter sees the new rows.
     */
    fun tabToggle(b: Boolean, f: Boolean, mlist: MutableList<String>) {
        mTvTotal.isSelected = b
        mTvPrice.isSelected = f
        priceIndex = if (isTotal) totalIndex else djPriceIndex
        if (priceList.isNotEmpty()) {
            priceList.clear()
        }
        priceList.addAll(mlist)
        mPriceAdapter.notifyDataSetChanged()
        //滚动到这个位置
        linearManager.scrollToPositionWithOffset(priceIndex, 0)
    }

    private fun initOnClick() {
    }


    /**
     * Only afterTextChanged is used; the other TextWatcher methods do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Strips one leading zero per pass. Because setText calls this watcher again, "007" becomes
     * "07" and then "7", and "0" becomes empty. It then updates the confirm button.
     */
    override fun afterTextChanged(s: Editable?) {
        val minText = mEtMin.text.toString().trim()
        val maxText = mEtMax.text.toString().trim()

        if (minText.isNotEmpty()) {
            val substring = minText.substring(0, 1)
            if (substring == "0") {
                mEtMin.setText(minText.substring(1))
            }
        }

        if (maxText.isNotEmpty()) {
            val substring2 = maxText.substring(0, 1)
            if (substring2 == "0") {
                mEtMax.setText(maxText.substring(1))
            }

        }

        isEnabled()
    }

    /**
     * Confirm is enabled when at least one bound has non-blank text; the trim also drops control
     * characters.
     */
    private fun isEnabled() {
        mTvConfirm.isEnabled =
            !TextUtils.isEmpty(mEtMin.text.toString().trim { it <= ' ' }) || !TextUtils.isEmpty(
                mEtMax.text.toString().trim { it <= ' ' }
            )
    }

    /**
     * Always asks for page 1 with size 10 using the current filter fields. Empty price strings are
     * still sent, and "dist" and "houseArea" are added only for a nonzero index. The same
     * parameter code is repeated in postLoadMore, so filter changes must be made in both.
     */
    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        val params: MutableMap<String, String> = HashMap()
        params["pageNum"] = "1"
        params["pageSize"] = "10"
        params["city"] = "武汉市"
        if (areaIndex != 0) {
            params["dist"] = areaList[areaIndex]
        }
        params["price"] = price
        params["totalPrice"] = totalPrice
        params["houseNum"] = houseIndex.toString()
        if (moreAreaIndex != 0) {
            params["houseArea"] =
                "${U.getAeraeList()[moreAreaIndex].minArea}@${U.getAeraeList()[moreAreaIndex].maxArea}"
        }

        params["buildType"] = moreTypeIndex.toString()
        params["sellStatus"] = mSaleIndex.toString()
        params["openTime"] = mDishIndex.toString()
        params["isDiscount"] = isSale
        params["orderBy"] = (sortIndex + 1).toString()
        // A logged-out user sends an empty userId.
        val userId: String = if (User.isLogin()) {
            User.getInstance().userBean.id
        } else {
            ""
        }
        params["userId"] = userId
        X.post(NetConfig.LP_LIST, params, object : Callback.CommonCallback<String> {
            // Only a successful response replaces mBean and the list; on error the list keeps its
            // old rows, and onFinished stops the spinner in every case.
            override fun onSuccess(result: String?) {
                mBean = JSON.parseObject(result, LpListBean::class.java)
                mTempDatas = mBean.body
                refreshData()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
                mRfSrl.isRefreshing = false
            }
        })
    }

    /**
     * Replaces the shown rows with the new first page. A full page (size equal to mBean.pageSize)
     * allows further loading; a shorter one ends it. Example: with pageSize 10, a response of 7
     * rows shows the end state at once.
     */
    internal fun refreshData() {
        if (mDatas.isNotEmpty()) {
            mDatas.clear()
        }
        mBean.initPage()
        mDatas.addAll(mTempDatas)
        mAdapter.loadMoreModule.loadMoreComplete()
        mAdapter.loadMoreModule.isEnableLoadMore = true
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    /**
     * Uses the same filters as postRefresh, with paging values from the mBean of the last refresh.
     * Only the body of this response is kept, so mBean is not replaced here.
     */
    private fun postLoadMore() { // 开启自动加载功能，当滑动到RecyclerView底部时会触发该回调方法
        val params: MutableMap<String, String> = New.map()
        params["pageNum"] = mBean.autoPage.toString()
        params["pageSize"] = mBean.pageSize.toString()
        params["city"] = "武汉市"
        if (areaIndex != 0) {
            params["dist"] = areaList[areaIndex]
        }
        params["price"] = price
        params["totalPrice"] = totalPrice
        params["houseNum"] = houseIndex.toString()
        if (moreAreaIndex != 0) {
            params["houseArea"] =
                "${U.getAeraeList()[moreAreaIndex].minArea}@${U.getAeraeList()[moreAreaIndex].maxArea}"
        }

        params["buildType"] = moreTypeIndex.toString()
        params["sellStatus"] = mSaleIndex.toString()
        params["openTime"] = mDishIndex.toString()
        params["isDiscount"] = isSale
        params["orderBy"] = (sortIndex + 1).toString()
        val userId: String = if (User.isLogin()) {
            User.getInstance().userBean.id
        } else {
            ""
        }
        params["userId"] = userId
        X.post(NetConfig.LP_LIST, params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                mTempDatas = JSON.parseObject(result, LpListBean::class.java).body
                loadMoreData()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mAdapter.loadMoreModule.loadMoreFail()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Appends a page. An empty page, or one shorter than mBean.pageSize, ends loading: with
     * pageSize 10, 4 new rows are added and the end state shown. A full page lets the next scroll
     * load again.
     */
    internal fun loadMoreData() {
        if (mTempDatas.isNullOrEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            if (mTempDatas.size < mBean.pageSize) {
                // 如果不够一页,显示没有更多数据布局
                mAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                mAdapter.loadMoreModule.loadMoreComplete()
            }
            mBean.setLoadMoreComplete(true)
        }
    }

    /**
     * 更多
     */
    private fun getMoreCount(): Int {
        var moreCount = 0
        if (moreAreaIndex != 0) {
            moreCount++
        }
        if (moreTypeIndex != 0) {
            moreCount++
        }
        if (mDishIndex != 0) {
            moreCount++
        }
        if (mSaleIndex != 0) {
            moreCount++
        }
        return moreCount
    }

    companion object {
        /**
         * Builds an LpFragment with an empty argument bundle; it does not use this activity's
         * state.
         */
        @JvmStatic
        fun newInstance(): LpFragment {
            val bundle = Bundle()
            val fragment = LpFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
