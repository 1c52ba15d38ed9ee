/*
 * Handles a refresh response for GmLpActivity. It replaces mBean and mTempDatas, calls
 * refreshData, and flags load-more complete when the page is full. The refresh indicator is
 * cleared on success and on error.
 */
package com.evbetor.huanlejiab.ui.home

import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.LpListBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.net.MyCallBack

class GmLpRefreshCallback(private val activity: GmLpActivity) : MyCallBack<String>(activity) {
    override fun onResponse(result: String) {
        activity.mBean = New.parse(result, LpListBean::class.java)
        activity.mTempDatas = activity.mBean.body
        activity.refreshData()
        val size = activity.mTempDatas.size
        // Example: with pageSize 10, a 10-item page sets the flag, while a 7-item page leaves it
        // as parsed.
        if (size == activity.mBean.pageSize) {
            activity.mBean.setLoadMoreComplete(true)
        }
        // This is cleared in both callbacks, so the spinner never stays stuck after a response.
        activity.mRfSrl.isRefreshing = false
    }

    override fun onErrorResponse(result: String) {
        val bean =
            New.parse(result, BaseBean::class.java)
        activity.showFailToast(bean.errorMsg)
        activity.mRfSrl.isRefreshing = false
    }
}
