/*
 * Shows a paged list of FindHouseBean listings under a DropDownMenu with four tabs: area, price,
 * house type and tag groups. A horizontal label bar sits below the menu. Startup fetches the label
 * groups first and only then builds every popup, so the tag rows exist before the menu is made.
 * Each popup keeps a staged selection while it is open and copies it into a committed field on
 * confirm; the menu's close callback copies the committed state back over the staged one. Every
 * confirm, reset, bottom-label tap or swipe calls postRefresh, which turns the committed fields
 * into query parameters for page 1, and postLoadMore sends the same parameters with the next page
 * number.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.LpAdapter
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.AraeBean
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.CityDataBean
import com.evbetor.huanlejiab.bean.FindHouseBean
import com.evbetor.huanlejiab.bean.LablesBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.ui.home.SearchActivity
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.flowlayout.FlowLayout
import com.evbetor.huanlejiab.view.flowlayout.TagAdapter
import com.evbetor.huanlejiab.view.flowlayout.TagFlowLayout
import com.evbetor.huanlejiab.view.menu.DropDownMenu

import java.math.BigDecimal

/**
 * Handles clicks on the search icon and watches text changes in both price fields, which initPrice
 * registers with this watcher.
 */
class LpFragment : BaseFragment(), View.OnClickListener, TextWatcher {


    private lateinit var mAreaList: RecyclerView                                         //区域选择列表
    private lateinit var mJdList: RecyclerView                                          //街道选择
    /**
     * Districts parsed from citydata.json. Index 0 acts as the no-district choice, since
     * postRefresh sends "dist" only for a nonzero echoIndex.
     */
    private val areaList: MutableList<CityDataBean.City> = ArrayList()
    /**
     * Streets of the district highlighted in the area popup, the list that mJdAdapter wraps and
     * renders.
     */
    private val mJdAList: MutableList<String> = ArrayList()
    /**
     * Staged street choice while the area popup is open; it holds "全部" when no single street is
     * picked.
     */
    private val jdSelectList: MutableList<String> = ArrayList()                        //筛选的街道
    /**
     * Committed street choice, copied from jdSelectList on confirm; postRefresh reads this list,
     * not the staged one.
     */
    private val echoList: MutableList<String> = ArrayList()                            //回显的街道

    private lateinit var mAreaAdapter: BaseQuickAdapter<CityDataBean.City, BaseViewHolder>
    private lateinit var mJdAdapter: BaseQuickAdapter<String, BaseViewHolder>

    private lateinit var mTvTotal: TextView                                               //总价
    private lateinit var mTvPrice: TextView                                               //单价
    private lateinit var mTvUnit: TextView                                               //单位
    private lateinit var mEtMin: EditText                                               //最小值
    private lateinit var mEtMax: EditText                                               //最大值
    private lateinit var mTvConfirm: TextView                                             //确定
    private lateinit var mPriceList: RecyclerView
    private lateinit var linearManager: LinearLayoutManager
    private lateinit var mPriceAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * Row highlighted in the price list. tabToggle copies it from totalIndex or djPriceIndex, so a
     * value of -1 highlights no row.
     */
    private var priceIndex = 0
    /**
     * Staged district row in the area popup; echoIndex is the committed row that is restored when
     * the menu closes.
     */
    private var areaIndex = 0
    private var echoIndex = 0                                                           //回显
    private val priceList: MutableList<String> = ArrayList()
    private lateinit var cityDataBean: CityDataBean

    private lateinit var mHouseList: RecyclerView
    private var houseIndex = 0
    private lateinit var houseList: MutableList<String>
    /**
     * Staged house-type labels toggled in the grid; saveSelecttHouse holds the confirmed copy that
     * is sent as "bedRoom".
     */
    private val selectHouse: MutableList<String> = ArrayList()                        //选中的户型
    private val saveSelecttHouse: MutableList<String> = ArrayList()                    //保存的户型
    private lateinit var mHouseAdapter: BaseQuickAdapter<String, BaseViewHolder>

    /**
     * Label groups taken from element 0 of the labels response; each group becomes one tag row in
     * the 帮你筛 popup.
     */
    private var mFilterList: MutableList<LablesBean.BodyBean> = ArrayList()                    //获取的筛选列表

    /**
     * Committed tag picks, keyed by group name and holding the checked indexes of that group;
     * rebuilt on confirm and used to restore isCheck flags when the menu closes.
     */
    private val mapSelect = hashMapOf<String, MutableList<Int>>()                                   //存储帮你筛选的位置

