/*
 * Handles the registration reply for PerfectInformationActivity: on success it records the login,
 * hides the keyboard, opens MainActivity, logs a stats event and closes the form; on error it
 * shows the server message as a toast.
 */
package com.evbetor.huanlejiab.ui.login

import android.content.Intent
import com.baidu.mobstat.StatService
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.ui.MainActivity
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.net.MyCallBack
import java.util.HashMap

/**
 * 此文件用于存放RegisterCallBack代码
 *
 */

class RegisterCallBack(var activity: PerfectInformationActivity) :
    MyCallBack<String>(activity) {

    override fun onResponse(result: String?) {
        activity.showSuccessToast("注册成功")
        User.login(result) // 记录登陆状态

        if (activity.mEtName.isFocused) {
            K.closeKeybord(activity.mEtName, activity)
        }

        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and closes the activities
        // above it, instead of stacking a second one.
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        val hashMap: HashMap<String, String> = HashMap()
        // The stats event carries the phone from the intent (none on the WeChat path).
        hashMap["phone"] = activity.phone.orEmpty()
        StatService.onEvent(activity, "ImproveUserInfo", "补全用户信息", 1, hashMap)
        activity.finish()

    }

    override fun onErrorResponse(result: String?) {
        val baseBean = New.parse(result, BaseBean::class.java)
        // Reads message here, while the LogoActivity callbacks read errorMsg from the same
        // BaseBean.
        activity.showFailToast(baseBean.message)
    }
}
