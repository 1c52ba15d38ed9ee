/*
 * Shows the details of one house type, fetched by the id passed in the launching Intent. onCreate
 * binds the views, sends the detail request and wires the view-all button. When the response
 * arrives, initData turns the body's JSON-encoded strings into gallery groups, interpretation
 * tabs, design styles and recommended house types, then builds each section's adapter. The shared
 * lists are filled in initData before initGallery, initGuestRules and initHouse read them, so
 * those calls must come after the parsing. The gallery's label row and ViewPager are kept in step
 * through VRLabeIndex, and the interpretation tabs through defaultHouseIndex.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.baidu.mobstat.StatService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.HouseDetailAdapter
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.HouseDesignBean
import com.evbetor.huanlejiab.bean.HouseDetailsBean
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.bean.LpPhotoBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.ClueSucceedPopup
import com.evbetor.huanlejiab.popup.SharePopup
import com.evbetor.huanlejiab.ui.lp.house.HouseImgFragment
import com.evbetor.huanlejiab.ui.lp.house.HouseVrFragment
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import java.io.Serializable

class HouseDetailsActiviy : BaseActivity() {
    private var mRight: ImageView? = null
    private var mVpContent: ViewPager? = null
    private var mTvTilte: TextView? = null
    private var mRvList: RecyclerView? = null
    private var mImgBannd: ImageView? = null
    private var mTvPrice: TextView? = null
    private var mTvHx: TextView? = null
    private var mTvCqns: TextView? = null
    private var mTvArea: TextView? = null
    private var mTvCx: TextView? = null
    private var mTvEstate: TextView? = null
    private var mTvDesgin: TextView? = null
    private var mTvFxkd: TextView? = null
    private var mIvKf: ImageView? = null
    private var mIvKfs: ImageView? = null
    private var mLlAdd: LinearLayout? = null
    private var mAdapter: BaseQuickAdapter<HouseDesignBean, BaseViewHolder>? = null
    /**
     * Parsed response; stays null until the request succeeds, so click handlers that read it check
     * for null first.
     */
    var mBean: HouseDetailsBean? = null
    private var fragments: ArrayList<Fragment>? = null
    /**
     * Replaced in initData before mAdapter is created, so the adapter is built on the parsed list
     * rather than on this initial empty one.
     */
    private var designList: MutableList<HouseDesignBean> = ArrayList()
    /**
     * Both the ViewPager page and the child index in mLlAdd of the highlighted label; listeners
     * repaint the old label before overwriting it.
     */
    private var VRLabeIndex = 0 //当前选中标签下标
    private var id = ""
    /**
     * Gallery groups in the order they were added: at most one "户型图" group from imageUrl, then at
     * most one "VR交标" group from the delivery design, which fixes the page and label order.
     */
    private val mPhotoList: ArrayList<LpPhotoBean> = java.util.ArrayList<LpPhotoBean>()

    private var mHouseUnscrambleAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    private lateinit var mHouseUnscramble: RecyclerView
    lateinit var mHouseUnscrambleContent: TextView
    /**
     * Index into mRulesList and mlsit of the selected interpretation tab; starts at the first tab.
     */
    private var defaultHouseIndex = 0
    private var mLlHouseJd: LinearLayout? = null
    private var mLlHouse: LinearLayout? = null
    private lateinit var mTvLookAll: TextView
    /**
     * Recommended house types parsed from houseRecommend; stays empty if the field is missing or
     * fails to parse.
     */
    private var houseList: List<LpDetailsBean.BodyBean.HouseBean.HouseListBean> = ArrayList()
    /**
     * Only initData adds here, inserting a single "全部" group at index 0, so initHouse and the
     * view-all screen see either nothing or that one group.
     */
    private val houseClassifyList: MutableList<LpDetailsBean.BodyBean.HouseBean> =
        java.util.ArrayList<LpDetailsBean.BodyBean.HouseBean>()
    private lateinit var mHouseImgeAdapter: BaseQuickAdapter<LpDetailsBean.BodyBean.HouseBean.HouseListBean, BaseViewHolder>
    private lateinit var mHouseImgeList: RecyclerView
    /**
     * Interpretation texts, kept parallel to mRulesList: entry i is the newline-joined body of tab
     * i.
     */
    private var mlsit = java.util.ArrayList<String>()

    /**
     * Tab labels added in the order 优势, 不足, 空间信息, each only when its text in mlsit was non-empty.
     */
    private val mRulesList: MutableList<String> = java.util.ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_house_details)
        // The caller must put a String "id" extra; a missing one makes this cast throw before any
        // view is set up.
        id = intent.getStringExtra("id") as String
        // Views are bound before the request starts because the response callback writes into
        // them.
        initView()
        postRefresh()
        initOnClick()
    }

    /**
     * Opens the full house-type list, passing the single "全部" group as a Serializable list
     * together with the building id.
     */
    private fun initOnClick() {
        mTvLookAll.setOnClickListener {
            //查看全部户型

            if (mBean == null) return@setOnClickListener
            // Besides a loaded bean, the body must have non-empty bedRooms and at least one
            // recommended group, otherwise the click does nothing.
            if (mBean?.body?.bedRooms.isNullOrEmpty()) return@setOnClickListener
            if (houseClassifyList.isEmpty()) return@setOnClickListener
            val intent = Intent(this, AllHouseActivity::class.java)
            intent.putExtra("buildId", mBean!!.body!!.buildId)
            intent.putExtra("bedRooms", "[]")
            intent.putExtra("type", true)
            intent.putExtra("houseList", houseClassifyList as Serializable)
            startActivity(intent)
        }
    }


    /**
     * Caches view references; the share icon is prepared but hidden, so onRightClick is reached
     * only if it is made visible.
     */
    private fun initView() {
        setLeft()
        mRight = findViewById(R.id.v_right2)
        mRight!!.visibility = View.GONE
        mRight!!.setImageResource(R.drawable.ic_share)
        mVpContent = findViewById(R.id.vp_content)
        // A limit of 2 keeps both possible gallery pages (image and VR) alive while swiping
        // between them.
        mVpContent!!.offscreenPageLimit = 2
        mLlAdd = findViewById(R.id.ll_add)
        mIvKfs = findViewById(R.id.iv_kfs)
        mIvKf = findViewById(R.id.iv_kf)
        mRvList = findViewById(R.id.rv_list)
        mImgBannd = findViewById(R.id.img_bannd)
        mTvPrice = findViewById(R.id.tv_price)
        mTvHx = findViewById(R.id.tv_hx)
        mTvCqns = findViewById(R.id.tv_cqns)
        mTvArea = findViewById(R.id.tv_area)
        mTvCx = findViewById(R.id.tv_cx)
        mTvEstate = findViewById(R.id.tv_estate)
        mTvDesgin = findViewById(R.id.tv_desgin)
        mTvFxkd = findViewById(R.id.tv_fxkd)
        mTvTilte = findViewById(R.id.tv_tilte)
        mLlHouseJd = findViewById(R.id.ll_house_jd)
        mLlHouse = findViewById(R.id.ll_house)
        mHouseUnscramble = findViewById(R.id.house_unscramble)
        mHouseUnscrambleContent = findViewById(R.id.house_unscramble_content)
        mHouseImgeList = findViewById(R.id.house_img_list)
        mTvLookAll = findViewById(R.id.tv_look_all)
    }

    /**
     * Shares with the activity title built in initData, the body id and the type value 2; it does
     * nothing before the data has loaded.
     */
    override fun onRightClick(v: View?) {
        if (mBean == null) return
        SharePopup(
            this,
            title.toString(),
            mBean!!.body!!.id,
            2
        ).showPopupWindow()
    }


    /**
     * Runs only after postRefresh has confirmed that mBean and its body are non-null, which is why
     * the !! accesses here do not fail on those two.
     */
    fun initData() {
        if (mBean!!.body != null) {
            val body = mBean!!.body
            if (body!!.imageUrl.isNullOrEmpty()) {
            } else {
                // The "[]" check uses the raw trimmed value, before quotes are stripped below.
                if (body.imageUrl.trim() != "[]") {
                    // Quotes are removed so a JSON array string becomes a bracketed list:
                    // ["a.jpg","b.jpg"] becomes [a.jpg,b.jpg], whose inner text splits on commas
                    // into a.jpg and b.jpg, giving one PhotoBean each.
                    var imgList = body.imageUrl.replace("\"", "")
                    var photoList = ArrayList<LpPhotoBean.PhotoBean>()
                    if (imgList.startsWith("[") && imgList.endsWith("]")) {
                        if (imgList.contains(",")) {
                            var img = imgList.substring(1, imgList.length - 1)
                            var split = img.split(",")
                            val iterator: Iterator<*> = split.iterator()
                            while (iterator.hasNext()) {
                                val mimg = iterator.next() as String
                                photoList.add(LpPhotoBean.PhotoBean(mimg, "", ""))
                            }
                        } else {
                            // A bracketed value with no comma holds one image: [a.jpg] yields
                            // a.jpg.
                            var img = imgList.trim().substring(1, imgList.length - 1)
                            photoList.add(LpPhotoBean.PhotoBean(img, "", ""))
                        }
                    } else {
                        // A value without brackets is treated as a single plain URL.
                        var img = imgList.trim()
                        photoList.add(LpPhotoBean.PhotoBean(img, "", ""))
                    }
                    var lpPhotoBean = LpPhotoBean("户型图", photoList)
                    mPhotoList.add(lpPhotoBean);
                }
            }
            if (body.houseSuperiority.isNullOrEmpty()) {
            } else {
                // Each interpretation field is a JSON string array; its non-empty items are joined
                // with a trailing newline, so ["采光好","","南北通透"] gives "采光好\n南北通透\n".
                var mDsList = JSON.parseArray(body.houseSuperiority, String::class.java)
                L.e(mDsList.toString())
                if (mDsList.isNotEmpty()) {
                    var content = ""
                    for (item in mDsList) {
                        if (TextUtils.isEmpty(item)) continue
                        content += (item + "\n")
                    }
                    // A tab is added only when some item had text, and the label is added together
                    // with its content so that mlsit and mRulesList stay index-aligned.
                    if (!TextUtils.isEmpty(content)) {
                        mlsit.add(content)
                        mRulesList.add("优势")
                    }
                }
            }
            if (body.houseInferiority.isNullOrEmpty()) {
            } else {
                var mDsList = JSON.parseArray(body.houseInferiority, String::class.java)
                if (mDsList.isNotEmpty()) {
                    var content = ""
                    for (item in mDsList) {
                        if (TextUtils.isEmpty(item)) continue
                        content += (item + "\n")
                    }
                    if (!TextUtils.isEmpty(content)) {
                        mlsit.add(content)
                        mRulesList.add("不足")
                    }
                }
            }
            if (body.houseSpare.isNullOrEmpty()) {
            } else {
                var mDsList = JSON.parseArray(body.houseSpare, String::class.java)
                if (mDsList.isNotEmpty()) {
                    var content = ""
                    for (item in mDsList) {
                        if (TextUtils.isEmpty(item)) continue
                        content += (item + "\n")
                    }
                    if (!TextUtils.isEmpty(content)) {
                        mlsit.add(content)
                        mRulesList.add("空间信息")
                    }
                }
            }
            if (body.houseRecommend.isNullOrEmpty()) {
            } else {
                // A malformed houseRecommend is ignored, so the house section simply stays hidden.
                try {
                    houseList =
                        JSON.parseArray(
                            body.houseRecommend,
                            LpDetailsBean.BodyBean.HouseBean.HouseListBean::class.java
                        )
                    if (houseList.isNotEmpty()) {
                        var mHouseBean = LpDetailsBean.BodyBean.HouseBean()
                        mHouseBean.houseTilte = "全部"
                        mHouseBean.houseList = houseList
                        // The list is wrapped in a group titled "全部" because the view-all screen
                        // and initHouse both take groups, not bare lists.
                        houseClassifyList.add(0, mHouseBean) //全部户型
                    }
                } catch (e: Exception) {
                }
            }
        }
        // The delivery design adds a VR page only when it has a logo URL; its single photo carries
        // the design id and a caption in the same format as the title.
        if (mBean!!.body.deliveryDesign != null) {
            val designBean = mBean!!.body.deliveryDesign
            if (!designBean!!.logoUrl.isNullOrEmpty()) {
                val photoList = ArrayList<LpPhotoBean.PhotoBean>()
                photoList.add(
                    LpPhotoBean.PhotoBean(
                        designBean.logoUrl,
                        designBean.id,
                        mBean!!.body.buildName + " | " + mBean!!.body.houseType + "户型 " + mBean!!.body.bedroom + "室" + mBean!!.body.room + "厅" + if (mBean!!.body.toilet.isNullOrEmpty()) "" else "${mBean!!.body.toilet}卫"
                    )
                )
                val lpPhotoBean = LpPhotoBean("VR交标", photoList)
                mPhotoList.add(lpPhotoBean)
            }
        }
        // The gallery is built only after both photo groups have been collected, because it
        // creates one page and one label per group.
        initGallery()
        if (mBean!!.body != null) {
            val mData = mBean!!.body
            // The rebate price is shown as a formatted amount per unit, or "暂无" when absent.
            mTvFxkd?.text = if (mData!!.rabatePrice.isNullOrEmpty()) "暂无" else BigDecimalUtils.doubleToString(
                mData!!.rabatePrice
            ) + "元/套"
            // The activity title gets the building name as a prefix when there is one: buildName
            // "X", houseType "A", bedroom 3, room 2, toilet "2" gives "X | A户型 3室2厅2卫". With no
            // name it is "A户型3室2厅2卫" and the toilet part is dropped when empty.
            if (mData.buildName.isNullOrEmpty()) {
                title =
                    mData.houseType + "户型" + mData.bedroom + "室" + mData.room + "厅" + if (mData.toilet.isNullOrEmpty()) "" else "${mData.toilet}卫"
            } else {
                val sb = StringBuilder()
                sb.append(mData.buildName).append(" | ")
                sb.append(mData.houseType).append("户型 ")
                sb.append(mData.bedroom).append("室")
                sb.append(mData.room).append("厅")
                sb.append(if (mData.toilet.isNullOrEmpty()) "" else "${mData.toilet}卫")
                title = sb.toString()
            }
            // The on-screen heading never includes the building name; missing numeric fields fall
            // back to "无" below.
            mTvTilte?.text = mData.houseType + "户型 " + mData.bedroom + "室" + mData.room + "厅" + if (mData.toilet.isNullOrEmpty()) "" else "${mData.toilet}卫"
            mTvPrice?.text =
                if (mData.price.isNullOrEmpty()) "无" else "约" + BigDecimalUtils.doubleToString(mData.price) + "元/㎡"
            mTvHx?.text =
                "${mData.bedroom}室${mData.room}厅" + if (mData.toilet.isNullOrEmpty()) "" else "${mData.toilet}卫"
            mTvCqns?.text = if (mData.ownYear.isNullOrEmpty()) "无" else "${mData.ownYear}年"
            mTvArea?.text =
                if (mData.buildArea.isNullOrEmpty()) "无" else BigDecimalUtils.doubleToString(mData.buildArea) + "㎡"
            mTvCx?.text = if (mData.orientations.isNullOrEmpty()) "无" else mData.orientations
            mTvEstate?.text = if (mData.managePrice.isNullOrEmpty()) "无" else BigDecimalUtils.doubleToString(
                mData.managePrice
            ) + "元/m²/月"
            // An empty value or a literal "[]" hides the design-style header and leaves designList
            // empty.
            if (mBean!!.body.designAlj.isNullOrEmpty() || mBean!!.body.designAlj == "[]") {
                mTvDesgin!!.visibility = View.GONE
            } else {
                mTvDesgin!!.visibility = View.VISIBLE
                designList = JSON.parseArray(
                    mBean!!.body.designAlj.trim(),
                    HouseDesignBean::class.java
                )
            }
            // Reports a "house" event to the analytics service, keyed by the title just set.
            val map = HashMap<String, String>()
            map["楼盘名户型名"] = title.toString()
            StatService.onEvent(this, "house", "户型", 1, map)
        }
        if (mBean!!.body != null) {
            val data = mBean!!.body
            // The banner image stays in its layout-defined visibility unless an advertising URL is
            // present.
            if (!data!!.advertising.isNullOrEmpty()) {
                X.setImg(this, mImgBannd, data!!.advertising)
                mImgBannd?.visibility = View.VISIBLE
            }
        }

        mRvList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = object : BaseQuickAdapter<HouseDesignBean, BaseViewHolder>(
            R.layout.item_house_details_design,
            designList
        ) {
            override fun convert(holder: BaseViewHolder, item: HouseDesignBean) {
                X.setRadiusImg(
                    context,
                    holder.getView(R.id.tv_img),
                    item.logo,
                    5
                )
                holder.setText(R.id.tv_style, item.styleName)
            }
        }
        // Tapping a design style opens its plan details, titled "NO." plus the plan number; items
        // lacking an id or number are ignored.
        mAdapter?.setOnItemClickListener(
            OnItemClickListener { adapter, view, position ->
                val intent = Intent(this@HouseDetailsActiviy, PlanDetailsActivity::class.java)
                val data = designList
                if (data[position].id.isNullOrEmpty() || data[position].no.isNullOrEmpty()) {
                    return@OnItemClickListener
                }
                intent.putExtra("id", data[position].id)
                intent.putExtra("type", "mini")
                intent.putExtra("title", "NO." + data[position].no)
                startActivity(intent)
            })
        mRvList?.adapter = mAdapter
        initGuestRules()
        initHouse()
    }

    /**
     * Only the desc part gets the 15sp span; title keeps the TextView's own size. With title "约"
     * and desc "100" the span covers characters 1 to 4.
     */
    private fun setStyle(title: String, desc: String, tv: TextView?) {
        val spannableString = SpannableString(title + desc)
        val textSizeSpan =
            AbsoluteSizeSpan(DensityUtils.sp2px(15f))
        //desc部分使用15sp字号
        spannableString.setSpan(
            textSizeSpan, title.length, (title + desc).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv!!.text = spannableString
    }

    /**
     * Requests the detail by id and sends an empty userId when nobody is logged in.
     */
    private fun postRefresh() {
        val map = HashMap<String, String>()
        map["id"] = id
        map["userId"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        X.get(
            NetConfig.HOUSER_DETAILS,
            map,
            object : MyCallBack<String>(this@HouseDetailsActiviy) {
                override fun onResponse(result: String) {
                    // initData is reached only when parsing produced both a bean and a body;
                    // otherwise the screen stays unfilled.
                    mBean = New.parse(result, HouseDetailsBean::class.java)
                    if (mBean == null || mBean!!.body == null) return
                    initData()
                }

                override fun onErrorResponse(result: String) {
                    val baseBean = New.parse(result, BaseBean::class.java)
                    // Code 201 marks content that cannot be viewed: a popup is shown and closing
                    // it finishes the activity instead of showing a toast.
                    if (baseBean.code != null && baseBean.code == 201) {
                        ClueSucceedPopup(
                            this@HouseDetailsActiviy,
                            "该内容暂不可查看!", "",
                            ClueSucceedPopup.CallBack { finish() }).showPopupWindow()
                        return
                    }
                    showFailToast(baseBean.message)
                }
            })
    }

    /**
     * Pairs each gallery group with one fragment and one label, in the same order, so label i and
     * page i refer to the same group.
     */
    private fun initGallery() {
        fragments = java.util.ArrayList<Fragment>()
        for ((i, item) in mPhotoList.withIndex()) {
            // Only the two known group types get a fragment; each fragment receives the whole
            // group list plus its own type.
            if (item.type == "户型图") {
                fragments!!.add(HouseImgFragment.newInstance(mPhotoList, item.type))
            }
            if (item.type == "VR交标") {
                fragments!!.add(HouseVrFragment.newInstance(mPhotoList, item.type))
            }
            val tv = TextView(this)
            tv.textSize = 13f
            setLabeBg(tv, "#B3494949")
            tv.setPadding(
                DensityUtils.dp2px(5f),
                DensityUtils.dp2px(2f),
                DensityUtils.dp2px(5f),
                DensityUtils.dp2px(2f)
            )
            tv.text = item.type
            tv.setTextColor(Color.WHITE)
            // The tag stores the label's index, so the click listener can find its page and its
            // position in mLlAdd.
            tv.tag = i

            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins are given in raw pixels, unlike the padding, which is converted from dp.
            lp.setMargins(10, 0, 10, 0)
            tv.layoutParams = lp

            // A label click moves the pager, repaints the previously selected label, highlights
            // this one and records the new index.
            tv.setOnClickListener { view ->
                val position = view.tag as Int
                mVpContent!!.currentItem = position
                setLabeBg(mLlAdd!!.getChildAt(VRLabeIndex) as TextView, "#B3494949")
                setLabeBg(mLlAdd!!.getChildAt(position) as TextView, "#B3D8594C")
                VRLabeIndex = position
            }
            mLlAdd!!.addView(tv)
        }
        // 没有标签时不高亮
        (mLlAdd!!.getChildAt(VRLabeIndex) as? TextView)?.let { setLabeBg(it, "#B3D8594C") }
        val fragmentManager: FragmentManager = supportFragmentManager
        mVpContent!!.adapter = HouseDetailAdapter(fragmentManager, fragments!!)
        // Swiping does the same repainting as a label click, keeping both controls in sync
        // whichever one the user touches.
        mVpContent!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mVpContent!!.currentItem = position
                setLabeBg((mLlAdd!!.getChildAt(VRLabeIndex) as TextView), "#B3494949")
                setLabeBg((mLlAdd!!.getChildAt(position) as TextView), "#B3D8594C")
                VRLabeIndex = position
            }
        })

    }

    /**
     * Both label states use this 13dp rounded background and differ only in the colour string;
     * "#B3494949" is used for unselected labels and "#B3D8594C" for the selected one.
     */
    fun setLabeBg(tv: TextView, color: String) {
        val myGrad = GradientDrawable()
        myGrad.cornerRadius = DensityUtils.dp2px(13f).toFloat()
        myGrad.setColor(Color.parseColor(color))
        tv.setBackgroundDrawable(myGrad)
    }

    /**
     * The section is hidden when no interpretation tab was added; otherwise the tabs show
     * mRulesList labels with the selected tab's text beneath them.
     */
    private fun initGuestRules() {
        mLlHouseJd?.visibility = if (mRulesList.isEmpty()) View.GONE else View.VISIBLE
        mHouseUnscramble.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mHouseUnscrambleAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.lp_details_rules,
            mRulesList
        ) {
            override fun convert(
                helper: BaseViewHolder,
                item: String
            ) {
                val mTvTilte = helper.getView<TextView>(R.id.tv_tilte)
                mTvTilte.text = item
                // Each bound tab marks itself selected when its position equals defaultHouseIndex
                // and writes that tab's text into the shared content view, so the content always
                // follows the selection.
                mTvTilte.isSelected = defaultHouseIndex == helper.adapterPosition
                mHouseUnscrambleContent.text = mlsit[defaultHouseIndex]
            }
        }
        mHouseUnscrambleAdapter!!.setOnItemClickListener(
            OnItemClickListener { adapter, view, position ->
                if (defaultHouseIndex != position) {
                    defaultHouseIndex = position
                    adapter.notifyDataSetChanged()
                }
            })
        mHouseUnscramble.adapter = mHouseUnscrambleAdapter
    }

    /**
     * Shows the first group, which is always the "全部" group when present, and hides the section
     * when there are no groups.
     */
    private fun initHouse() {
        if (houseClassifyList.isNotEmpty()) {
            val defaultHouseList = houseClassifyList[0].houseList
            initHouseDetails(defaultHouseList)
        }
        mLlHouse?.visibility = if (houseClassifyList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Lists the recommended house types horizontally; each card reuses the image-string parsing
     * from initData but shows only the first image.
     */
    private fun initHouseDetails(mlist: MutableList<LpDetailsBean.BodyBean.HouseBean.HouseListBean>) {
        mHouseImgeList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mHouseImgeAdapter = object : BaseQuickAdapter<LpDetailsBean.BodyBean.HouseBean.HouseListBean,
                BaseViewHolder>(
            R.layout.lp_house_img_item,
            mlist
        ) {
            override fun convert(
                helper: BaseViewHolder,
                item: LpDetailsBean.BodyBean.HouseBean.HouseListBean
            ) {
                if (!item.imageUrl.isNullOrEmpty()) {
                    var imgList = item.imageUrl.replace("\"", "")
                    if (imgList != "[]" && imgList.startsWith("[") && imgList.endsWith("]")) {
                        if (imgList.contains(",")) {
                            // For [a.jpg,b.jpg] only a.jpg is loaded as the card image.
                            var img = imgList.trim().substring(1, imgList.length - 1)
                            var split = img.split(",")
                            X.setImg(
                                context,
                                helper.getView(R.id.img_view),
                                split[0]
                            )
                        } else {
                            var img = imgList.trim().substring(1, imgList.length - 1)
                            X.setImg(
                                context,
                                helper.getView(R.id.img_view),
                                img
                            )
                        }
                    } else {
                        var img = imgList.trim()
                        X.setImg(context, helper.getView(R.id.img_view), img)
                    }
                }
                // Sales status 1, 2 and 3 each pick a badge drawable; any other value sets no
                // badge here.
                when (item.sellStatus) {
                    1 -> {
                        helper.setImageResource(R.id.img_state, R.drawable.ic_ykp)
                    }
                    2 -> {
                        helper.setImageResource(R.id.img_state, R.drawable.ic_wkp)
                    }
                    3 -> {
                        helper.setImageResource(R.id.img_state, R.drawable.ic_sqs)
                    }
                }
                helper.setVisible(R.id.tv_fxkd, false)
                helper.setText(
                    R.id.tv_house_type,
                    item.houseType + "户型" + item.bedroom + "室" + item.room + "厅" + if (item.toilet.isNullOrEmpty()) "" else "${item.toilet}卫"
                )
                helper.setText(
                    R.id.tv_jzmj,
                    "建面" + BigDecimalUtils.doubleToString(item.buildArea) + "㎡"
                )
                // The total price is divided by 10000 for display in 万: a priceTotal of "1250000"
                // gives roughly "约125万/套", and an empty total shows nothing.
                helper.setText(
                    R.id.tv_price,
                    if (item.priceTotal.isNullOrEmpty()) "" else "约" + BigDecimalUtils.doubleToString(
                        BigDecimalUtils.divideRounding(item.priceTotal, "10000")
                    ) + "万/套"
                )
            }
        }
        // Tapping a card opens another instance of this screen for that house id; cards without an
        // id do nothing.
        mHouseImgeAdapter.setOnItemClickListener(
            OnItemClickListener { adapter, view, position ->
                if (!TextUtils.isEmpty(mlist[position].id)) {
                    val intent = Intent(
                        this,
                        HouseDetailsActiviy::class.java
                    )
                    intent.putExtra("id", mlist[position].id, )
                    startActivity(intent)
                }
            })
        mHouseImgeList.adapter = mHouseImgeAdapter

    }
}