    private lateinit var mRvList: RecyclerView                                                    //主列表控件
    private lateinit var mDdmMenu: DropDownMenu
    private lateinit var mAdapter: BaseQuickAdapter<FindHouseBean.BodyBean, BaseViewHolder>
    private lateinit var mBean: FindHouseBean
    /**
     * Labels taken from element 1 of the labels response and shown in the bar below the menu; a
     * tap toggles isCheck and refreshes at once.
     */
    private var belowLabeList: MutableList<LablesBean.BodyBean.LabelSelectsBean> = ArrayList() //底部菜单
    private lateinit var bottmMuenTypeView: RecyclerView                                       //底部标签列表
    private lateinit var bottmMuenAdapter: BaseQuickAdapter<LablesBean.BodyBean.LabelSelectsBean, BaseViewHolder>
    private val bottmMuenTypeList: MutableList<String> = ArrayList()
    private lateinit var mRfSrl: SwipeRefreshLayout
    private val headers =
        arrayOf("区域", "价格", "户型", "帮你筛")                                              //筛选 数组
    private val popupViews: ArrayList<View> = ArrayList()                                       //集合选择view
    /**
     * Scratch bounds used only inside the price confirm handler.
     */
    private var maxPrice: String = ""
    private var minPrice: String = ""
    /**
     * Committed unit-price range as "min@max", empty when unset; postRefresh splits it into
     * priceStart and priceEnd.
     */
    private var price: String = ""
    /**
     * Committed total-price range as "min@max", empty when unset; it is sent as priceTotalStart
     * and priceTotalEnd.
     */
    private var totalPrice: String = ""
    /**
     * Which price tab is showing right now (true for total); priceType is the tab whose value was
     * last committed.
     */
    private var isTotal: Boolean = true
    private val mDatas: MutableList<FindHouseBean.BodyBean> = ArrayList()
    private var mTempDatas: MutableList<FindHouseBean.BodyBean> = arrayListOf()
    private lateinit var menuView: View
    private var priceType = true                                                                //判断是总价还是单价
    private lateinit var totalPriceList: MutableList<String>
    private lateinit var billPriceList: MutableList<String>
    /**
     * Preset row chosen in total mode, or -1 when none is. A confirm with typed values sets it to
     * -1, so no preset row stays highlighted.
     */
    private var totalIndex = -1                                                                 //总价
    private var djPriceIndex = -1                                                               //单价
    /**
     * Typed total bounds, kept so the fields can be refilled when the total tab is shown again;
     * empty when the value was not typed or was not positive.
     */
    private var totalMinPrice = ""
    private var totalMaxPrice = ""
    /**
     * Typed unit-price bounds, kept for refilling in the same way as the total bounds.
     */
    private var djMinPrice = ""
    private var djMaxPrice = ""
    private var mDishIndex = 0
    private lateinit var mDishList: MutableList<String>
    private lateinit var mRvDishList: RecyclerView
    private lateinit var mDishAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * One TagAdapter per group of mFilterList, in the same order, so index k here matches group k
     * there.
     */
    var TagList: MutableList<TagAdapter<LablesBean.BodyBean.LabelSelectsBean>> = ArrayList()

    /**
     * Names and ids of checked tags, filled in pairs on confirm; postRefresh sends the ids only
     * when screenList is not empty.
     */
    var screenList: MutableList<String> = ArrayList()
    var screenIdList: MutableList<String> = ArrayList()
    /**
     * Ids of checked labels in the bottom bar, rebuilt in list order after each tap.
     */
    private val mBottomIdList: MutableList<String> = ArrayList()                               //底部labelId集合

    companion object {
        @JvmStatic
        fun newInstance(): LpFragment {
            // Creates the fragment with an empty arguments Bundle.
            val args = Bundle()
            val fragment = LpFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The layout and views are set up first, then postFiltrate runs. The popups are built only
     * from its callback, on success or on error, so initData runs once per request.
     */
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmf_lp_list)
        // ADJUST_RESIZE lets the window shrink when the keyboard opens for the price inputs.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initView()
        initOnClick()
        postFiltrate()
    }

    private fun initView() {
        mIvSearch = findViewById<ImageView>(R.id.iv_search)
        mDdmMenu = findViewById<DropDownMenu>(R.id.ddm_menu)
    }

    private lateinit var mIvSearch: ImageView

    /**
     * The order matters. initStringData loads the lists that the adapters wrap. popupViews gets
     * the area, price, house and 帮你筛 views in the same order as headers. initRecyclerView creates
     * mRfSrl before setDropDownMenu uses it.
     */
    private fun initData() {
        initStringData()                                //初始化字符串
        initArea()                                      //初始化区域
        initPrice()                                     //初始化总价
        initHouse()                                     //初始化户型
        initMore()                                      //帮你筛
        initBtoomMeu()
        initRecyclerView()

        mDdmMenu.setDropDownMenu(headers.toList(), popupViews, mRfSrl, menuView)
        // Runs with the index of the tab being closed. Each branch drops unconfirmed edits by
        // copying the committed state back into the staged state.
        mDdmMenu.setCloseCallBack {
            // The tab text colour depends on whether the closed index is in mDdmMenu.select.
            if (mDdmMenu.select.indexOf(it) == -1) {
                mDdmMenu.setTextColor(resources.getColor(R.color.black))
            } else {
                mDdmMenu.setTextColor(resources.getColor(R.color.color_select_text))
            }
            // Area tab: reload the streets of the committed district, restore the committed
            // streets, then scroll both lists to them.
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
                // Scrolls to the last committed street. Both lists must be non-empty, because
                // indexOf on an empty street list would give -1.
                if (jdSelectList.isNotEmpty() && mJdAList.isNotEmpty()) {
                    mJdList.smoothScrollToPosition(
                        mJdAList.indexOf(
                            jdSelectList[jdSelectList.size - 1]
                        )
                    )
                }
            }
            // Price tab: show the tab of the committed price type and refill its stored typed
            // bounds.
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
            // House tab: the staged picks are replaced by the confirmed ones, and the grid is
            // redrawn.
            if (it == 2) {
                if (selectHouse.isNotEmpty()) {
                    selectHouse.clear()
                }
                selectHouse.addAll(saveSelecttHouse)
                mHouseAdapter.notifyDataSetChanged()
            }
            // Tag tab: clear every isCheck, then set the ones recorded in mapSelect and build one
            // index set per group for TagList. For example, mapSelect holding [0, 2] for group 1
            // checks items 0 and 2 and passes {0, 2} to TagList[1].
            if (it == 3) {
                for (i in mFilterList.indices) {
                    for (bean in mFilterList[i].labelSelects) {
                        bean.isCheck = false
                    }
                }
                val list = mutableListOf<Set<Int>>()
                for (i in mFilterList.indices) {
                    val set = hashSetOf<Int>()
                    if (mapSelect.containsKey(mFilterList[i].labelTypeName)) {
                        mapSelect[mFilterList[i].labelTypeName]?.forEach {
                            mFilterList[i].labelSelects.get(it).isCheck = true
                            set.add(it)
                        }
                    }
                    list.add(set)
                }
                if (TagList.isNotEmpty()) {
                    for (k in TagList.indices) {
                        TagList[k].setSelectedList(list[k])
                    }
                }
            }
        }

