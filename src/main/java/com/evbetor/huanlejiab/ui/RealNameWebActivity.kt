/*
 * Sets up the X5 WebView with JavaScript, DOM storage and file access, shows load progress in a
 * bar, and answers the page's file inputs. On a file request, the web view's callback and the
 * camera target URI are saved in fields, and the camera or the page's own picker is started.
 * onActivityResult later answers that callback and clears it, and these two fields are the only
 * state shared between the steps. The back key walks the web history before leaving the activity.
 */
package com.evbetor.huanlejiab.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.util.CropUtils
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Hosts the real-name (face) verification page of the "url" extra. The page may use the camera
 * (the caller has asked for the permission) and pick or shoot photos. Leaving through
 * BaseActivity.onBackPressed tells VerifiedActivity to check the status again.
 */
class RealNameWebActivity : BaseActivity() {
    private lateinit var mWebView: WebView
    private lateinit var mPbWeb: ProgressBar
    /**
     * Holds the callback of the one open file request. Each callback must be answered once, with a
     * value or null, and then dropped.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Non-null only while a camera capture is pending. It tells onActivityResult where the photo
     * was written.
     */
    private var cameraUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web_page)
        setLeft()
        setTitle("实名认证")
        mPbWeb = findViewById(R.id.pb_web)
        mWebView = findViewById(R.id.web_view)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.allowFileAccess = true
        // Lets the page start media playback, such as a camera preview, without a tap first.
        mWebView.settings.mediaPlaybackRequiresUserGesture = false
        mWebView.webViewClient = WebViewClient()
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                mPbWeb.progress = newProgress
                // The bar hides once progress reaches 100 and shows again when a new load reports
                // less.
                mPbWeb.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                request.grant(request.resources)
            }

            override fun onShowFileChooser(
                webView: WebView,
                callback: ValueCallback<Array<Uri>>,
                params: WebChromeClient.FileChooserParams
            ): Boolean {
                // Any earlier callback still waiting is answered with null first, so replacing it
                // never leaves a request unanswered.
                filePathCallback?.onReceiveValue(null)
                filePathCallback = callback
                // When the input asks for capture, the camera is told to write to cameraUri via
                // EXTRA_OUTPUT. Otherwise the picker intent the web view built for this input is
                // used.
                val chooser = if (params.isCaptureEnabled) {
                    cameraUri = CropUtils.buildUri()
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                } else {
                    // Cleared so that onActivityResult reads the picker's result and not a URI
                    // left from an earlier capture.
                    cameraUri = null
                    params.createIntent()
                }
                return try {
                    startActivityForResult(chooser, REQUEST_FILE)
                    true
                } catch (e: ActivityNotFoundException) {
                    // No app can handle the intent. The callback is dropped, and false tells the
                    // web view that no chooser was opened.
                    filePathCallback = null
                    false
                }
            }
        }
        // A missing extra loads the empty string.
        mWebView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes belong to super or to other callers and are left alone.
        if (requestCode != REQUEST_FILE) return
        // A cancelled result answers null, a camera result answers the one saved URI, and any
        // other result goes through parseResult. For example, a photo taken with cameraUri set
        // gives an array with just that URI.
        val result: Array<Uri>? = when {
            resultCode != Activity.RESULT_OK -> null
            // The camera writes to the EXTRA_OUTPUT location and its data Intent need not carry
            // the image. The URI saved in onShowFileChooser is therefore the result.
            cameraUri != null -> arrayOf(cameraUri!!)
            else -> WebChromeClient.FileChooserParams.parseResult(resultCode, data)
        }
        filePathCallback?.onReceiveValue(result)
        // Cleared so that the next chooser never answers this callback a second time.
        filePathCallback = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key first steps back through the page's history. Only when the history is empty
        // does it fall through to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy, so it is released while the activity
        // is still being torn down.
        mWebView.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Only has to differ from the other request codes this activity passes to
         * startActivityForResult.
         */
        private const val REQUEST_FILE = 1001
    }
}
