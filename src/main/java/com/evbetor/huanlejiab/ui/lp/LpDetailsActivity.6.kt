package com.evbetor.huanlejiab.ui.lp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.bean.NearbyBean
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.view.CenterLayoutManager
import com.evbetor.huanlejiab.view.MapContainer
import java.io.Serializable

class LpDetailsActivity: BaseActivity(), PoiSearch.OnPoiSearchListener,AMap.OnMarkerClickListener,
    AMap.InfoWindowAdapter {

    private var mBundle: Bundle? = null
    private var mMvMap: TextureMapView? = null
    private lateinit var mapContainer: MapContainer
    private lateinit var mAMap: AMap
    private lateinit var mGeocodeSearch: GeocodeSearch
    private var Latitude = 0.0
    private var Longitude = 0.0
    internal var mBean: LpDetailsBean?=null
    private lateinit var nestSrcoll: NestedScrollView
    private var localList=ArrayList<Int>()
    private var position = 0
    private val nearbList=ArrayList<NearbyBean>()
    private val rimFragemt= ArrayList<Fragment>()

    private lateinit var mTilteAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mRvTilte:RecyclerView
    private var tilteSelectIndex = 0

    private var isRepetition=true
    private var requstCount=0
    private var localArray= arrayOf("公交地铁站","学校", "医院","餐饮","银行","商超")
    private var searchCity=""
    private val mapDataList= ArrayList<ArrayList<PoiItem>>()

    private fun onTabClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        tilteSelectIndex = position
        toggle(position)
        (mRvTilte.layoutManager  as CenterLayoutManager)
            .smoothScrollToPosition(mRvTilte,RecyclerView.State(),position)
        // Rebinds every tab after tilteSelectIndex changes.
        mTilteAdapter.notifyDataSetChanged()
    }

    fun toggle(index:Int) {
        // 滚动到该标签对应区块记录的位置
        position=index
        isRepetition=false
        // Stops any fling in progress so it doesn't fight the smooth scroll.
        nestSrcoll?.fling(0)
        // localList must hold one offset per tab, or this index throws.
        nestSrcoll.smoothScrollTo(0,localList[index])
    }

    fun initLocation(address: String){
        val query = GeocodeQuery(address, "")
        mGeocodeSearch =  GeocodeSearch(this)
        mGeocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, i: Int) {

            }
            // Only the first geocode match is used; a null or empty address list leaves the map at
            // its initial camera and no nearby searches run.
            override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {
                if (geocodeResult.geocodeAddressList != null &&
                    geocodeResult.geocodeAddressList.isNotEmpty()) {
                    searchCity = geocodeResult.geocodeAddressList[0].city
                    Latitude = geocodeResult.geocodeAddressList[0].latLonPoint.latitude
                    Longitude = geocodeResult.geocodeAddressList[0].latLonPoint.longitude
                    // Throws if mBean or its body is null when the result arrives.
                    val marker = mAMap.addMarker(MarkerOptions().position(LatLng(Latitude, Longitude)).title(mBean!!.body.buildName))
                    val cameraUpdate: CameraUpdate = CameraUpdateFactory.newCameraPosition(
                            CameraPosition(LatLng(Latitude, Longitude), 14f, 0f, 0f))// //中心点, 缩放级别, 倾斜角度, 角度    （目标位置, 缩放级别, 倾斜角 ,水平旋转角）
                    mAMap.moveCamera(cameraUpdate)
                    val uiSettings: UiSettings = mAMap.uiSettings
                    // The map is made static: zoom, pan, rotate and tilt are all disabled, and
                    // taps go to the map click listener instead.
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

        // Latitude and Longitude still hold their previous values here (0.0 on first use); the
        // camera is moved again once the geocode result comes back.
        val latLng = LatLng(Latitude, Longitude)
        val options = AMapOptions()
        options.camera(CameraPosition(latLng, 14f, 0f, 0f))
        mMvMap = TextureMapView(this@LpDetailsActivity,options)
        mAMap = mMvMap!!.map
        mAMap.setOnMarkerClickListener(this)
        mAMap.setInfoWindowAdapter(this)
        mMvMap!!.onCreate(mBundle)
        mapContainer.addView(mMvMap)
        // Tapping the map opens MapAddressActivity with the body as a Serializable extra; nothing
        // happens while mBean or its body is null.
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
                // Only code 1000 is handled; any other code leaves the map without a marker and
                // starts no nearby searches.
                if (code == 1000) {
                    searchCity = regeocodeResult.regeocodeAddress.city
                    // Coordinates come from the query point, not the resolved address, so the
                    // marker sits exactly on the given location.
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
     * Searches one category, localArray[requstCount], within 3000 metres of Latitude/Longitude. It
     * must run after the coordinates are set.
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
     * The map view only follows the activity lifecycle through these forwarded calls; mMvMap stays
     * null until one of the initLocation methods runs.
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
        // If the video player handles back itself, the activity stays open.
        if (Jzvd.backPress()) { return }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        if (null != mMvMap)
            mMvMap!!.onPause()
        // Releases every video player whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        if (null != mMvMap)
            mMvMap!!.onSaveInstanceState(outState)
    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        // A non-1000 code ends the chain: later categories are never searched and
        // initLocationServe is not reached.
        if (code!=1000)
            return
        result?.apply {
            val poiResult=pois
            // mapDataList and rimFragemt are filled in category order, so index i in each matches
            // localArray[i].
            mapDataList.add(poiResult)
            // nearbList must already hold an entry for each of the six categories, or this index
            // throws.
            nearbList[requstCount].count=poiResult.size
            rimFragemt.add(NearbyFragment.newInstance(poiResult,requstCount))
            // 依次搜索 localArray 中的下一类周边设施
            requstCount++
            if (requstCount<=5)
                // Searches run one at a time. After the sixth (requstCount becomes 6),
                // initLocationServe runs once.
                doSearchQuery(searchCity)
            else
                initLocationServe()
        }
    }

    fun updateMark(poit:ArrayList<PoiItem>) {
        poit.forEach {
            // The ImageView only serves as the marker bitmap source for fromView.
            val imageView = ImageView(this)
            imageView.setImageResource(R.drawable.mark_icon)
            mAMap.addMarker(MarkerOptions().position(LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude))
                        .title(it.title)
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromView(imageView))
            )
        }
    }


}
