package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.NetConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Also serves as the map's info window adapter: getInfoWindow builds the view and getInfoContents
 * returns the view from the latest getInfoWindow call.
 */
class LpDetailsActivity : BaseActivity(), PoiSearch.OnPoiSearchListener,
    AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {

    var infoWindow: View? = null // 自定义infowindow窗口
    private lateinit var ll_house: LinearLayout
    private lateinit var ll_location: LinearLayout
    private lateinit var mAMap: AMap
    private lateinit var mLlCustomer: LinearLayout
    private lateinit var mLlDatum: LinearLayout
    private lateinit var mLlLp: LinearLayout
    private lateinit var mLlRewardInfo: LinearLayout
    private lateinit var mLlRules: LinearLayout
    private lateinit var mLlSelling: LinearLayout
    private lateinit var mLlpInfo: LinearLayout
    private lateinit var mTilteAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * Scroll offset subtracted from each section's top so the title bar (40dp) does not cover the
     * section heading.
     */
    private var tiltHeight = DensityUtils.dp2px(40f)
    /**
     * Scroll targets, kept index-aligned with mTitles: localList[i] is where the tab mTitles[i]
     * scrolls to.
     */
    private var localList: MutableList<Int> = ArrayList()
    private var id = ""

    fun setLabeBg(tv: TextView, color: String) {
        val drawable = GradientDrawable()
        // A 13dp radius gives pill-shaped labels; Color.parseColor throws IllegalArgumentException
        // on an unparseable string such as "red1".
        drawable.cornerRadius = DensityUtils.dp2px(13f).toFloat()
        drawable.setColor(Color.parseColor(color))
        tv.setBackgroundDrawable(drawable)
    }

    /**
     * Runs on the posting thread; the "height" event rebuilds the tabs once section tops are known
     * after layout.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<Int>) {
        if (event.key == "height") {
            initTilteData()
        }
    }


    /**
     * post刷新界面
     */
    private fun postRefresh() { //获取楼盘详细信息
        val hashMap = HashMap<String, String>()
        hashMap["id"] = id
        // A logged-out user is sent an empty userId rather than no key.
        val uid = if (User.isLogin()) User.getInstance().userBean.id else ""
        hashMap["userId"] = uid
        X.get(NetConfig.LP_DETAILS, hashMap, PostRefreshCallback(this))
    }

    /**
     * 生成海报
     */
    private fun getPoster() {
        val hashMap = HashMap<String, String>()
        hashMap["buildId"] = id
        X.get(NetConfig.LP_SHARE, hashMap, PosterCallback(this))
    }

    // 将 str1 部分设置为较小的字号
    private fun setStyle(str: String, str1: String, tv: TextView) {
        val builder = SpannableString(str + str1)
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For str "120" and str1 "万", the smaller
        // size covers index 3 to 4, only "万".
        builder.setSpan(
            AbsoluteSizeSpan(DensityUtils.sp2px(13f)),
            str.length,
            (str + str1).length,
            33
        )
        tv.text = builder
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        val targetLat =
            marker!!.position.latitude
        val targetLng =
            marker.position.longitude
        val targetLatLng = LatLng(targetLat, targetLng)
        val mCameraUpdate = CameraUpdateFactory
            .newCameraPosition(
                CameraPosition(
                    targetLatLng,
                    14f, 0f, 0f
                )
            )
        // Fixed zoom 14 with no tilt or bearing, whatever the current camera was.
        mAMap.moveCamera(mCameraUpdate)
        marker.showInfoWindow()
        // Returning true consumes the click so the map's default marker handling does not run as
        // well.
        return true
    }

    override fun getInfoContents(marker: Marker?): View {
        return infoWindow!!
    }

    override fun getInfoWindow(marker: Marker?): View { //如果想修改自定义Infow中内容
        infoWindow = layoutInflater.inflate(R.layout.info_display, null)
        val tvTilte = infoWindow!!.findViewById<View>(R.id.tv_tilte) as TextView
        tvTilte.text = marker!!.title
        return infoWindow!!
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {}

    fun EmptyShowView(): View {
        return U.getView(R.layout.layout_list_emptys)
    }

    private fun showPopup(phone: String) {
        val materialPopup =
            MaterialPopup(this)
        materialPopup.setTitle("拨打电话")
        materialPopup.setMessage(phone)
        materialPopup.setPositiveButton(
            "立即拨打"
        ) { view ->
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            startActivity(intent)
            materialPopup.dismiss()
        }
        materialPopup.setNegativeButton(
            "取消"
        ) { view -> materialPopup.dismiss() }
        materialPopup.showPopupWindow()
    }

    private fun isLayoutShow(view: LinearLayout): Boolean {
        return view.visibility == View.VISIBLE
    }

    // 根据各模块是否显示，生成标题列表及对应的滚动位置
    private fun initTilteData() {
        val showList = ArrayList<Boolean>()
        showList.add(isLayoutShow(mLlLp))
        showList.add(isLayoutShow(mLlRewardInfo))
        showList.add(isLayoutShow(mLlRules))
        showList.add(isLayoutShow(mLlCustomer))
        showList.add(isLayoutShow(mLlpInfo))
        showList.add(isLayoutShow(mLlDatum))
        showList.add(isLayoutShow(mLlSelling))
        showList.add(isLayoutShow(ll_house))
        showList.add(isLayoutShow(ll_location))
        // Order must match showList and wzList; index i in all three lists is the same section.
        val titleList = mutableListOf(
            "楼盘介绍", "奖励信息", "带客规则", "目标客户", "楼盘信息",
            "楼盘资料", "楼盘卖点", "户型介绍", "位置信息"
        )
        val wzList = arrayListOf(
            mLlLp.top - tiltHeight,
            mLlRewardInfo.top - tiltHeight,
            mLlRules.top - tiltHeight,
            mLlCustomer.top - tiltHeight,
            mLlpInfo.top - tiltHeight,
            mLlDatum.top - tiltHeight,
            mLlSelling.top - tiltHeight,
            ll_house.top - tiltHeight,
            ll_location.top - tiltHeight
        )
        // Cleared first so repeated "height" events replace the tabs instead of appending
        // duplicates.
        if (localList.isNotEmpty()) {
            localList.clear()
        }
        if (mTitles.isNotEmpty()) {
            mTitles.clear()
        }
        // Hidden sections are skipped, e.g. with only mLlLp and mLlRules shown the tabs are
        // "楼盘介绍", "带客规则".
        for (i in 0 until showList.size) {
            if (showList[i]) {
                mTitles.add(titleList[i])
                localList.add(wzList[i])
            }
        }
        mTilteAdapter.notifyDataSetChanged()
    }

    private fun getDateToString(milSecond: Long): String {
        val date = Date(milSecond)
        // Formats in the device's default time zone, so the same milliseconds can give a different
        // day elsewhere.
        val format = SimpleDateFormat("yyyy年MM月dd日")
        return format.format(date)
    }
}
