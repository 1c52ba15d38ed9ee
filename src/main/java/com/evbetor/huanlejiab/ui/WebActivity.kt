/*
 * Loads one web page from intent extras into a Tencent SDK WebView, with a progress bar, and keeps
 * navigation inside that view. onCreate sets up the settings and both clients before loadUrl, so
 * the first load already runs with JavaScript and DOM storage and reports its progress. onKeyDown
 * and onDestroy rely on mWebView having been assigned in onCreate.
 */
package com.evbetor.huanlejiab.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Shows the web page of the "url" extra under the "title" extra. Links open in the same view and
 * Back steps through the page history first.
 */
class WebActivity : BaseActivity() {
    private lateinit var mWebView: WebView
    private lateinit var mPbWeb: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web_page)
        setLeft()
        setTitle(intent.getStringExtra("title") ?: "")
        mPbWeb = findViewById(R.id.pb_web)
        mWebView = findViewById(R.id.web_view)
        // JavaScript and DOM storage let script-driven pages run; wide viewport with overview mode
        // first fits a wide page to the screen width.
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.useWideViewPort = true
        mWebView.settings.loadWithOverviewMode = true
        // A plain WebViewClient makes clicked links load in this view instead of being handed to
        // another app.
        mWebView.webViewClient = WebViewClient()
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                mPbWeb.progress = newProgress
                // The bar hides at 100 and shows again when a later navigation reports lower
                // progress, for example 30 after a link tap.
                mPbWeb.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        mWebView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only while the page has history; on the first page it falls through to
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Releases the WebView before super.onDestroy, while the activity is still in place.
        mWebView.destroy()
        super.onDestroy()
    }
}
