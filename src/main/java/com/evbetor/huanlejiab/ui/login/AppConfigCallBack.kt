/*
 * Handles the version-config reply for LogoActivity: success stores the parsed VersionBean, marks
 * the reply as arrived and calls checkVersion again; an error shows the server's errorMsg as a
 * toast.
 */
package com.evbetor.huanlejiab.ui.login

import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.VersionBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.SPHelper
import com.evbetor.huanlejiab.util.net.MyCallBack

/**
 * 此文件用于存放AppConfigCallBack代码
 *
 */

class AppConfigCallBack(var activity: LogoActivity) :
    MyCallBack<String>(activity) {

    override fun onResponse(result: String?) {
        activity.mBean = New.parse(result, VersionBean::class.java)
        // The raw reply saved here is the value that checkIsFirstRun tests, so a stored reply
        // skips the statement popup on later launches.
        SPHelper.put("versionCode", result)
        activity.isResponse = true
        activity.checkVersion()
    }

    override fun onErrorResponse(result: String?) {
        val baseBean = New.parse(result, BaseBean::class.java)
        activity.showFailToast(baseBean.errorMsg)
    }
}
