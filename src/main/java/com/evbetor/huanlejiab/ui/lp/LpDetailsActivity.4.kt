package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps.AMap
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.HouseDetailAdapter
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.LpDatumBean
import com.evbetor.huanlejiab.bean.LpPhotoBean
import com.evbetor.huanlejiab.bean.RewardBean
import com.evbetor.huanlejiab.bean.RulesBean
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.view.flowlayout.TagFlowLayout

class LpDetailsActivity : BaseActivity(), PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter {
    private lateinit var mVpContent: ViewPager
    private lateinit var mRvRules: RecyclerView
    private lateinit var mRulesAdapter: BaseQuickAdapter<RulesBean, BaseViewHolder>
    private lateinit var mLlAdd: LinearLayout
    private lateinit var mFlowReward: TagFlowLayout
    private lateinit var mLlCustomer: LinearLayout
    private lateinit var mLlRules: LinearLayout
    private lateinit var mLlRewardInfo: LinearLayout
    lateinit var mTvRulesContent: TextView
    private lateinit var mRvDatum: RecyclerView
    private lateinit var mDatumAdapter: BaseQuickAdapter<LpDatumBean, BaseViewHolder>
    private lateinit var mLlDatum: LinearLayout
    private lateinit var fragments: ArrayList<Fragment>
    private var VRLabeIndex = 0
    var defaultRulesIndex = 0
    private var position = 0
    private var customerList: ArrayList<RulesBean> = arrayListOf()
    var mRulesList: ArrayList<RulesBean> = arrayListOf()
    private var reakList: List<RewardBean> = arrayListOf()
    private var mDatumList: ArrayList<LpDatumBean> = arrayListOf()
    private var mPhotoList: ArrayList<LpPhotoBean> = arrayListOf()

    /**
     * 展开奖励
     */
    private fun initLooKReward() {
        // The adapter is set only for a non-empty list. Both views are hidden when it is empty.
        if (reakList.isNotEmpty()) {
            val rewardTagAdapter = RewardTagAdapter(reakList)
            mFlowReward.adapter = rewardTagAdapter
        }

        mLlRewardInfo.visibility = if (reakList.isEmpty()) View.GONE else View.VISIBLE
        mFlowReward.visibility = if (reakList.isEmpty()) View.GONE else View.VISIBLE

    }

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
                    // A video item plays only its first entry. An empty photoList throws here.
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
            // The tag holds this item's position in mPhotoList. It is used both as the ViewPager
            // page and as the child index in mLlAdd, so both must follow the same order.
            tv.tag = index
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Margins are raw pixels, while the padding above is converted from dp.
            layoutParams.setMargins(10, 0, 10, 0)
            tv.layoutParams = layoutParams
            tv.setOnClickListener {
                val tag = it.tag as Int
                mVpContent.currentItem = tag
                // VRLabeIndex is the currently highlighted label. It is reset to the idle colour
                // before the new one is highlighted, so exactly one label stays marked.
                val vrlabe = mLlAdd.getChildAt(VRLabeIndex) as TextView
                setLabeBg(vrlabe, "#B3494949")

                val clickLabe = mLlAdd.getChildAt(tag) as TextView
                setLabeBg(clickLabe, "#B3D8594C")
                VRLabeIndex = tag
            }
            mLlAdd.addView(tv)
        }
        // This needs at least one label. With an empty mPhotoList, getChildAt returns null and the
        // cast throws.
        val vrlabe = mLlAdd.getChildAt(VRLabeIndex) as TextView
        setLabeBg(vrlabe, "#B3D8594C")

        //vp适配器
        mVpContent.adapter = HouseDetailAdapter(supportFragmentManager, fragments)
        // Swiping also moves the highlight, keeping the labels in step with the page shown.
        mVpContent.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mVpContent.currentItem = position
                val vrlabe = mLlAdd.getChildAt(VRLabeIndex) as TextView
                setLabeBg(vrlabe, "#B3494949")

                val clickLabe = mLlAdd.getChildAt(position) as TextView
                setLabeBg(clickLabe, "#B3D8594C")
                VRLabeIndex = position
            }
        })
    }

    private fun initCustomer() {
        // Rows are appended to mLlCustomer and never cleared, so each call adds another full set.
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
                // initTilteData runs after this click callback returns, once the adapter refresh
                // has been queued.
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
                    // The title is the text after the last "/", so ".../docs/a.pdf" gives "a.pdf".
                    // A URL with no "/" gives lastIndexOf -1, so the whole URL becomes the title.
                    intent.putExtra("tilte", url.substring(url.lastIndexOf("/") + 1))
                    startActivity(intent)
                } else {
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


}
