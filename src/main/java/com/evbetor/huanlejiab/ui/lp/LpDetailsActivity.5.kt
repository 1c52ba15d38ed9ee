package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.XXPermissions
import com.tencent.smtt.sdk.QbSdk
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.HouseDetailAdapter
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.LpDatumBean
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.bean.NearbyBean
import com.evbetor.huanlejiab.bean.RulesBean
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.util.T
import com.evbetor.huanlejiab.view.CenterLayoutManager

class LpDetailsActivity : BaseActivity(), PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    var mBean: LpDetailsBean?=null
    private val mDatumList = ArrayList<LpDatumBean>()
    var defaultSellingIndex = 0
    val mSellingList = ArrayList<RulesBean>()

    private val nearbList = ArrayList<NearbyBean>()

    private lateinit var rv_nearby: RecyclerView
    private var deftIndex = 0
    private val rimFragemt = ArrayList<Fragment>()

    lateinit var mSellingContent: TextView
    private var id = ""

    private lateinit var mLlSelling: LinearLayout
    private lateinit var mRvSelling: RecyclerView
    private lateinit var mNearbyAdapter: BaseQuickAdapter<NearbyBean,BaseViewHolder>
     private lateinit var mSellingAdapter: BaseQuickAdapter<RulesBean,BaseViewHolder>
    private var mHouseImgeAdapter: BaseQuickAdapter<LpDetailsBean.BodyBean.HouseBean.HouseListBean,BaseViewHolder>? = null
    private lateinit var mHouseImgeList:RecyclerView
    private lateinit var mRvTilte:RecyclerView
    private lateinit var ll_house:LinearLayout
    private var tabIsShow = 0
    private var tilteSelectIndex = 0
    private lateinit var mTilteAdapter:BaseQuickAdapter<String,BaseViewHolder>
    private val mapDataList: ArrayList<ArrayList<PoiItem>> = ArrayList()
    /**
     * X5内核初始化后预览资料
     */
    fun gotoPreviewWeb() {
        cb = object :QbSdk.PreInitCallback{
            override fun onViewInitFinished(isX5Core: Boolean) {
                if (isX5Core){
                    val intent = Intent(this@LpDetailsActivity, PreviewWebActivity::class.java)
                    // position is read when the X5 callback fires, not when gotoPreviewWeb is
                    // called, so it must still point at the wanted item by then.
                    intent.putExtra("url", mDatumList[position].url)
                    // The title is the text after the last "/": "docs/a.pdf" gives "a.pdf". With
                    // no "/", lastIndexOf returns -1, so the whole url is used.
                    intent.putExtra("tilte",mDatumList[position].url.substring(mDatumList[position].url.lastIndexOf("/")+1))
                    startActivity(intent)
                }else{
                    T.toast("浏览插件正在下载中,请稍后再试!")
                }
            }

            override fun onCoreInitFinished() {
            }

        }
        QbSdk.initX5Environment(applicationContext, cb )
    }
    /**
     * 去设置
     */
    fun gotoSysSetting() {
        val materialPopup =
            MaterialPopup(this!!)
        materialPopup.setTitle("权限申请")
        materialPopup.setMessage("由于权限被拒绝，需要您跳转设置页面进行授权")
        materialPopup.setPositiveButton("确定") { view: View? ->
            XXPermissions.startPermissionActivity(this)
            materialPopup.dismiss()
        }
        // Cancelling closes this screen as well as the popup.
        materialPopup.setNegativeButton("取消") { v ->
            materialPopup.dismiss()
            finish()
        }
        materialPopup.showPopupWindow()
    }
    private var position: Int=0
    private var cb: QbSdk.PreInitCallback?=null
    /**
     * 初始化销售规则
     */
    private fun initLpSelling() {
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
                // initTilteData is posted, so it runs after this click has been handled.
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
        val houses = mBean!!.body.houses
        // The image list is only built when there are houses; otherwise mHouseImgeAdapter stays
        // null.
        if (houses.isNotEmpty()) {
            initHouseDetails(houses)
        }
        ll_house.visibility = if (mBean!!.body.houses.isEmpty()) View.GONE else View.VISIBLE
    }


    private fun initHouseDetails(mlist: List<LpDetailsBean.BodyBean.HouseBean.HouseListBean>) {
        mHouseImgeList.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        mHouseImgeAdapter = HouseImageAdapter(mlist)
        mHouseImgeAdapter!!.setOnItemClickListener{ adapter, view, i ->
            val intent = Intent(this@LpDetailsActivity, HouseDetailsActiviy::class.java)
            // The details screen gets the id of the tapped house, taken from the same list the
            // adapter shows.
            intent.putExtra("id", mlist[i].id)
            startActivity(intent)
        }
        mHouseImgeList.adapter = mHouseImgeAdapter!!
    }


    private lateinit var mAMap: AMap
    private var Longitude: Double = 0.0
    private var Latitude: Double = 0.0

    /**
     * 初始化周边配套列表与地图标记
     */
    private fun initLocationServe() {
        // mapDataList must hold at least one entry. Its indexes line up with nearbList and
        // rimFragemt.
        updateMark(mapDataList[0])
        rv_nearby.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        mNearbyAdapter = LpNearbyAdapter(nearbList)
        mNearbyAdapter.setOnItemClickListener { adapter, view, i ->
            mVpNearby.currentItem = i
            // Clear the old highlight before setting the new one, so only one item is highlighted.
            nearbList[deftIndex].tpye = false
            nearbList[i].tpye = true
            mNearbyAdapter.notifyDataSetChanged()
            rv_nearby.smoothScrollToPosition(i)
            deftIndex = i
            // clear removes the building marker too, so it is added again before the POI markers
            // for item i.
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
        // One fragment per nearby category, in the same order as nearbList.
        mVpNearby.adapter = HouseDetailAdapter(supportFragmentManager, rimFragemt)
        mVpNearby.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mVpNearby.currentItem = position
                // Resize the pager to the height of the page now shown.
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
                // deftIndex is updated last, because the lines above still need the old index to
                // clear its highlight.
                deftIndex = position
            }
        })
        // The listener does not run for the first page, so its height is set here.
        mVpNearby.resetHeight(0)
    }

    /**
     * 获取View测量后的高度/触发时机位于OnResume之后
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Scroll distance used to decide whether the tab bar shows: 200dp in pixels.
        tabIsShow = DensityUtils.dp2px(200f)
        initTilteData()
    }


    private fun initTab() {
        mRvTilte.layoutManager = CenterLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        mTilteAdapter = object :BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_lp_tilte,mTitles){
            override fun convert(holder: BaseViewHolder, item: String) {
                val mTv = holder.getView<TextView>(R.id.tv_tilte)
                val mView = holder.getView<View>(R.id.v_line)
                // Only the tab at tilteSelectIndex is drawn selected: bold at 17sp. All the others
                // are normal at 14sp.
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
            onTabItemClick(adapter,view,i)
        }
        mRvTilte.adapter = mTilteAdapter
    }




}
