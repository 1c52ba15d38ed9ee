/*
 * Receives the share-poster reply for LpDetailsActivity and opens SharePicPopup with the listing
 * data and a cover URL.
 */
package com.evbetor.huanlejiab.ui.lp

import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.ShareLpBean
import com.evbetor.huanlejiab.popup.SharePicPopup
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.net.MyCallBack

/**
 * 生成海报: shows the poster popup; the share button works again once the answer is in.
 */
class PosterCallback(private val activity: LpDetailsActivity) : MyCallBack<String>(activity) {

    override fun onResponse(result: String) {
        // isCheck is reset before any early return, on both paths, so a reply without a body still
        // frees the share button.
        activity.isCheck = true
        val body = New.parse(result, ShareLpBean::class.java)?.body ?: return
        // lpUrl may be a "[a, b]" list string like the listing's images; the first is the cover.
        val imgUrl = body.lpUrl?.removePrefix("[")?.removeSuffix("]")?.split(",")?.first()?.trim()
        // For an lpUrl of "[a.jpg, b.jpg]" the popup gets a.jpg; a plain URL stays whole, and a
        // null lpUrl passes null.
        SharePicPopup(activity, imgUrl, body).showPopupWindow()
    }

    override fun onErrorResponse(result: String) {
        activity.isCheck = true
        activity.showFailToast(New.parse(result, BaseBean::class.java).errorMsg)
    }
}
