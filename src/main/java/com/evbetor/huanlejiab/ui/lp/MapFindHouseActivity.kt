/*
 * Shows a map of houses for a district, filtered through a four-tab drop-down menu ("区域" area and
 * streets, "价格" total or unit price, "户型" layout, "帮你筛" label groups) and a strip of bottom
 * labels. Each panel keeps a working selection while it is open and a committed copy that only its
 * confirm button writes, and the close callback copies the committed state back into the panel.
 * The order of calls is fixed: onCreate calls postFiltrate, and its callback, on success or
 * failure, calls initData. initData builds the panels and the map view, then asks for the location
 * permission, and initMap then calls postRefresh. Every confirm, reset or bottom-label click calls
 * postRefresh, which builds query parameters from the committed state and redraws one marker per
 * returned house.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.CityDataBean
import com.evbetor.huanlejiab.bean.FindHouseBean
import com.evbetor.huanlejiab.bean.LablesBean
import com.evbetor.huanlejiab.bean.LablesBean.BodyBean.LabelSelectsBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.flowlayout.FlowLayout
import com.evbetor.huanlejiab.view.flowlayout.TagAdapter
import com.evbetor.huanlejiab.view.flowlayout.TagFlowLayout
import com.evbetor.huanlejiab.view.menu.DropDownMenu

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * The activity is itself the TextWatcher for both price inputs, so afterTextChanged runs for edits
 * in either field.
 */
class MapFindHouseActivity : BaseActivity(), TextWatcher {
    private var mMapView: MapView? = null
    var aMap: AMap? = null
    /**
     * The district list. Index 0 is treated as "no district": postRefresh only sends dist when
     * echoIndex is not 0, and the area confirm marks the tab as unselected at index 0.
     */
    private val areaList = ArrayList<CityDataBean.City>()
    /**
     * Streets of the district shown in the panel's left column. It is refilled whenever areaIndex
     * changes, on reset and when the area panel closes.
     */
    private val mJdAList = ArrayList<String>()
    /**
     * Working street selection while the area panel is open. It holds "全部" when no single street
     * is chosen, and choosing a real street removes "全部".
     */
    private val jdSelectList = ArrayList<String>()
    /**
     * Committed street selection, copied from jdSelectList on confirm. postRefresh and the list
     * button read it, and the close callback restores it into jdSelectList.
     */
    private val echoList = ArrayList<String>()
    /**
     * Backing list of mPriceAdapter. tabToggle swaps its contents between totalPriceList and
     * billPriceList in place, because the adapter holds this same list object.
     */
    private val priceList = ArrayList<String>()
    /**
     * Working layout selection. saveSelecttHouse on the next line is the committed copy, written
     * only by the layout confirm.
     */
    private val selectHouse = ArrayList<String>()
    private val saveSelecttHouse = ArrayList<String>()
    private lateinit var cityDataBean: CityDataBean
    private var myLocationStyle: MyLocationStyle? = null
    var mFilterList: MutableList<LablesBean.BodyBean> = ArrayList()
    /**
     * Committed label picks: labelTypeName maps to the positions checked in that group. It is
     * rebuilt on the label confirm and used to restore isCheck and the tag selections when the
     * panel closes.
     */
    private val mapSelect = HashMap<String, MutableList<Int>>()
    /**
     * Labels of the bottom strip. Their isCheck flags are toggled directly and take effect at
     * once, with no confirm step.
     */
    var belowLabeList: MutableList<LabelSelectsBean> = ArrayList()
    private val bottmMuenTypeList = mutableListOf<String>()
    /**
     * Highlighted district inside the open panel, while echoIndex on the next line is the
     * committed one. The close callback sets areaIndex back to echoIndex.
     */
    private var areaIndex = 0
    private var echoIndex = 0
    private var houseIndex = 0
    private var mDishIndex = 0
    private lateinit var mDdmMenu: DropDownMenu
    private val headers = arrayOf("区域", "价格", "户型", "帮你筛")
    private lateinit var mContentView: View
    private val popupViews = ArrayList<View>()
    private lateinit var mRvDishList: RecyclerView
    private lateinit var mAreaAdapter: BaseQuickAdapter<CityDataBean.City, BaseViewHolder>
    private lateinit var mDishAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mJdAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mHouseAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mPriceAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mAreaList: RecyclerView
    private lateinit var mJdList: RecyclerView
    private lateinit var mHouseList: RecyclerView
    private lateinit var mPriceList: RecyclerView
    private lateinit var mEtMax: EditText
    private lateinit var mEtMin: EditText
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvTotal: TextView
    private lateinit var mTvPrice: TextView
    private lateinit var bottmMuenAdapter: BaseQuickAdapter<LabelSelectsBean, BaseViewHolder>
    private var mBundle: Bundle? = null
    /**
     * Scratch values of the price confirm. They hold the typed text first, and then the bounds
     * sent to the server, with blanks replaced by defaults.
     */
    private var maxPrice = ""
    private var minPrice = ""
    /**
     * Unit-price filter as "min@max", or empty when not set. Every path that sets either this or
     * totalPrice clears the other, so at most one of them is non-empty.
     */
    private var price = ""
    private var totalPrice = ""
    /**
     * isTotal tracks which price tab is shown right now, while priceType tracks which tab was last
     * committed. The close callback restores the view from priceType.
     */
    private var isTotal = true
    private var priceType = true
    /**
     * Highlighted row of the total-price list and of the unit-price list, with -1 for none.
     * tabToggle copies one of them into priceIndex, which drives the adapter highlight.
     */
    private var totalIndex = -1
    private var djPriceIndex = -1
    private var priceIndex = 0
    /**
     * The typed bounds kept per tab, so switching tabs or reopening the panel refills the inputs.
     * They are empty when the user typed nothing or zero.
     */
    private var totalMinPrice = ""
    private var totalMaxPrice = ""
    private var djMinPrice = ""
    private var djMaxPrice = ""
    private lateinit var totalPriceList: MutableList<String>
    private lateinit var billPriceList: MutableList<String>
    private lateinit var houseList: MutableList<String>
    private lateinit var mDishList: MutableList<String>
    private lateinit var linearManager: LinearLayoutManager
    /**
     * One TagAdapter per mFilterList entry, in the same order. The close callback and the resets
     * index it in parallel with mFilterList.
     */
    var TagList: MutableList<TagAdapter<LabelSelectsBean>> = mutableListOf()
    /**
     * screenList holds the names and screenIdList the ids of the committed checked labels. Both
     * are filled together in the same loop, so their positions match.
     */
    var screenList: MutableList<String> = mutableListOf()
    var screenIdList: MutableList<String> = mutableListOf()
    /**
     * Ids of the checked bottom labels, in belowLabeList order. It is rebuilt on every
     * bottom-label click.
     */
    private val mBottomIdList = mutableListOf<String>()
    var latitude = 0.0
    var longitude = 0.0
    var mDatas: MutableList<FindHouseBean.BodyBean> = mutableListOf()
    private lateinit var mTvUnit: TextView
    /**
     * Set in initBtoomMeu, which initData runs before setDropDownMenu and the animation callbacks
     * dereference it.
     */
    private var menuView: View? = null
    private lateinit var bottmMuenTypeView: RecyclerView

