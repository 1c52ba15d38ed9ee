/*
 * Shows one design plan in a web view. The id, title and type come from the launching intent, and
 * the id is logged as a "plan" statistics event. The type picks which of two page addresses is
 * loaded. The page calls back through a JavaScript bridge named jsToAndroid, and a 412 message
 * opens a popup whose callback finishes the activity.
 */
package com.evbetor.huanlejiab.ui.lp

import android.os.Bundle
import android.webkit.JavascriptInterface
import com.baidu.mobstat.StatService
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.ClueSucceedPopup
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.web.ProgressWebView
import java.util.HashMap

class PlanDetailsActivity : BaseActivity() {

    private lateinit var mWebView: ProgressWebView

    private var mTitle = ""
    private var mId = ""
    private var type = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_plan_details)
        // These extras must be read before initView, because the page address is built from mId
        // and type.
        mId = intent.getStringExtra("id")
        mTitle = intent.getStringExtra("title")
        type = intent.getStringExtra("type")
        initView()
        val map = HashMap<String, String>()
        map["plan_id"] = mId
        StatService.onEvent(this, "plan", "设计方案", 1, map)

    }

    private fun initView() {
        setLeft()
        setTitle(mTitle)
        mWebView = findViewById(R.id.web_view)
        // Type "mini" builds the planner address from the plan id, the current user's id and the
        // current millis as t. Any other type appends id and type to NetConfig.PLANBOOK_URL, so id
        // 7 with type "a" gives PLANBOOK_URL?id=7&type=a.
        val s =
            if (type == "mini") "https://planner.example/soft-program/index.html#/?gkdId=$mId&userId=" + User.getInstance().userBean.id + "&t=" + System.currentTimeMillis() else NetConfig.PLANBOOK_URL + "?id=" + mId + "&type=" + type
        mWebView.loadUrl(s)
        L.e(s)
        mWebView.addJavascriptInterface(MyJavascriptInterface(), "jsToAndroid")
    }


    inner class MyJavascriptInterface {
        // Called from the page's JavaScript; code 412 shows the clue popup, which closes this screen
        @JavascriptInterface
        fun sendMsg(code: Int, msg: String) {
            // Bridge methods are not called on the main thread, so the popup is posted with
            // runOnUiThread. Codes other than 412 are only logged.
            if (code == 412) runOnUiThread {
                ClueSucceedPopup(
                    this@PlanDetailsActivity,
                    msg,
                    ""
                ) { finish() }.showPopupWindow()
            }

            L.e("--------$code----$msg------")
        }
    }
}
