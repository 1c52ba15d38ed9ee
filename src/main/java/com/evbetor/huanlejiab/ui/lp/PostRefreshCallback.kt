/*
 * Handles the listing-detail reply for LpDetailsActivity: a parsed bean with a body is stored on
 * the activity and initData renders it. An error either blocks the listing with a popup (code 201)
 * or shows a toast.
 */
package com.evbetor.huanlejiab.ui.lp

import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.popup.ClueSucceedPopup
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.net.MyCallBack

/**
 * 楼盘详情: mBean is set before initData, which reads it.
 */
class PostRefreshCallback(private val activity: LpDetailsActivity) : MyCallBack<String>(activity) {

    override fun onResponse(result: String) {
        val bean = New.parse(result, LpDetailsBean::class.java)
        // A reply without a body leaves the activity's earlier mBean and screen unchanged.
        if (bean?.body == null) return
        activity.mBean = bean
        activity.initData()
    }

    override fun onErrorResponse(result: String) {
        val baseBean = New.parse(result, BaseBean::class.java)
        // Code 201: the listing may not be viewed; closing the popup closes the screen.
        if (baseBean.code != null && baseBean.code == 201) {
            ClueSucceedPopup(activity, "该内容暂不可查看!", "",
                ClueSucceedPopup.CallBack { activity.finish() }).showPopupWindow()
            return
        }
        // Any other error, including a null code, only shows baseBean.message and leaves the
        // screen open.
        activity.showFailToast(baseBean.message)
    }
}
