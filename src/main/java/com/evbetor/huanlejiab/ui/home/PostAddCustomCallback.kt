/*
 * Handles the server's reply to saving the custom menu from MoreMenuActivity. Success shows a
 * toast and broadcasts the sent menuJson over EventBus; failure shows the server's errorMsg.
 */
package com.evbetor.huanlejiab.ui.home

import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.net.MyCallBack
import org.greenrobot.eventbus.EventBus

/**
 * Result of saving the custom home menu. menuJson is the menu as it was sent; on success it goes to
 * the home page as the "menuJson" event, which rebuilds its menu grid from it.
 */
class PostAddCustomCallback(private val activity: MoreMenuActivity, private val menuJson: String) :
    MyCallBack<String>(activity) {

    override fun onResponse(result: String?) {
        activity.showSuccessToast("保存成功")
        // Posted after the success toast, on the default EventBus, under the "menuJson" tag.
        EventBus.getDefault().post(EventMessage("menuJson", menuJson))
    }

    override fun onErrorResponse(result: String?) {
        val bean = New.parse(result, BaseBean::class.java)
        activity.showFailToast(bean.errorMsg)
    }
}
