/*
 * Redraws MapFindHouseActivity's map from a FindHouseBean response. It stores the body in mDatas,
 * clears the map, marks and centres on the activity's position, then adds the result markers
 * through updateMark.
 */
package com.evbetor.huanlejiab.ui.lp

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.FindHouseBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.net.MyCallBack

/**
 * 刷新地图数据
 */
class RefreshCallback(private val activity: MapFindHouseActivity) : MyCallBack<String?>(activity) {

    override fun onResponse(result: String?) {
        var bean: FindHouseBean? = New.parse(result, FindHouseBean::class.java)
        if (bean != null) {
            activity.mDatas = bean.body
            // Clearing comes first so that the markers added below are not removed along with the
            // old ones.
            activity.aMap!!.clear() //清理地图

            //添加marker
            activity.aMap!!.addMarker(MarkerOptions().position(LatLng(activity.latitude, activity.longitude!!)))

            // 定位
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    LatLng(activity.latitude, activity.longitude!!),
                    14f,0f,0f)
            )
            // The camera targets the same point at zoom 14, with tilt and bearing 0.
            activity.aMap!!.moveCamera(update)

            //添加marker
            activity.updateMark(activity.mDatas as java.util.ArrayList<FindHouseBean.BodyBean>)
            // updateMark above needs mDatas to be a java.util.ArrayList, or the cast throws; an
            // empty result still leaves the cleared map with only the position marker.
            if (activity.mDatas!!.isEmpty()) {
                activity.showFailToast("筛选范围内有0套房")
            }
        }
    }

    override fun onErrorResponse(result: String?) {
        var bean: BaseBean? = New.parse(result, BaseBean::class.java)
        activity.showFailToast(bean?.errorMsg ?: "请求失败")
    }
}