    /**
     * mBundle is kept because MapView.onCreate is deferred to initMap, which only runs after the
     * permission request. The panels are not built here: postFiltrate's callback builds them once
     * the label data has arrived or the request has failed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBundle = savedInstanceState
        setContentView(R.layout.act_map_find_house)
        initView()
        postFiltrate()
    }

    private fun initView() {
        setLeft()
        setTitle("地图找房")
        mDdmMenu = findViewById(R.id.ddm_menu)
    }

    /**
     * The order matters. initStringData must fill the lists before the adapters bind them. Each of
     * initArea, initPrice, initHouse and initMore appends one view to popupViews, in the order of
     * headers, so a tab index matches its panel. initBtoomMeu must set menuView before
     * setDropDownMenu dereferences it.
     */
    fun initData() {
        initStringData()
        initArea()
        initPrice()
        initHouse()
        initMore()
        initBtoomMeu()
        initContentView()
        val asList = headers.toList()
        mDdmMenu.setDropDownMenu(asList, popupViews, mContentView, menuView!!)
        // it is the index of the tab being closed. Each branch throws away any unconfirmed changes
        // in that panel by copying the committed state back into the working state.
        mDdmMenu.setCloseCallBack {
            // The tab text turns black unless the closed tab's index is among mDdmMenu.select.
            if (mDdmMenu.select.indexOf(it) == -1) {
                mDdmMenu.setTextColor(resources.getColor(R.color.black))
            } else {
                mDdmMenu.setTextColor(resources.getColor(R.color.color_select_text))
            }
            // Area: the street column is rebuilt for the committed district and jdSelectList is
            // reset to echoList. Scrolling aims at the last committed street, so with echoList
            // ["A","B"] the street list scrolls to the index of "B".
            if (it == 0) {
                if (mJdAList.isNotEmpty()) {
                    mJdAList.clear()
                }
                mJdAList.addAll(areaList[echoIndex].street)
                if (jdSelectList.isNotEmpty()) {
                    jdSelectList.clear()
                }
                jdSelectList.addAll(echoList)
                areaIndex = echoIndex
                mAreaAdapter.notifyDataSetChanged()
                mJdAdapter.notifyDataSetChanged()
                mAreaList.smoothScrollToPosition(areaIndex)
                if (jdSelectList.isNotEmpty() && mJdAList.isNotEmpty()) {
                    mJdList.smoothScrollToPosition(mJdAList.indexOf(jdSelectList[jdSelectList.size - 1]))
                }
            }
            // Price: the view is restored from priceType, not isTotal. If the user switched to the
            // unit tab without confirming, a committed total filter brings the total tab and its
            // bounds back.
            if (it == 1) {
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
            if (it == 2) {
                if (selectHouse.isNotEmpty()) {
                    selectHouse.clear()
                }
                selectHouse.addAll(saveSelecttHouse)
                mHouseAdapter.notifyDataSetChanged()
            }
            // Labels: every isCheck is cleared, then each position stored in mapSelect is
            // re-checked. At the same time one position set per group is collected and pushed into
            // the matching TagAdapter, so the flow layouts match the committed picks.
            if (it == 3) {
                for (i in mFilterList.indices) {
                    for (j in mFilterList[i].labelSelects.indices) {
                        mFilterList[i].labelSelects[j].isCheck = false
                    }
                }
                val flowList: MutableList<MutableSet<Int>> = mutableListOf()
                for (i in mFilterList.indices) {
                    val set = HashSet<Int>()
                    if (mapSelect.containsKey(mFilterList[i].labelTypeName)) {
                        val list = mapSelect[mFilterList[i].labelTypeName]
                        list?.forEach { position ->
                            mFilterList[i].labelSelects[position].isCheck = true
                            set.add(position)
                        }
                    }
                    flowList.add(set)
                }
                if (TagList.isNotEmpty()) {
                    for (i in TagList.indices) {
                        TagList[i].setSelectedList(flowList[i])
                    }
                }
            }
        }
        // The bottom strip is hidden while a panel opens and shown again when it closes. Both
        // callbacks do nothing when there are no bottom labels, so an empty strip stays hidden.
        mDdmMenu.setCloseAnimationCallBack(object : DropDownMenu.CloseAnimationCallBack {
            override fun openAnimation() {
                if (belowLabeList.isEmpty()) return
                if (menuView!!.visibility != View.GONE)
                    menuView!!.visibility = View.GONE
            }

            override fun closeAnimation() {
                if (belowLabeList.isEmpty()) return
                menuView!!.visibility = View.VISIBLE
            }
        })
    }

    /**
     * fastjson parses the string returned by U.readLocalJson for "citydata.json" into the district
     * list. Both street selections start as "全部", meaning all streets, and priceList starts with
     * the total-price entries because the total tab is selected first. mJdAList is left empty
     * here.
     */
    private fun initStringData() {
        val mString = U.readLocalJson(this, "citydata.json")
        cityDataBean = JSON.parseObject(mString, CityDataBean::class.java)
        if (areaList.isNotEmpty()) {
            areaList.clear()
        }
        areaList.addAll(cityDataBean.citydata)
        jdSelectList.add("全部")
        echoList.add("全部")
        totalPriceList = resources.getStringArray(R.array.totalPrice).toMutableList()
        priceList.addAll(totalPriceList)
        billPriceList = resources.getStringArray(R.array.price).toMutableList()
        houseList = resources.getStringArray(R.array.house).toMutableList()
        mDishList = resources.getStringArray(R.array.dishType).toMutableList()
    }

    /**
     * Builds the two-column area panel with district and street lists, reset and confirm, and
     * appends it to popupViews as tab 0.
     */
    private fun initArea() {
        val mView: View = View.inflate(this, R.layout.area_item, null)
        //重置
        val mReset: TextView = mView.findViewById(R.id.tv_reset_qy)
        //确定
        val mConfirm: TextView = mView.findViewById(R.id.tv_confirm_qy)
        mAreaList = mView.findViewById(R.id.area_list)
        mJdList = mView.findViewById(R.id.jd_list)
        mAreaList.layoutManager = LinearLayoutManager(this)
        mAreaAdapter = object : BaseQuickAdapter<CityDataBean.City, BaseViewHolder>(
            R.layout.screen_list_item, areaList
        ) {
            override fun convert(holder: BaseViewHolder, item: CityDataBean.City) {
                holder.setText(R.id.tv_text, item.name)
                if (areaIndex == holder.adapterPosition) {
                    holder.getView<TextView>(R.id.tv_text)
                        .setTextColor(this@MapFindHouseActivity.resources.getColor(R.color.color_select_text))
                    holder.getView<TextView>(R.id.tv_text).setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                } else {
                    holder.getView<TextView>(R.id.tv_text)
                        .setTextColor(this@MapFindHouseActivity.resources.getColor(R.color.black))
                    holder.getView<TextView>(R.id.tv_text).setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
            }
        }
        // Clicking the district that is already highlighted changes nothing, so its street picks
        // are kept. Any other district resets the street selection to "全部" and loads that
        // district's streets.
        mAreaAdapter.setOnItemClickListener { _, _, position ->
            if (areaIndex == position) {
                return@setOnItemClickListener
            }
            areaIndex = position
            if (jdSelectList.isNotEmpty()) {
                jdSelectList.clear()
            }
            jdSelectList.add("全部")
            if (mJdAList.isNotEmpty()) {
                mJdAList.clear()
            }
            mJdAList.addAll(areaList[position].street)
            mAreaAdapter.notifyDataSetChanged()
            mJdAdapter.notifyDataSetChanged()
        }
        mAreaList.adapter = mAreaAdapter
        mJdList.layoutManager = LinearLayoutManager(this)
        mJdAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.screen_list_item, mJdAList) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_text, item)
                if (jdSelectList.indexOf(mJdAList[holder.adapterPosition]) != -1) {
                    holder.getView<TextView>(R.id.tv_text)
                        .setTextColor(this@MapFindHouseActivity.resources.getColor(R.color.color_select_text))
                    holder.getView<TextView>(R.id.tv_text).setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                } else {
                    holder.getView<TextView>(R.id.tv_text)
                        .setTextColor(this@MapFindHouseActivity.resources.getColor(R.color.black))
                    holder.getView<TextView>(R.id.tv_text).setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
            }
        }
        // Position 0 is treated as the "全部" entry: choosing it clears every street pick. Any other
        // street toggles. Adding one first removes "全部", so ["全部"] plus a click on X gives ["X"],
        // and a second click on X gives [], an empty list rather than "全部".
        mJdAdapter.setOnItemClickListener { _, _, position ->
            if (position != 0) {
                if (jdSelectList.indexOf(mJdAList[position]) != -1) {
                    val iterator = jdSelectList.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() == mJdAList[position]) {
                            iterator.remove()
                        }
                    }
                } else {
                    if (jdSelectList.indexOf("全部") != -1) {
                        val iterator = jdSelectList.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next() == "全部") {
                                iterator.remove()
                            }
                        }
                    }
                    jdSelectList.add(mJdAList[position])
                }
            } else {
                if (jdSelectList.isNotEmpty()) {
                    jdSelectList.clear()
                }
                jdSelectList.add("全部")
            }
            mJdAdapter.notifyDataSetChanged()
        }
        mJdList.adapter = mJdAdapter
        // Commits "all districts, all streets" immediately, resets the tab text and refreshes
        // without waiting for a confirm.
        mReset.setOnClickListener {
            areaIndex = 0
            echoIndex = 0
            if (echoList.isNotEmpty()) {
                echoList.clear()
            }
            echoList.add("全部")
            if (jdSelectList.isNotEmpty()) {
                jdSelectList.clear()
            }
            jdSelectList.add("全部")
            if (mJdAList.isNotEmpty()) {
                mJdAList.clear()
            }
            mJdAList.addAll(areaList[0].street)
            mAreaAdapter.notifyDataSetChanged()
            mJdAdapter.notifyDataSetChanged()
            mDdmMenu.setTabText("区域")
            mDdmMenu.setListText("区域", -1)
            mDdmMenu.closeMenu()
            postRefresh()
        }
        // Commits the panel state. setListText gets -1 for district 0 and 0 for any other
        // district, and the tab shows the summary from getTypeValue.
        mConfirm.setOnClickListener {
            echoIndex = areaIndex
            if (echoList.isNotEmpty()) {
                echoList.clear()
            }
            echoList.addAll(jdSelectList)
            if (echoIndex == 0) {
                mDdmMenu.setListText("区域", -1)
            } else {
                mDdmMenu.setListText("区域", 0)
            }
            val tabName = getTypeValue(areaList[areaIndex].name, echoList)
            mDdmMenu.setTabText(tabName)
            mDdmMenu.closeMenu()
            postRefresh()
        }
        popupViews.add(mView)
    }

    /**
     * Builds the area tab text from the district name and the committed streets. Two or more
     * streets give "多选". A single "全部", or an empty list, gives the district name, or "区域" when
     * the district itself is "全部". Any other single street gives that street, so ("D", ["S"])
     * gives "S".
     */
    private fun getTypeValue(str: String, mlist: List<String>): String {
        return if (mlist.isNotEmpty()) {
            if (mlist.size > 1) {
                "多选"
            } else {
                if (mlist.indexOf("全部") != -1) {
                    if (str == "全部") {
                        "区域"
                    } else {
                        str
                    }
                } else {
                    mlist[0]
                }
            }
        } else {
            if (str == "全部") {
                "区域"
            } else {
                str
            }
        }
    }

    /**
     * Builds the price panel, with total and unit tabs, min and max inputs, a preset list, reset
     * and confirm, and appends it as tab 1. totalIndex starts equal to priceIndex, which is 0, so
     * the first preset is highlighted.
     */
    private fun initPrice() {
        totalIndex = priceIndex
        val mView: View = View.inflate(this, R.layout.lp_price_item, null)
        mTvConfirm = mView.findViewById(R.id.tv_confirm)
        //重置
        val mReset: TextView = mView.findViewById(R.id.tv_reset)
        mTvUnit = mView.findViewById(R.id.tv_unit)
        mEtMin = mView.findViewById(R.id.et_min)
        mEtMax = mView.findViewById(R.id.et_max)
        mTvPrice = mView.findViewById(R.id.tv_price)
        mTvTotal = mView.findViewById(R.id.tv_total)
        mEtMin.addTextChangedListener(this)
        mEtMax.addTextChangedListener(this)

        mTvTotal.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
        mTvTotal.isSelected = true
        // Switching to the total tab limits the inputs to 4 characters, refills them with the
        // saved total bounds and swaps the list to the total presets. Nothing is committed until
        // confirm or a preset click.
        mTvTotal.setOnClickListener {
            isTotal = true
            mTvUnit.text = "万"
            mEtMin.hint = "最低总价"
            mEtMax.hint = "最高总价"

            mEtMin.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(4)
            )
            mEtMax.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(4)
            )

            mEtMin.setText(if (totalMinPrice.isNotEmpty()) totalMinPrice else "")
            mEtMax.setText(if (totalMaxPrice.isNotEmpty()) totalMaxPrice else "")
            tabToggle(true, false, totalPriceList)
        }
        // The unit tab does the same with a 5-character limit, the saved unit bounds and the unit
        // presets.
        mTvPrice.setOnClickListener {
            isTotal = false
            mTvUnit.text = "元"
            mEtMin.hint = "最低单价"
            mEtMax.hint = "最高单价"
            mEtMin.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(5)
            )
            mEtMax.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(5)
            )
            mEtMin.setText(if (djMinPrice.isNotEmpty()) djMinPrice else "")
            mEtMax.setText(if (djMaxPrice.isNotEmpty()) djMaxPrice else "")


            tabToggle(false, true, billPriceList)
        }
        // Clears both tabs' bounds and strings and commits "no price filter". It shows the total
        // tab again with index 0 highlighted, then refreshes.
        mReset.setOnClickListener {
            mEtMin.setText("")
            mEtMax.setText("")
            totalMinPrice = ""
            totalMaxPrice = ""
            djMinPrice = ""
            djMaxPrice = ""
            priceType = true
            djPriceIndex = -1
            totalIndex = 0
            price = ""
            totalPrice = ""
            mDdmMenu.setTabText("价格")
            tabToggle(true, false, totalPriceList)
            mDdmMenu.setListText("价格", -1)
            mDdmMenu.closeMenu()
            postRefresh()
        }
        // A blank input counts as "0", and a zero bound means "open". The min-greater-than-max
        // check only runs when both are positive, so 300 and 200 are rejected, while 300 and a
        // blank max pass.
        mTvConfirm.setOnClickListener {
            minPrice = if (TextUtils.isEmpty(
                    mEtMin.text.toString().trim()
                )
            ) "0" else mEtMin.text.toString().trim()
            maxPrice = if (TextUtils.isEmpty(
                    mEtMax.text.toString().trim()
                )
            ) "0" else mEtMax.text.toString().trim()
            if (minPrice.toInt() > 0 && maxPrice.toInt() > 0) if (minPrice.toInt() > maxPrice.toInt()) {
                showFailToast("最低价格不能大于最高价格")
                return@setOnClickListener
            }
            K.hideSoftInput(this)
            val unit: String
            // Total price, in units of 万: the typed bounds are kept for refill, and the sent
            // bounds default to 0 and 9999. For example, a blank min and a max of 500 give
            // totalPrice "0@500", and the unit filter is cleared.
            if (isTotal) {
                unit = "万"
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
            } else {
                unit = "元"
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
                val min = BigDecimal(minPrice.toDouble() / 10000).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                val max = BigDecimal(maxPrice.toDouble() / 10000).setScale(4, BigDecimal.ROUND_HALF_UP)
                price = "$min@$max"
            }
            // The tab text is built from the raw input text, not from the defaulted bounds.
            mDdmMenu.setTabText(U.regional(mEtMin.text.toString().trim(),
                mEtMax.text.toString().trim(),
                unit))
            mDdmMenu.setListText("价格", 1)
            mDdmMenu.closeMenu()
            postRefresh()
        }
        mPriceList = mView.findViewById(R.id.price_list)
        linearManager = LinearLayoutManager(this)
        mPriceList.layoutManager = linearManager
        mPriceAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.screen_list_item, priceList) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_text, item)
                if (priceIndex == holder.adapterPosition) {
                    holder.getView<TextView>(R.id.tv_text)
                        .setTextColor(this@MapFindHouseActivity.resources.getColor(R.color.color_select_text))
                    holder.getView<TextView>(R.id.tv_text).setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                } else {
                    holder.getView<TextView>(R.id.tv_text)
                        .setTextColor(this@MapFindHouseActivity.resources.getColor(R.color.black))
                    holder.getView<TextView>(R.id.tv_text).setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
            }
        }
        // Picking a preset clears all typed bounds. Position 0 means no price filter. Any other
        // position reads its bounds from U.TotailPriceList() or U.priceList() at the same index,
        // so those lists must line up with the resource arrays shown here. The committed tab
        // follows isTotal.
        mPriceAdapter.setOnItemClickListener { _, _, position ->
            priceIndex = position
            totalMinPrice = ""
            totalMaxPrice = ""
            djMinPrice = ""
            djMaxPrice = ""
            if (isTotal) {
                priceType = true
                djPriceIndex = -1
                totalIndex = position
                totalPrice = if (position == 0) "" else
                    "${U.TotailPriceList()[position].minArea}@${U.TotailPriceList()[position].maxArea}"
                price = ""
            } else {
                djPriceIndex = position
                totalIndex = -1
                priceType = false
                price = if (position == 0) "" else
                    "${U.priceList()[position].minArea}@${U.priceList()[position].maxArea}"
                totalPrice = ""
            }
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
        popupViews.add(mView)
    }

    /**
     * Builds the layout panel, a 4-column grid of toggles, and appends it as tab 2. Clicks only
     * change selectHouse, and confirm copies it into saveSelecttHouse.
     */
    private fun initHouse() {

        val mView: View = View.inflate(this, R.layout.sx_house_item, null)
        //确定
        val mConfirm: TextView = mView.findViewById(R.id.tv_confirm_hx)
        //重置
        val mReset: TextView = mView.findViewById(R.id.tv_resrt_hx)
        mHouseList = mView.findViewById(R.id.rv_huose)
        mHouseList.layoutManager = GridLayoutManager(this, 4)
        mHouseAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_labe_muen, houseList) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_labe_content, item)
                holder.getView<TextView>(R.id.tv_labe_content).isSelected =
                    selectHouse.indexOf(houseList[holder.adapterPosition]) != -1
            }
        }
        mHouseAdapter.setOnItemClickListener { _, _, position ->
            if (selectHouse.indexOf(houseList[position]) != -1) {
                val iterator = selectHouse.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next == houseList[position]) {
                        iterator.remove()
                    }
                }
            } else {
                selectHouse.add(houseList[position])
            }
            mHouseAdapter.notifyDataSetChanged()
        }
        mHouseList.adapter = mHouseAdapter
        // The tab shows "户型" when nothing is chosen, the single choice when there is one, and "多选"
        // when there are more.
        mConfirm.setOnClickListener {
            if (saveSelecttHouse.isNotEmpty()) {
                saveSelecttHouse.clear()
            }
            saveSelecttHouse.addAll(selectHouse)
            if (saveSelecttHouse.isEmpty()) {
                mDdmMenu.setListText("户型", -1)
                mDdmMenu.setTabText("户型")
            } else {
                mDdmMenu.setListText("户型", 2)
                if (saveSelecttHouse.size > 1) {
                    mDdmMenu.setTabText("多选")
                } else {
                    mDdmMenu.setTabText(saveSelecttHouse[0])
                }
            }
            mDdmMenu.closeMenu()
            postRefresh()
        }
        mReset.setOnClickListener {
            if (selectHouse.isNotEmpty()) {
                selectHouse.clear()
            }
            if (saveSelecttHouse.isNotEmpty()) {
                saveSelecttHouse.clear()
            }
            mDdmMenu.setTabText("户型")
            mDdmMenu.setListText("户型", -1)
            mHouseAdapter.notifyDataSetChanged()
            mDdmMenu.closeMenu()
            postRefresh()
        }
        popupViews.add(mView)
    }

    /**
     * Builds one titled TagFlowLayout section per label group in mFilterList, as it stands when
     * initData runs, and appends the panel as tab 3. Tag clicks only flip isCheck, and confirm
     * turns the flags into mapSelect, screenList and screenIdList.
     */
    private fun initMore() {
        val mView: View = View.inflate(this, R.layout.lp_more_lists, null)
        //重置
        val mReset: TextView = mView.findViewById(R.id.tv_reset_bns)
        //确定
        val mConfirm: TextView = mView.findViewById(R.id.tv_confirm_bns)
        //根布局
        val mllSrcContent: LinearLayout = mView.findViewById(R.id.ll_sx_content)
        for (filterBean in mFilterList) {
            val mSxView: View = View.inflate(this, R.layout.layout_custom_sx, null)
            val mTitle: TextView = mSxView.findViewById(R.id.tv_tilte)
            mTitle.text = filterBean.labelTypeName
            val mTagFlowLayout: TagFlowLayout = mSxView.findViewById(R.id.flv_flow)
            val data = filterBean.labelSelects
            val mTagAdapter = object : TagAdapter<LabelSelectsBean>(data) {
                override fun getView(parent: FlowLayout, position: Int, t: LabelSelectsBean): View {
                    val tagView = View.inflate(this@MapFindHouseActivity, R.layout.item_labe_muen, null)
                    tagView.findViewById<TextView>(R.id.tv_labe_content).text = t.labelSelectName
                    return tagView
                }
            }
            // The group is found by labelTypeName, so if two groups share a name, a click in one
            // flips the same position in both.
            mTagAdapter.setOnSelectedSateListener(object : TagAdapter.OnSelectedSateListener {
                override fun currentSelected(position: Int) {
                    for (i in mFilterList.indices) {
                        if (mFilterList[i].labelTypeName == filterBean.labelTypeName) {
                            mFilterList[i].labelSelects[position].isCheck = true
                        }
                    }
                }

                override fun currentUnSelected(position: Int) {
                    for (i in mFilterList.indices) {
                        if (mFilterList[i].labelTypeName == filterBean.labelTypeName) {
                            mFilterList[i].labelSelects[position].isCheck = false
                        }
                    }
                }
            })
            mTagFlowLayout.adapter = mTagAdapter
            TagList.add(mTagAdapter)
            mllSrcContent.addView(mSxView)
        }
        // Clears every flag, the committed picks and the tag selections, then refreshes with no
        // label filter.
        mReset.setOnClickListener {
            for (i in mFilterList.indices) {
                for (j in mFilterList[i].labelSelects.indices)
                    mFilterList[i].labelSelects[j].isCheck = false
            }
            if (mapSelect.isNotEmpty()) {
                mapSelect.clear()
            }
            if (TagList.isNotEmpty()) {
                for (i in TagList.indices) {
                    TagList[i].setSelectedList(HashSet())
                }
            }
            if (screenList.isNotEmpty()){
                screenList.clear()
            }
            if (screenIdList.isNotEmpty()){
                screenIdList.clear()
            }
            mDdmMenu.setTabText("帮你筛")
            mDdmMenu.setListText("帮你筛", -1)
            mDdmMenu.closeMenu()
            postRefresh()
        }
        // Rebuilds the committed picks from isCheck. A group's position list is created with its
        // first checked item and appended to afterwards. Checks at positions 0 and 2 of group "G"
        // give mapSelect["G"] = [0, 2] and add both names and ids in that order.
        mConfirm.setOnClickListener {
            var str = ""
            if (mapSelect.isNotEmpty()) {
                mapSelect.clear()
            }
            if (screenList.isNotEmpty()) {
                screenList.clear()
            }
            if (screenIdList.isNotEmpty()) {
                screenIdList.clear()
            }
            for (i in mFilterList.indices) {
                for (j in mFilterList[i].labelSelects.indices) {
                    if (mFilterList[i].labelSelects[j].isCheck) {
                        if (mapSelect.isNotEmpty()) {
                            if (mapSelect.containsKey(mFilterList[i].labelTypeName)) {
                                val get = mapSelect[mFilterList[i].labelTypeName]
                                get?.add(j)
                            } else {
                                val list: MutableList<Int> = ArrayList()
                                list.add(j)
                                mapSelect[mFilterList[i].labelTypeName] = list
                            }
                        } else {
                            val list: MutableList<Int> = ArrayList()
                            list.add(j)
                            mapSelect[mFilterList[i].labelTypeName] = list
                        }
                        screenList.add(mFilterList[i].labelSelects[j].labelSelectName)
                        screenIdList.add(mFilterList[i].labelSelects[j].id)
                    }
                }
            }
            if (screenList.isNotEmpty()) {
                str = if (screenList.size > 1) {
                    "多选"
                } else {
                    screenList[0]
                }
                mDdmMenu.setTabText(str)
                mDdmMenu.setListText("帮你筛", 3)
            } else {
                mDdmMenu.setTabText("帮你筛")
                mDdmMenu.setListText("帮你筛", -1)
            }
            mDdmMenu.closeMenu()
            postRefresh()
        }
        popupViews.add(mView)
    }

    //底部菜单
    private fun initBtoomMeu() {
        // The bottom strip is a horizontal list, visible from the start only when postFiltrate
        // supplied labels.
        menuView = View.inflate(this, R.layout.lp_botm_menu_list, null)
        menuView!!.visibility = if (belowLabeList.isNotEmpty()) View.VISIBLE else View.GONE
        bottmMuenTypeView = menuView!!.findViewById(R.id.rv_botm_menu_list)
        bottmMuenTypeView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        bottmMuenAdapter = object : BaseQuickAdapter<LabelSelectsBean, BaseViewHolder>(
            R.layout.item_labe_muen, belowLabeList
        ) {
            override fun convert(holder: BaseViewHolder, item: LabelSelectsBean) {
                holder.setText(R.id.tv_labe_content, item.labelSelectName)
                holder.getView<TextView>(R.id.tv_labe_content).isSelected = item.isCheck
            }
        }
        // Each click toggles one label, rebuilds mBottomIdList from all checked labels in list
        // order and refreshes at once.
        bottmMuenAdapter.setOnItemClickListener { _, _, position ->
            belowLabeList[position].isCheck = !belowLabeList[position].isCheck
            bottmMuenAdapter.notifyDataSetChanged()
            if (mBottomIdList.isNotEmpty()) {
                mBottomIdList.clear()
            }
            for (i in belowLabeList.indices) {
                if (belowLabeList[i].isCheck) {
                    mBottomIdList.add(belowLabeList[i].id)
                }
            }
            postRefresh()
        }
        bottmMuenTypeView.adapter = bottmMuenAdapter
    }

    /**
     * Inflates the map content view and wires the list and reset buttons. Its last step asks for
     * the location permission, so initMap can only run after mMapView exists.
     */
    private fun initContentView() {
        mContentView = View.inflate(this, R.layout.layout_map_house, null)
        mMapView = mContentView.findViewById(R.id.map)

        // Opens MapFilterLpActivity with the same committed filters that postRefresh sends. Unlike
        // postRefresh, dist is always sent, as "" when the district is "全部", and addrKey is sent
        // even for a lone "全部".
        mContentView.findViewById<ImageView>(R.id.iv_list).setOnClickListener {
            val mIntent = Intent(this, MapFilterLpActivity::class.java)
            mIntent.putExtra("dist", if (areaList[echoIndex].name == "全部") "" else areaList[echoIndex].name)
            // ArrayList.toString gives "[A, B]", and cutting the first and last characters leaves
            // "A, B". The same trick joins the id lists further down.
            val echoString = if (echoList.isNotEmpty()) echoList.toString().trim().substring(1,echoList.toString().length-1) else ""
            mIntent.putExtra("addrKey", echoString)
            if (!TextUtils.isEmpty(totalPrice)){
                val parts = totalPrice.split("@")
                mIntent.putExtra("priceTotalStart", parts[0])
                mIntent.putExtra("priceTotalEnd", parts[1])
            }
            if (!TextUtils.isEmpty(price)){
                val split = price.split("@")
                mIntent.putExtra("priceStart", split[0])
                mIntent.putExtra("priceEnd", split[1])
            }
            if (saveSelecttHouse.isNotEmpty()){
                mIntent.putExtra("bedRoom",getHousetType(saveSelecttHouse))
            }
            if (screenList.isNotEmpty()){
                var labelIds = screenIdList.toString().substring(1,screenIdList.toString().length-1)
                mIntent.putExtra("labelSelectIds",labelIds)
            }
            var secondIds = ""
            if (mBottomIdList.isNotEmpty()){
                secondIds = mBottomIdList.toString().substring(1,mBottomIdList.toString().length-1)
            }
            mIntent.putExtra("secondSelectIds",secondIds)
            startActivity(mIntent)
        }

        // Clears every filter at once: area, price, layout, label groups and bottom labels. It
        // does nothing when isReset() finds every tab showing its default header and no bottom
        // label is checked.
        mContentView.findViewById<ImageView>(R.id.iv_reset).setOnClickListener {
            if (isReset() && mBottomIdList.isEmpty()) {
                return@setOnClickListener
            }
            areaIndex = 0
            echoIndex = 0
            if (echoList.isNotEmpty()) {
                echoList.clear()
            }
            if (jdSelectList.isNotEmpty()) {
                jdSelectList.clear()
            }
            jdSelectList.add("全部")
            if (mJdAList.isNotEmpty()) {
                mJdAList.clear()
            }
            mJdAList.addAll(areaList[0].street)
            mAreaAdapter.notifyDataSetChanged()
            mJdAdapter.notifyDataSetChanged()
            mDdmMenu.setListText("区域", -1)

            mEtMin.setText("")
            mEtMax.setText("")
            totalMinPrice = ""
            totalMaxPrice = ""
            djMinPrice = ""
            djMaxPrice = ""
            priceType = true
            djPriceIndex = -1
            totalIndex = 0
            price = ""
            totalPrice = ""
            isTotal = true
            mTvUnit.text = "万"
            tabToggle(true, false, totalPriceList)
            mDdmMenu.setListText("价格", -1)
            if (selectHouse.isNotEmpty()) {
                selectHouse.clear()
            }
            if (saveSelecttHouse.isNotEmpty()) {
                saveSelecttHouse.clear()
            }
            mDdmMenu.setListText("户型", -1)
            mHouseAdapter.notifyDataSetChanged()

            for (i in mFilterList.indices) {
                for (j in mFilterList[i].labelSelects.indices)
                    mFilterList[i].labelSelects[j].isCheck = false
            }
            if (mapSelect.isNotEmpty()) {
                mapSelect.clear()
            }
            if (TagList.isNotEmpty()) {
                for (i in TagList.indices) {
                    TagList[i].setSelectedList(HashSet())
                }
            }
            if (screenList.isNotEmpty()){
                screenList.clear()
            }
            if (screenIdList.isNotEmpty()){
                screenIdList.clear()
            }
            mDdmMenu.setListText("帮你筛", -1)

            if (mBottomIdList.isNotEmpty()) {
                mBottomIdList.clear()
            }
            for (i in belowLabeList.indices) {
                belowLabeList[i].isCheck = false
            }
            bottmMuenAdapter.notifyDataSetChanged()
            // Tab texts are not set one by one here, as they are in the single-panel resets, so
            // mDdmMenu.setReset() is relied on to restore them.
            mDdmMenu.setReset()
            postRefresh()
        }
        getPermission(this)
    }

    /**
     * initMap runs both when the permission is granted and when it is denied but not permanently,
     * so the map still loads without location. A permanent denial goes to the settings dialog
     * instead.
     */
    private fun getPermission(context: Context) {
        XXPermissions.with(context)
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    initMap()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        gotoSysSetting(context)
                    } else {
                        initMap()
                    }
                }
            })

    }

    /**
     * Confirm opens the permission settings page, and the result comes back through
     * onActivityResult. Cancel closes the activity.
     */
    private fun gotoSysSetting(context: Context) {
        val menu = MaterialPopup(this)
        menu.setTitle("权限申请")
        menu.setMessage("由于定位权限被永久拒绝授权，需要您跳转设置页面进行授权")
        menu.setPositiveButton("确定") {
            XXPermissions.startPermissionActivity(this)
            menu.dismiss()
        }
        menu.setNegativeButton("取消") {
            menu.dismiss()
            finish()
        }
        menu.showPopupWindow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the settings page with XXPermissions.REQUEST_CODE asks for the
        // permission again, which leads to initMap or the dialog once more.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            getPermission(this)
        }
    }

    /**
     * Creates the map using the saved bundle, turns off the built-in location and zoom buttons,
     * and shows the user's location. The camera starts at 0,0 at zoom 18 until the first fix
     * arrives.
     */
    private fun initMap() {
        mMapView!!.onCreate(mBundle)
        aMap = mMapView!!.map
        aMap!!.uiSettings.isMyLocationButtonEnabled = false
        aMap!!.uiSettings.isZoomControlsEnabled = false
        myLocationStyle = MyLocationStyle()
        // Every location fix adds a plain marker and moves the camera to it at zoom 14.
        aMap!!.addOnMyLocationChangeListener {
            L.e("-------latitude----------" + it.latitude + "---------longitude-------" + it.longitude + "--")
            latitude = it.latitude
            longitude = it.longitude

            aMap!!.addMarker(MarkerOptions().position(LatLng(it.latitude, it.longitude)))
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    LatLng(
                        it.latitude,
                        it.longitude
                    ), 14F, 0F, 0F
                )
            )
            aMap!!.moveCamera(update)
        }
        myLocationStyle!!.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
        aMap!!.setMyLocationStyle(myLocationStyle)
        aMap!!.isMyLocationEnabled = true
        val update = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                LatLng(0.0, 0.0), 18F, 0F, 0F
            )
        )
        aMap!!.moveCamera(update)

        // House markers carry the house id in their snippet, set in updateMark, and open
        // LpDetailsActivity with it. The location marker has no snippet and is ignored. Returning
        // true consumes the click.
        aMap!!.setOnMarkerClickListener {
            if (!it.snippet.isNullOrEmpty()) {
                val intent = Intent(this, LpDetailsActivity::class.java)
                intent.putExtra("id", it.snippet)
                startActivity(intent)
            }
            return@setOnMarkerClickListener true
        }
        postRefresh()
    }

    /**
     * priceIndex comes from totalIndex or djPriceIndex according to isTotal, so callers must set
     * isTotal first. The list contents are swapped in place, the highlight is refreshed, and the
     * highlighted row is scrolled to the top.
     */
    fun tabToggle(
        totalSeleted: Boolean,
        priceSelected: Boolean,
        mlist: List<String>
    ) {
        mTvTotal.isSelected = totalSeleted
        mTvPrice.isSelected = priceSelected
        if (isTotal) {
            priceIndex = totalIndex
            mTvTotal.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            mTvPrice.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
        } else {
            priceIndex = djPriceIndex
            mTvTotal.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
            mTvPrice.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
        }
        if (priceList.isNotEmpty()) {
            priceList.clear()
        }
        priceList.addAll(mlist)
        mPriceAdapter.notifyDataSetChanged()
        linearManager.scrollToPositionWithOffset(priceIndex, 0)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Drops one leading "0" per pass. Because setText fires this watcher again, "007" becomes "07"
     * and then "7", and "0" becomes "". Each pass then re-checks whether confirm is enabled.
     */
    override fun afterTextChanged(s: Editable?) {
        var minPrice = mEtMin.text.toString().trim()
        var maxPrice = mEtMax.text.toString().trim()
        if (minPrice.isNotEmpty()) {
            val substring = minPrice.substring(0, 1)
            if (substring == "0") {
                minPrice = minPrice.substring(1)
                mEtMin.setText(minPrice)
            }
        }
        if (maxPrice.isNotEmpty()) {
            val substring = maxPrice.substring(0, 1)
            if (substring == "0") {
                maxPrice = maxPrice.substring(1)
                mEtMax.setText(maxPrice)
            }
        }
        isEnabled()
    }

    // Confirm is enabled unless both price inputs are blank
    private fun isEnabled() {
        val nam = mEtMin.text.toString()


        // Trims characters at or below ' ' from both ends, scanning from the start until a
        // non-blank and then from the end, much as String.trim does. "  12 " gives "12", and an
        // all-blank string gives "".
        var st = 0
        var en = nam.length - 1
        var chnageS = false
        while (st <= en) {
            val index = if (!chnageS) st else en
            val havaBlank = nam[index] <= ' '
            if (!chnageS) {
                if (havaBlank) {
                    st++
                } else {
                    chnageS = true
                }
            } else {
                if (havaBlank) {
                    en--
                } else {
                    break
                }
            }
        }
        val minStr = nam.subSequence(st, en + 1)

        val num = mEtMax.text.toString()

        var stax = 0
        var enax = num.length - 1
        var empty = false
        while (stax <= enax) {
            val index = if (!empty) stax else enax
            val havaBlank = num[index] <= ' '
            if (!empty) {
                if (havaBlank) {
                    stax++
                } else {
                    empty = true
                }
            } else {
                if (havaBlank) {
                    enax--
                } else {
                    break
                }
            }
        }
        val maxStr = num.subSequence(stax, enax + 1)

        // Confirm is disabled only when both trimmed inputs are empty. A single filled bound is
        // enough to enable it.
        var enabled = true
        if (TextUtils.isEmpty(minStr.toString())) {
            if (TextUtils.isEmpty(maxStr.toString())) {
                enabled = false
            }
        }
        mTvConfirm.isEnabled = enabled
    }

    /**
     * Each lifecycle call is passed on to the MapView only once initContentView has set it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mMapView != null) {
            mMapView!!.onDestroy()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mMapView != null) {
            mMapView!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mMapView != null) {
            mMapView!!.onPause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        if (mMapView != null) {
            mMapView!!.onSaveInstanceState(outState)
        }
    }

    /**
     * Adds one marker per house at its lat/lng. Each marker uses the building name as its title,
     * the house id as its snippet for the click handler, and an icon rendered from an inflated
     * info_display view showing the name.
     */
    fun updateMark(poit: ArrayList<FindHouseBean.BodyBean>) {
        L.e(poit.toString())
        for (i in poit) {
            L.e("-------i--" + i.lng + "-----" + i.lat + "--------")
            val view = layoutInflater.inflate(R.layout.info_display, null)
            val tvTilte = view.findViewById<TextView>(R.id.tv_tilte)
            tvTilte.text = i.buildName
            aMap!!.addMarker(
                MarkerOptions().position(LatLng(i.lat, i.lng))
                    .title(i.buildName)
                    .draggable(false)
                    .snippet(i.id)
                    .icon(
                        BitmapDescriptorFactory.fromView(
                            view
                        )
                    )
            )
        }
    }

    /**
     * Asks for the label groups and bottom labels with empty parameters. On failure, initData
     * still runs with the empty default lists, so the label panel has no sections and the bottom
     * strip stays hidden.
     */
    private fun postFiltrate() {
        val params = HashMap<String, String>()

        X.get(NetConfig.FIND_SELECT_LABELS,
            params,
            object : MyCallBack<LablesBean>(this, false, LablesBean::class.java) {
                override fun Success(why: String?, result: LablesBean) {
                    val body = result.body
                    mFilterList = body!!.labelLabes
                    belowLabeList = body.labelSelects
                    initData()
                }

                override fun Fail(why: String?) {
                    L.e("--------24235428452737-------")
                    initData()
                }
            })
    }

    private fun getHousetType(list: MutableList<String>): String {
        var res = ""
        var types = ""
        if (list.isNotEmpty()) {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                types += "${witchToString(iterator.next())},"
            }
        }
        if (types.isNotEmpty()) {
            res = types.substring(0, types.length - 1)
        }
        return res
    }

    /**
     * An unknown name maps to "", which still takes up one comma-separated slot in getHousetType's
     * result.
     */
    private fun witchToString(str: String): String {
        return when (str) {
            "一居" -> "1"
            "二居" -> "2"
            "三居" -> "3"
            "四居" -> "4"
            "五居及以上" -> "@5"
            else -> ""
        }
    }

    /**
     * Always asks for page 1 with up to 999 houses and builds each parameter from committed state
     * only. dist and addrKey are only sent when a district other than index 0 is committed. A lone
     * "全部" becomes an empty addrKey, while several streets are joined as "A, B".
     */
    private fun postRefresh() {
        val params: MutableMap<String, String> = HashMap()
        params["pageNum"] = "1"
        params["pageSize"] = "999"
        if (echoIndex != 0) {
            params["dist"] = areaList[echoIndex].name
            if (echoList.isNotEmpty()) {
                if (echoList.size == 1) {
                    val addr = echoList.toString().trim().substring(1, echoList.toString().length - 1)
                    params["addrKey"] = if (addr == "全部") "" else addr
                } else {
                    val addr = echoList.toString().trim().substring(1, echoList.toString().length - 1)
                    params["addrKey"] = addr
                }
            }
        }

        if (!TextUtils.isEmpty(totalPrice)) {
            val parts = totalPrice.split("@")
            params["priceTotalStart"] = parts[0]
            params["priceTotalEnd"] = parts[1]
        }

        if (!TextUtils.isEmpty(price)) {
            val split = price.split("@")
            params["priceStart"] = split[0]
            params["priceEnd"] = split[1]
        }
        if (saveSelecttHouse.isNotEmpty()){
            params["bedRoom"] = getHousetType(saveSelecttHouse)
        }
        if (screenList.isNotEmpty()){
            var labelIds = screenIdList.toString().substring(1,screenIdList.toString().length-1)
            params["labelSelectIds"] = labelIds
        }
        var secondIds = ""
        if (mBottomIdList.isNotEmpty()){
            secondIds = mBottomIdList.toString().substring(1,mBottomIdList.toString().length-1)
        }
        params["secondSelectIds"] = secondIds
        var id = ""
        // userId is sent as "" when nobody is logged in.
        if (User.isLogin()) {
            id = User.getInstance().userBean.id
        }
        params["userId"] = id
        X.get(NetConfig.FIND_CONDITION,
            params,
            object : MyCallBack<FindHouseBean>(this, false, FindHouseBean::class.java) {
                // A null body becomes an empty list. The map is cleared, which also removes the
                // location marker, before the new markers are drawn. If mMapView does not exist
                // yet, initMap runs, which calls postRefresh again.
                override fun Success(why: String?, result: FindHouseBean) {
                    if (result != null) {
                        val body = result.body
                        if (body != null) {
                            mDatas = body
                        } else {
                            mDatas = mutableListOf()
                        }
                    }
                    if (mMapView != null) {
                        if (aMap != null) {
                            aMap!!.clear()
                        }
                        updateMark(mDatas as ArrayList<FindHouseBean.BodyBean>)
                    } else {
                        initMap()
                    }
                }

                // On failure the old results are dropped and the map is cleared, so no stale
                // markers remain.
                override fun Fail(why: String?) {
                    if (mDatas.isNotEmpty()) {
                        mDatas.clear()
                    }
                    if (mMapView != null) {
                        if (aMap != null) {
                            aMap!!.clear()
                        }
                        updateMark(mDatas as ArrayList<FindHouseBean.BodyBean>)
                    } else {
                        initMap()
                    }
                }
            })
    }

    /**
     * Compares the menu's current tab texts with headers position by position. It returns true
     * when every text equals its default header, or when the state list is empty.
     */
    private fun isReset(): Boolean {
        val set = mDdmMenu.setCurrentState()
        if (set.isNotEmpty()) {
            for (i in set.indices) {
                if (headers[i] != set[i]) {
                    return false
                }
            }
        }
        return true
    }
}
