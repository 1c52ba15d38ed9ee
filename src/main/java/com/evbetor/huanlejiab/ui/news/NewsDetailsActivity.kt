/*
 * Shows a news article in a web view while fetching the article's details from the server to
 * enable sharing. onCreate reads the "title" and "id" extras, starts the detail request, binds the
 * views, then loads the page at NEWS_URL with the id appended. The parsed NewsDetailsBean in
 * newsBean is shared between the response callback, which reveals the share icon, and the icon's
 * click handler, which hands it to NewsDetailsShareActivity. Page scripts reach the activity
 * through the "jsToAndroid" bridge, and the back key walks web history before leaving.
 */
package com.evbetor.huanlejiab.ui.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView

import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.NewsDetailsBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.ClueSucceedPopup
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.web.ProgressWebView

import java.io.Serializable

class NewsDetailsActivity : BaseActivity() {
    private var url: String? = NetConfig.NEWS_URL
    private var id = ""
    private var titles: String? = null
    private lateinit var mWebView: ProgressWebView
    lateinit var mImgShare: ImageView
    var newsBean: NewsDetailsBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web)
        titles = getIntent().getStringExtra("title")
        // The "id" extra is required here; it keys both the detail request and the page URL.
        id = getIntent().getStringExtra("id")!!
        postRefresh()
        initView()
        initData()
    }

    private fun postRefresh() {
        val map = HashMap<String, String>()
        map["id"] = id
        // Logged-out users still send the userId key, just with an empty value.
        val userId: String = if (User.isLogin()) {
            User.getInstance().getUserBean().getId()
        } else {
            ""
        }
        map["userId"] = userId
        X.get(NetConfig.FIND_DEATILS, map, object : MyCallBack<String?>(this) {
            override fun onResponse(result: String?) {
                newsBean = New.parse(result, NewsDetailsBean::class.java)
                // Only a parsed bean with a non-null body makes the share icon visible; otherwise
                // it keeps the visibility the layout gives it.
                if (newsBean != null) {
                    if (newsBean!!.getBody() != null) {
                        mImgShare.setVisibility(View.VISIBLE)
                    }
                }
            }

            override fun onErrorResponse(result: String?) {
                // The error body is parsed as a BaseBean so the server's own message is shown in
                // the toast.
                val bean: BaseBean = New.parse(result, BaseBean::class.java)
                this@NewsDetailsActivity.showFailToast(bean.getErrorMsg())
            }
        })
    }

    private fun initView() {
        setTitle("资讯详情")
        mWebView = findViewById(R.id.web_view)
        // Registered before any page is loaded, so scripts on the first page can already call
        // sendMsg.
        mWebView.addJavascriptInterface(MyJavascriptInterface(this), "jsToAndroid")
        mImgShare = findViewById(R.id.img_share)
        // Clicks do nothing until the detail response has produced a bean with a body; the bean
        // travels as the Serializable extra "mbean".
        mImgShare.setOnClickListener(View.OnClickListener {
            if (newsBean != null) {
                if (newsBean!!.getBody() != null) {
                    val intent = Intent(
                        this@NewsDetailsActivity,
                        NewsDetailsShareActivity::class.java
                    )
                    intent.putExtra("mbean", newsBean as Serializable?)
                    startActivity(intent)
                }
            }
        })
    }

    private fun initData() {
        L.e("url >" + url + id)
        // The id is appended directly with no separator, so the page address is NEWS_URL followed
        // immediately by the id.
        mWebView.loadUrl(url + id) //加载url
        //使用WebView加载显示url
        mWebView.setWebViewClient(object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // Returning false leaves non-http(s) schemes to the web view's default handling;
                // http(s) links are reloaded in this same view and reported as handled.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return false
                }
                mWebView.stopLoading()
                // 使用WebView加载显示url
                view.loadUrl(url)
                //返回true
                return true
            }

            // Any certificate error cancels the load instead of proceeding.
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Reject pages whose certificate fails validation
                handler.cancel()
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With web history the key steps back in the page; otherwise the activity's default back
        // handling runs.
        return if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) { //表示按返回键 时的操作
            mWebView.goBack(); //后退
            true; //已处理
        } else super.onKeyDown(keyCode, event)
    }

    inner class MyJavascriptInterface {
        /**
         * Stored but unused: sendMsg works through the outer activity instead.
         */
        private var context: Context? = null

        constructor() {}
        constructor(mContext: Context) : this() {
            context = mContext
        }

        @JavascriptInterface
        fun sendMsg(code: Int, msg: String) {
            // Bridge methods run off the UI thread, so showing the popup is posted to it; codes
            // other than 201 are ignored, and dismissing via the popup's callback finishes the
            // activity.
            if (code == 201) runOnUiThread {
                val popup = ClueSucceedPopup(
                    this@NewsDetailsActivity,
                    "该内容暂不可查看!",
                    "",
                    ClueSucceedPopup.CallBack { finish() }
                )
                popup.showPopupWindow()
            }
        }


    }


}