        // Hides the bottom label bar while a popup is open and shows it again once the popup
        // closes, but only when there are bottom labels.
        mDdmMenu.setCloseAnimationCallBack(object : DropDownMenu.CloseAnimationCallBack {
            override fun openAnimation() {
                if (belowLabeList.isEmpty()) {
                    return
                } else {
                    if (menuView.visibility != View.GONE) {
                        menuView.visibility = View.GONE
                    }
                }
            }

            override fun closeAnimation() {
                if (belowLabeList.isEmpty()) {
                    return
                } else {
                    menuView.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun initOnClick() {
        mIvSearch.setOnClickListener(this)
    }

    /**
     * Parses the district data from the local citydata.json and starts both street lists at "全部".
     * The preset price, house and dish lists come from string arrays, and priceList starts out
     * with the total-price presets.
     */
    private fun initStringData() {
        val json = U.readLocalJson(activity, "citydata.json")
        cityDataBean = JSON.parseObject(
            json,
            CityDataBean::class.java
        )
        if (areaList.isNotEmpty()) {
            areaList.clear()
        }
        //赋值区域
        areaList.addAll(cityDataBean.citydata)
        jdSelectList.add("全部")
        echoList.add("全部")

        totalPriceList = resources.getStringArray(R.array.totalPrice).toMutableList()
        priceList.addAll(totalPriceList)
        billPriceList = resources.getStringArray(R.array.price).toMutableList()
        houseList = resources.getStringArray(R.array.house).toMutableList()
        mDishList = resources.getStringArray(R.array.dishType).toMutableList()

    }

    private fun initArea() {
        // Builds the first popup: a district column and a street column, with reset and confirm.
        val areaView = inflater.inflate(R.layout.area_item, null)
        val mTvReset = areaView.findViewById<TextView>(R.id.tv_reset_qy)
        val mTvConfirm = areaView.findViewById<TextView>(R.id.tv_confirm_qy)

        mAreaList = areaView.findViewById(R.id.area_list)
        mJdList = areaView.findViewById(R.id.jd_list)


        mAreaList.layoutManager = LinearLayoutManager(activity)
        mAreaAdapter = object : BaseQuickAdapter<CityDataBean.City, BaseViewHolder>(
            R.layout.screen_list_item,
            areaList
        ) {
            override fun convert(holder: BaseViewHolder, item: CityDataBean.City) {
                holder.setText(R.id.tv_text, item.name)
                if (areaIndex == holder.adapterPosition) {
                    holder.getView<TextView>(R.id.tv_text)
                        .setTextColor(resources.getColor(R.color.color_select_text))
                    holder.getView<TextView>(R.id.tv_text)
                        .setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                } else {
                    holder.getView<TextView>(R.id.tv_text)
                        .setTextColor(resources.getColor(R.color.black))
                    holder.getView<TextView>(R.id.tv_text)
                        .setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
            }
        }

        // Tapping the highlighted district again does nothing. Another district resets the staged
        // streets to "全部" and loads that district's streets, with the street list scrolled back to
        // the top.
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
            mJdList.scrollToPosition(0)
            mJdAdapter.notifyDataSetChanged()

        }

        mAreaList.adapter = mAreaAdapter

        mJdList.layoutManager = LinearLayoutManager(activity)
        mJdAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.screen_list_item, mJdAList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tv_text, item)
                    if (jdSelectList.indexOf(mJdAList[holder.adapterPosition]) != -1) {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.color_select_text))
                        holder.getView<TextView>(R.id.tv_text)
                            .setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                    } else {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.black))
                        holder.getView<TextView>(R.id.tv_text)
                            .setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                    }
                }
            }

        // Position 0 resets the choice to "全部" alone. Any other street toggles in or out, and
        // adding one removes "全部". Removing the last picked street leaves the list empty, which
        // getTypeValue then shows as the district name.
        mJdAdapter.setOnItemClickListener { _, _, position ->
            if (position != 0) {
                if (jdSelectList.indexOf(mJdAList[position]) != -1) {
                    val iterator = jdSelectList.iterator()
                    while (iterator.hasNext()) {
                        val o = iterator.next()
                        if (o == mJdAList[position]) {
                            iterator.remove()
                        }
                    }
                } else {
                    if (jdSelectList.indexOf("全部") != -1) {
                        val iterator = jdSelectList.iterator()
                        while (iterator.hasNext()) {
                            val o = iterator.next()
                            if (o == "全部") {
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

        // Reset commits district 0 with "全部" and refreshes right away, unlike row taps, which stay
        // staged.
        mTvReset.setOnClickListener {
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
        // Confirm commits the staged district and streets. setListText gets index 0 only for a
        // district other than row 0, and the tab text is built by getTypeValue.
        mTvConfirm.setOnClickListener {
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
            val name = areaList[areaIndex].name
            mDdmMenu.setTabText(getTypeValue(name, echoList))
            mDdmMenu.closeMenu()
            postRefresh()
        }
        popupViews.add(areaView)
    }

    /**
     * Picks the area tab text. More than one entry gives "多选". A lone "全部" or an empty list gives
     * the district name, or "区域" when that name is "全部". Otherwise it gives the single street, so
     * ("X", ["全部"]) yields "X" and ("X", ["Y"]) yields "Y".
     */
    private fun getTypeValue(name: String, mlist: List<String>): String {
        var strs: String

        if (mlist.isNotEmpty()) {
            if (mlist.size > 1) {
                strs = "多选"
            } else {
                if (mlist.indexOf("全部") != -1) {
                    strs = if (name == "全部") "区域" else name
                } else {
                    strs = mlist[0]
                }
            }
        } else {
            strs = if (name == "全部") "区域" else name
        }
        return strs
    }

    private fun initPrice() {
        // priceIndex is still 0 here, so the first total-price row starts highlighted.
        totalIndex = priceIndex
        val priceView = inflater.inflate(R.layout.lp_price_item, null)
        mTvConfirm = priceView.findViewById(R.id.tv_confirm)
        val mTvReset = priceView.findViewById<TextView>(R.id.tv_reset)
        mTvUnit = priceView.findViewById(R.id.tv_unit)
        mEtMin = priceView.findViewById(R.id.et_min)
        mEtMax = priceView.findViewById(R.id.et_max)
        mTvPrice = priceView.findViewById(R.id.tv_price)
        mTvTotal = priceView.findViewById(R.id.tv_total)

        // Both fields share afterTextChanged, which strips leading zeros and toggles the confirm
        // button.
        mEtMin.addTextChangedListener(this)
        mEtMax.addTextChangedListener(this)

        mTvTotal.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
        mTvTotal.isSelected = true
        // Switching tabs changes the unit, hints and length limit, and refills the stored bounds.
        // Nothing is committed until confirm or a preset tap.
        mTvTotal.setOnClickListener {
            isTotal = true
            mTvUnit.text = "万"
            mEtMin.hint = "最低总价"
            mEtMax.hint = "最高总价"
            // Four digits in 万 fit the 9999 upper fallback used by confirm; the unit tab allows
            // five digits to match 99999.
            mEtMin.filters = arrayOf(InputFilter.LengthFilter(4))
            mEtMax.filters = arrayOf(InputFilter.LengthFilter(4))
            mEtMin.setText(if (totalMinPrice.isNotEmpty()) totalMinPrice else "")
            mEtMax.setText(if (totalMaxPrice.isNotEmpty()) totalMaxPrice else "")
            tabToggle(true, false, totalPriceList)
        }
        mTvPrice.setOnClickListener {
            isTotal = false
            mTvUnit.text = "元"
            mEtMin.hint = "最低单价"
            mEtMax.hint = "最高单价"
            mEtMin.filters = arrayOf(InputFilter.LengthFilter(5))
            mEtMax.filters = arrayOf(InputFilter.LengthFilter(5))
            mEtMin.setText(if (djMinPrice.isNotEmpty()) djMinPrice else "")
            mEtMax.setText(if (djMaxPrice.isNotEmpty()) djMaxPrice else "")
            tabToggle(false, true, billPriceList)
        }

        // Reset clears both modes, commits total mode with no range, closes the menu and
        // refreshes.
        mTvReset.setOnClickListener {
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
        mTvConfirm.setOnClickListener {
            // A blank field is read as "0", which means that bound is not set.
            minPrice =
                if (TextUtils.isEmpty(mEtMin.text.toString().trim())) "0" else mEtMin.text.toString()
                    .trim()
            maxPrice =
                if (TextUtils.isEmpty(mEtMax.text.toString().trim())) "0" else mEtMax.text.toString()
                    .trim()



            // The order check runs only when both bounds are positive; with either side blank it
            // is skipped.
            if (minPrice.toInt() > 0 && maxPrice.toInt() > 0) {
                if (minPrice.toInt() > maxPrice.toInt()) {
                    showFailToast("最低价格不能大于最高价格")
                    return@setOnClickListener
                }
            }

            K.hideSoftInput(activity)

            var unit: String
            if (isTotal) {//选择的是总费用
                priceType = true
                totalIndex = -1
                djPriceIndex = -1
                djMinPrice = ""
                djMaxPrice = ""
                price = ""
                // Only positive typed values are kept for refilling. The fallbacks below affect
                // the request only, so min 100 with a blank max gives totalPrice "100@9999" while
                // totalMaxPrice stays empty.
                totalMinPrice = if (minPrice.toInt() > 0) minPrice else ""
                totalMaxPrice = if (maxPrice.toInt() > 0) maxPrice else ""

                minPrice = if (minPrice.toInt() > 0) minPrice else "0"
                maxPrice = if (maxPrice.toInt() > 0) maxPrice else "9999"

                totalPrice = "$minPrice@$maxPrice"
                unit = "万"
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
                    "${BigDecimal(minPrice.toDouble() / 10000).setScale(4, 4)}@${
                        BigDecimal(
                            maxPrice.toDouble() / 10000
                        ).setScale(4, 4)
                    }"
                unit = "元"

            }
            // The tab text uses the raw field text, not the fallback values.
            val minText = mEtMin.text.toString().trim()
            mDdmMenu.setTabText(
                U.regional(
                    minText,
                    mEtMax.text.toString().trim(), unit
                )
            )
            mDdmMenu.setListText("价格", 1)
            mDdmMenu.closeMenu()
            postRefresh()
        }
        mPriceList = priceView.findViewById(R.id.price_list)
        linearManager = LinearLayoutManager(activity)
        mPriceList.layoutManager = linearManager
        mPriceAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.screen_list_item, priceList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tv_text, item)
                    if (priceIndex == holder.adapterPosition) {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.color_select_text))
                        holder.getView<TextView>(R.id.tv_text)
                            .setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                    } else {
                        holder.getView<TextView>(R.id.tv_text)
                            .setTextColor(resources.getColor(R.color.black))
                        holder.getView<TextView>(R.id.tv_text)
                            .setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                    }
                }
            }

        // A preset row commits at once. Row 0 clears the range. Other rows read minArea and
        // maxArea from the entry at the same position of U.TotailPriceList() or U.priceList(), so
        // those lists are indexed like the shown rows.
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
                totalPrice = if (position == 0) "" else {
                    val bean = U.TotailPriceList()[position] as AraeBean
                    "${bean.minArea}@${bean.maxArea}"
                }
                price = ""
            } else {
                djPriceIndex = position
                totalIndex = -1
                priceType = false
                price = if (position == 0) "" else {
                    val bean = U.priceList()[position] as AraeBean
                    "${bean.minArea}@${bean.maxArea}"
                }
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
        popupViews.add(priceView)
    }

    private fun initHouse() {
        val houseView = inflater.inflate(R.layout.sx_house_item, null)
        val mTvConfirm = houseView.findViewById<TextView>(R.id.tv_confirm_hx)
        val mTvCancel = houseView.findViewById<TextView>(R.id.tv_resrt_hx)
        mHouseList = houseView.findViewById(R.id.rv_huose)

        // The house labels are laid out as a four-column grid.
        mHouseList.layoutManager = GridLayoutManager(activity, 4)

        mHouseAdapter = object :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_labe_muen, houseList) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_labe_content, item)
                holder.getView<TextView>(R.id.tv_labe_content).isSelected =
                    selectHouse.indexOf(houseList[holder.adapterPosition]) != -1
            }
        }

        // Taps toggle a label in selectHouse; nothing is sent until confirm.
        mHouseAdapter.setOnItemClickListener { _, _, position ->
            if (selectHouse.indexOf(houseList[position]) != -1) {
                val iterator = selectHouse.iterator()
                while (iterator.hasNext()) {
                    val o = iterator.next()
                    if (o == houseList[position]) {
                        iterator.remove()
                    }
                }
            } else {
                selectHouse.add(houseList[position])
            }

            mHouseAdapter.notifyDataSetChanged()

        }
        mHouseList.adapter = mHouseAdapter

        // Confirm copies the staged picks. The tab shows "多选" for more than one pick, the label
        // for a single pick, and "户型" for none.
        mTvConfirm.setOnClickListener {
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
        // Reset clears both the staged and the committed picks, then refreshes.
        mTvCancel.setOnClickListener {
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

        popupViews.add(houseView)
    }

    //帮你筛
    private fun initMore() {
        // Adds one tag row per group in mFilterList. It runs only after postFiltrate has filled
        // that list, so an empty response leaves the popup with no rows.
        val bottView = inflater.inflate(R.layout.lp_more_lists, null)
        val mTvReset = bottView.findViewById<TextView>(R.id.tv_reset_bns)
        val mTvConfirm = bottView.findViewById<TextView>(R.id.tv_confirm_bns)
        val mDtvContain = bottView.findViewById<LinearLayout>(R.id.ll_sx_content)
        for (filterBean in mFilterList) {
            val itemView = inflater.inflate(R.layout.layout_custom_sx, null)
            itemView.findViewById<TextView>(R.id.tv_tilte).text = filterBean.labelTypeName
            val flv_flow = itemView.findViewById<TagFlowLayout>(R.id.flv_flow)
            val mFlowAdapter = object :
                TagAdapter<LablesBean.BodyBean.LabelSelectsBean>(filterBean.labelSelects) {
                override fun getView(
                    parent: FlowLayout,
                    position: Int,
                    t: LablesBean.BodyBean.LabelSelectsBean
                ): View {
                    val tagView = inflater.inflate(R.layout.item_labe_muen, parent, false)
                    tagView.findViewById<TextView>(R.id.tv_labe_content).text = t.labelSelectName
                    return tagView
                }
            }
            // Selection events set isCheck on the item at the same position in the group with the
            // same labelTypeName. These flags stay staged until confirm.
            mFlowAdapter.setOnSelectedSateListener(object : TagAdapter.OnSelectedSateListener {
                override fun currentSelected(position: Int) {
                    for (bean in mFilterList) {
                        if (bean.labelTypeName == filterBean.labelTypeName) {
                            bean.labelSelects.get(position).isCheck = true
                        }
                    }
                }

                override fun currentUnSelected(position: Int) {
                    for (bean in mFilterList) {
                        if (bean.labelTypeName == filterBean.labelTypeName) {
                            bean.labelSelects.get(position).isCheck = false
                        }
                    }
                }

            })
            flv_flow.adapter = mFlowAdapter
            TagList.add(mFlowAdapter)
            mDtvContain.addView(itemView)
        }

        // Reset clears every flag, mapSelect, each tag row's selection and the lists that are
        // sent, then refreshes.
        mTvReset.setOnClickListener {
            for (i in mFilterList.indices) {
                for (bean in mFilterList[i].labelSelects) {
                    bean.isCheck = false
                }
            }
            if (mapSelect.isNotEmpty()) {
                mapSelect.clear()
            }
            for (adapter in TagList) {
                adapter.setSelectedList(hashSetOf())
            }
            if (screenList.isNotEmpty()) {
                screenList.clear()
            }
            if (screenIdList.isNotEmpty()) {
                screenIdList.clear()
            }
            mDdmMenu.setTabText("帮你筛")
            mDdmMenu.setListText("帮你筛", -1)
            mDdmMenu.closeMenu()
            postRefresh()
        }

        // Confirm rebuilds mapSelect and the sent lists from the isCheck flags, group by group in
        // order. For example, checks at 0 and 2 in group "A" give mapSelect["A"] = [0, 2].
        mTvConfirm.setOnClickListener {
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
                        // The first check in a group creates its index list; later checks append
                        // to it.
                        if (mapSelect.isNotEmpty() && mapSelect.containsKey(mFilterList[i].labelTypeName)) {
                            mapSelect[mFilterList[i].labelTypeName]?.add(j)
                        } else {
                            val selectList = mutableListOf<Int>()
                            selectList.add(j)
                            mapSelect[mFilterList[i].labelTypeName] = selectList
                        }
                        screenList.add(mFilterList[i].labelSelects[j].labelSelectName)
                        screenIdList.add(mFilterList[i].labelSelects[j].id)
                    }
                }
            }
            if (screenList.isNotEmpty()) {
                if (screenList.size > 1) {
                    mDdmMenu.setTabText("多选")
                } else {
                    mDdmMenu.setTabText(screenList[0])
                }
                mDdmMenu.setListText("帮你筛", 3)
            } else {
                mDdmMenu.setTabText("帮你筛")
                mDdmMenu.setListText("帮你筛", -1)
            }
            mDdmMenu.closeMenu()
            postRefresh()
        }

        popupViews.add(bottView)
    }

    private fun initBtoomMeu() {
        // The bar is visible only when bottom labels exist, and the labels scroll horizontally.
        menuView = inflater.inflate(R.layout.lp_botm_menu_list, null)

        menuView.visibility = if (belowLabeList.isNotEmpty()) View.VISIBLE else View.GONE
        bottmMuenTypeView = menuView.findViewById(R.id.rv_botm_menu_list)
        bottmMuenTypeView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        bottmMuenAdapter = object :
            BaseQuickAdapter<LablesBean.BodyBean.LabelSelectsBean, BaseViewHolder>(
                R.layout.item_labe_muen,
                belowLabeList
            ) {
            override fun convert(holder: BaseViewHolder, item: LablesBean.BodyBean.LabelSelectsBean) {
                holder.setText(R.id.tv_labe_content, item.labelSelectName)
                holder.getView<TextView>(R.id.tv_labe_content).isSelected = item.isCheck
            }
        }
        // A tap toggles the label, rebuilds mBottomIdList in list order and refreshes at once,
        // with no confirm step.
        bottmMuenAdapter.setOnItemClickListener { _, _, position ->
            belowLabeList[position].isCheck = !belowLabeList[position].isCheck
            bottmMuenAdapter.notifyDataSetChanged()
            if (mBottomIdList.isNotEmpty()) {
                mBottomIdList.clear()
            }
            for (bean in belowLabeList) {
                if (bean.isCheck) {
                    mBottomIdList.add(bean.id)
                }
            }
            postRefresh()
        }
        bottmMuenTypeView.adapter = bottmMuenAdapter
    }


    private fun initRecyclerView() {
        // The list and its swipe container are built in code. mRfSrl becomes the menu's content
        // view in setDropDownMenu, so this method must run before that call.
        mRfSrl = SwipeRefreshLayout(activity!!)
        mRvList = RecyclerView(activity!!)

        mRvList.overScrollMode = View.OVER_SCROLL_NEVER
        mRvList.layoutManager = LinearLayoutManager(activity)
        mAdapter = LpAdapter(activity!!, mDatas)                                           //列表的adapter
        // Only rl_discount child clicks are registered; each click flips that row's isCheck and
        // redraws.
        mAdapter.addChildClickViewIds(R.id.rl_discount)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.rl_discount) {
                mDatas[position].isCheck = !mDatas[position].isCheck
                mAdapter.notifyDataSetChanged()
            }
        }
        // A row tap opens LpDetailsActivity with the row's id under "id".
        mAdapter.setOnItemClickListener { _, _, position ->

            val i = Intent(activity, LpDetailsActivity::class.java)
            i.putExtra("id", mDatas[position].id)
            startActivity(i)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            postLoadMore()
        }
        val ety = U.getEmptyView("")
        mAdapter.setEmptyView(ety)
        val footerLp = U.getView(R.layout.laout_ety, mRvList)
        mAdapter.addFooterView(footerLp)
        mRvList.adapter = mAdapter
        mRfSrl.setOnRefreshListener {
            postRefresh()
        }

        mRfSrl.addView(mRvList)
        // The first page is requested here, once the adapter is attached.
        postRefresh()
    }


    /****
     *
     * 单价与总价之间进行切换的菜单
     * *****/
    fun tabToggle(
        totalSelected: Boolean, priceSelected: Boolean,
        mlist: List<String>
    ) {
        // The highlighted tab and row follow isTotal, not the two flags passed in. priceList is
        // refilled in place because mPriceAdapter wraps that same list.
        mTvTotal.isSelected = totalSelected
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

    /**
     * Only the search icon is registered; it opens SearchActivity with an empty "title".
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_search -> {
                val i = Intent(activity, SearchActivity::class.java)
                i.putExtra("title", "")
                startActivity(i)
            }
        }
    }


    /**
     * Strips one leading "0" from each field. setText fires this watcher again, so "007" becomes
     * "07" and then "7". The confirm state is updated afterwards.
     */
    override fun afterTextChanged(s: Editable?) {
        var minStr = mEtMin.text.toString().trim()
        var maxStr = mEtMax.text.toString().trim()
        if (minStr.isNotEmpty()) {
            if (minStr.substring(0, 1) == "0") {
                minStr = minStr.substring(1)
                mEtMin.setText(minStr)
            }

        }
        if (maxStr.isNotEmpty()) {
            if (maxStr.substring(0, 1) == "0") {
                maxStr = maxStr.substring(1)
                mEtMax.setText(maxStr)
            }

        }
        isEnabled()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Confirm is enabled when at least one bound has text after trimming.
     */
    private fun isEnabled() {
        val empty = TextUtils.isEmpty(mEtMin.text.toString().trim { it <= ' ' })
        val empty1 = TextUtils.isEmpty(mEtMax.text.toString().trim { it <= ' ' })
        mTvConfirm.isEnabled = !(empty && empty1)
    }

    /******
     *
     * 下拉刷新
     *
     * */
    private fun postRefresh() {
        // Always asks for page 1 with 10 rows, and builds every parameter from committed fields
        // only.
        mRfSrl.isRefreshing = true
        val map = hashMapOf<String, String?>()
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        // District 0 sends neither "dist" nor "addrKey".
        if (echoIndex != 0) {
            val name = areaList[echoIndex].name
            map["dist"] = name

            if (echoList.isNotEmpty()) {
                // The list's toString without its brackets, so ["A", "B"] becomes "A, B". A lone
                // "全部" is sent as an empty addrKey.
                val addr = echoList.toString().trim()
                    .substring(1, echoList.toString().length - 1)
                if (echoList.size == 1 && addr == "全部") {
                    map["addrKey"] = ""
                } else {
                    map["addrKey"] = addr
                }
            }

        }
        if (!TextUtils.isEmpty(totalPrice)) {
            val split = totalPrice.split("@")
            map["priceTotalStart"] = split[0]
            map["priceTotalEnd"] = split[1]
        }
        if (!TextUtils.isEmpty(price)) {
            val split = price.split("@")
            map["priceStart"] = split[0]
            map["priceEnd"] = split[1]
        }
        if (saveSelecttHouse.isNotEmpty()) {
            map["bedRoom"] = getHousetType(saveSelecttHouse)
        }

        if (screenList.isNotEmpty()) {
            // Joined the same way as toString, so ["3", "7"] gives "3, 7" with the space kept.
            val ids = screenIdList.toString()
                .substring(1, screenIdList.toString().length - 1)
            map["labelSelectIds"] = ids
        }

        val bottomlableSelecIds =
            if (mBottomIdList.isNotEmpty()) mBottomIdList.toString()
                .substring(1, mBottomIdList.toString().length - 1).replace(" ", "") else ""

        map["secondSelectIds"] = bottomlableSelecIds


        // userId is sent as an empty string when no user is logged in.
        var id: String = ""
        if (User.isLogin()) {
            id = User.getInstance().userBean.id
        }
        map["userId"] = id
        val url = NetConfig.FIND_CONDITION
        X.get(url, map, object : MyCallBack<String>(context) {
            override fun onResponse(result: String) {
                mRfSrl.isRefreshing = false
                L.e(result)
                // mBean is kept for paging, since postLoadMore reads autoPage and pageSize from
                // it.
                mBean = New.parse(result, FindHouseBean::class.java)
                mTempDatas = mBean.body
                refreshData()
                if (mTempDatas.size == mBean.pageSize) {
                    mBean.isLoadMoreComplete = true
                }
            }

            // On error, the message is parsed as BaseBean and shown, and the spinner is stopped.
            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mRfSrl.isRefreshing = false
            }
        })
    }

    /**
     * Replaces the rows with the first page. A full page keeps load-more enabled, while a shorter
     * page ends it at once: with pageSize 10 and 7 rows, loadMoreEnd is called.
     */
    private fun refreshData() {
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

    /*****
     *
     *上拉加载
     *
     * */
    private fun postLoadMore() {
        // Uses the same filter parameters as postRefresh, but the page number and size come from
        // mBean, which postRefresh must already have set.
        val map = New.map()
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()

        if (echoIndex != 0) {
            val name = areaList[echoIndex].name
            map["dist"] = name
            if (echoList.isNotEmpty()) {
                val addr = echoList.toString().trim()
                    .substring(1, echoList.toString().length - 1)
                if (echoList.size == 1 && addr == "全部") {
                    map["addrKey"] = ""
                } else {
                    map["addrKey"] = addr
                }
            }
        }
        if (!TextUtils.isEmpty(totalPrice)) {
            val split = totalPrice.split("@")
            map["priceTotalStart"] = split[0]
            map["priceTotalEnd"] = split[1]
        }
        if (!TextUtils.isEmpty(price)) {
            val split = price.split("@")
            map["priceStart"] = split[0]
            map["priceEnd"] = split[1]
        }
        if (saveSelecttHouse.isNotEmpty()) {
            map["bedRoom"] = getHousetType(saveSelecttHouse)
        }

        if (screenList.isNotEmpty()) {
            val ids = screenIdList.toString()
                .substring(1, screenIdList.toString().length - 1)
            map["labelSelectIds"] = ids
        }

        // Brackets and spaces are removed, as in postRefresh, so ["3", "7"] gives "3,7".
        val bottomlableSelecIds =
            if (mBottomIdList.isNotEmpty()) mBottomIdList.toString()
                .substring(1, mBottomIdList.toString().length - 1).replace(" ", "") else ""

        map["secondSelectIds"] = bottomlableSelecIds

        var id: String = ""
        if (User.isLogin()) {
            id = User.getInstance().userBean.id
        }
        map["userId"] = id
        val url = NetConfig.FIND_CONDITION
        X.get(url, map, object : MyCallBack<String>(context) {
            override fun onResponse(result: String) {
                val bean = New.parse(result, FindHouseBean::class.java)
                mTempDatas = bean.body
                // loadMoreComplete is called before loadMoreData, which may then end paging.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    /**
     * An empty page ends paging. A short page is appended and then ends paging: with pageSize 10,
     * 4 rows are added and loading stops.
     */
    private fun loadMoreData() {
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            if (mTempDatas.size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.isLoadMoreComplete = true
        }
    }

    private fun postFiltrate() {
        // The response body is an array: element 0 holds the tag groups and element 1 holds the
        // bottom labels. If the body is null, both stay empty.
        val map = hashMapOf<String, String?>()
        val url = NetConfig.FIND_SELECT_LABELS
        X.get(url, map, object : MyCallBack<String>(context) {
            override fun onResponse(result: String) {
                val body = JSON.parseObject(result).getString("body")
                if (body != null) {
                    val jsonArray = JSON.parseArray(body)
                    mFilterList = JSON.parseArray(
                        jsonArray.get(0).toString(),
                        LablesBean.BodyBean::class.java
                    )
                    belowLabeList = JSON.parseArray(
                        jsonArray.get(1).toString(),
                        LablesBean.BodyBean.LabelSelectsBean::class.java
                    )
                }

                // initData runs on both success and error, so the screen is always built.
                initData()
            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                initData()
            }
        })
    }

    /*****
     *判断是那个户型
     *
     * */
    private fun getHousetType(list: List<String>): String {
        // Joins the label codes with commas, so ["二居", "五居及以上"] gives "2,@5". An unknown label
        // adds an empty code.
        var type = ""
        for (s in list) {
            type = type + witchToString(s) + ","
        }
        return if (type.isNotEmpty()) type.substring(0, type.length - 1) else ""
    }

    private fun witchToString(str: String): String {
        var monet = ""
        when (str) {
            "一居" -> monet = "1"
            "二居" -> monet = "2"
            "三居" -> monet = "3"
            "四居" -> monet = "4"
            "五居及以上" -> monet = "@5"

        }
        return monet
    }
}
