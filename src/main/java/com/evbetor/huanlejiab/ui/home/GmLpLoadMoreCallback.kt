/*
 * Handles a load-more page for GmLpActivity. On success it stores the page body in mTempDatas,
 * marks load-more complete and calls loadMoreData. On failure it marks load-more failed and toasts
 * the error.
 */
package com.evbetor.huanlejiab.ui.home

import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.LpListBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.net.MyCallBack

class GmLpLoadMoreCallback(private val activity: GmLpActivity) : MyCallBack<String>(activity) {
    override fun onResponse(result: String) {
        val bean =
            New.parse(result, LpListBean::class.java)
        // The new page is stored before loadMoreData is called.
        activity.mTempDatas = bean.body
        activity.mAdapter.loadMoreModule.loadMoreComplete()
        activity.loadMoreData()
    }

    override fun onErrorResponse(result: String) {
        val bean =
            New.parse(result, BaseBean::class.java)
        activity.mAdapter.loadMoreModule.loadMoreFail()
        activity.showFailToast(bean.errorMsg)
    }
}
