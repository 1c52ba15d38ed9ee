/*
 * Handles the visit-count report that LogoActivity.postAppConfig sends for logged-in users: an
 * error shows the server's errorMsg as a toast, and a successful reply is ignored.
 */
package com.evbetor.huanlejiab.ui.login

import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.net.MyCallBack

/**
 * 此文件用于存放UpdateTimesCallBack代码
 *
 */

class UpdateTimesCallBack(var activity: LogoActivity) :
    MyCallBack<String>(activity) {

    override fun onErrorResponse(result: String?) {
        val baseBean = New.parse(result, BaseBean::class.java)
        activity.showFailToast(baseBean.errorMsg)
    }

    override fun onResponse(result: String?) {

    }
}
