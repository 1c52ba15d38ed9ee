/*
 * Shows a remote document, image or web page whose address and title come in as intent extras.
 * onCreate picks a path by the URL's extension. Office files, PDFs and images are first downloaded
 * into the public Downloads folder through X.down, then opened in a TbsReaderView or a zoomable
 * image view added to frameLayout. Anything else loads in the WebView, which also starts a
 * download that opens no viewer. The downloaded File is kept in dowFile, and the share button acts
 * only after a download has succeeded.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsReaderView
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.util.FileUtils
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.X
import org.xutils.common.Callback
import java.io.File
import java.net.URLDecoder
import java.util.Locale

class PreviewWebActivity : BaseActivity() {
    lateinit var mWebView: WebView
    private lateinit var frameLayout: FrameLayout
    private var url: String = ""
    private var tilte: String = ""
    private var readerView: TbsReaderView? = null
    private var dowFile: File? = null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web_preview)
        // Both extras are assigned to non-null Strings, so a missing extra fails here at runtime;
        // url drives the type choice and the download name, tilte only the title.
        this.url = intent.getStringExtra("url")
        this.tilte = intent.getStringExtra("tilte")
        initView()
        // Type "1" means a document for the reader view and "2" an image; e.g. ".../a.PDF" yields
        // "pdf" and takes branch "1", while ".../page.html" yields "html" and loads in the
        // WebView.
        if (getFileType(
                url
            ) == "pdf" || getFileType(url) == "docx" || getFileType(
                url
            ) == "xls" || getFileType(url) == "doc" || getFileType(url) == "xlsx"
        ) {
            DowloadFile("1")
        } else if (getFileType(url) == "jpg" || getFileType(url) == "png" || getFileType(
                url
            ) == "jpeg"
        ) {
            DowloadFile("2")
        } else {
            initData(url)
        }

    }


    /**
     * Must run before initData, which relies on mWebView being assigned; the settings fit pages to
     * the screen and allow zoom, and LOAD_NO_CACHE makes each load fetch fresh content.
     */
    private fun initView() {
        setLeft()
        setTitle(tilte)
        setRightRes(R.drawable.ic_share)
        frameLayout = findViewById(R.id.frameLayout)
        mWebView = findViewById(R.id.web_view)
        mWebView.settings.javaScriptEnabled = true
//支持内容重新布局
        mWebView.settings.useWideViewPort = true
//支持内容重新布局
        mWebView.settings.loadWithOverviewMode = true
//        缩放
        mWebView.settings.setSupportZoom(true)
        mWebView.settings.builtInZoomControls = true
//        支持自动适应大小
        mWebView.settings.useWideViewPort = true
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Shares only once a download has finished; before that, or if it never succeeds, the tap does
     * nothing beyond the base class handling.
     */
    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        dowFile?.let {
            shareSystem(it)
        }
    }

    private fun initData(url: String) {
        mWebView.loadUrl(url)
//        支持android url控制
        mWebView.webViewClient = object : WebViewClient() {
            // Only http and https links are reloaded in this same WebView; other schemes return
            // false and get the default handling.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    //拦截请求url
                    mWebView.stopLoading()
                    view.loadUrl(url)
                    return true
                }
                return false
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Any SSL error cancels the load, so a page with a certificate problem does not
                // show.
                handler.cancel()
            }

            //默认的webview不会重定向，
            // 要让webview重定向则复写WebViewClient类的shouldOverrideUrlLoading方法
        }
        // An empty type downloads the page URL into dowFile so it can be shared, but opens no
        // viewer.
        DowloadFile("")
    }


    /**
     * Called from the download callback with the saved file's path; type "1" opens it as a
     * document, any other value as an image.
     */
    private fun openFile(path: String, type: String) {
        if (type == "1") {
            val bundle = Bundle()
            bundle.putString("filePath", path)
            bundle.putString(
                "tempPath",
                Environment.getExternalStorageDirectory().toString() + File.separator + "temp"
            )
            readerView = TbsReaderView(
                this
            ) { p0, p1, p2 -> }
            // preOpen checks by extension whether the reader view can show this file; if not, the
            // file goes to QbSdk.openFileReader instead, though the reader view is still added to
            // the layout.
            val preOpen = readerView!!.preOpen(getFileType(path), false)
            L.e("-----------${preOpen}-----------")
            if (preOpen) {
//加载文件
                readerView!!.openFile(bundle)
            } else {
                openOtherFile(path)
            }
            frameLayout.addView(readerView)
        } else {
            val mCoc = SubsamplingScaleImageView(this)
            mCoc.setImage(ImageSource.uri(path))
            frameLayout.addView(mCoc)
        }

    }

    /**
     * Opens the file outside this layout through QbSdk, with a style map that sets the top bar
     * colour; the callback only logs the result string.
     */
    private fun openOtherFile(path: String) {
        val bar = HashMap<String, String>()
        bar.put("style", "1")
        bar.put("local", "false")
        //设置topbar的背景色
        bar.put("topBarBgColor", "#ff8b3d")
        QbSdk.openFileReader(
            this,
            path,
            bar
        ) { s -> L.e(s) }
    }

    private fun getFileType(paramString: String): String {
        if (TextUtils.isEmpty(paramString)) {
            return ""
        }
        val i = paramString.lastIndexOf('.')
        if (i <= -1) {
            return ""
        }
        return paramString.substring(i + 1).lowercase(Locale.getDefault())
    }

    /**
     * Saves url into the Downloads directory under the last path segment of the decoded URL,
     * replacing any file of that name, then opens it on success unless fileType is empty.
     */
    private fun DowloadFile(fileType: String) {
        val path: String = Environment.getExternalStorageDirectory().toString() +
                File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;
        val dir = File(path);

        if (!dir.exists()) {

            // mkdir creates only the Downloads folder itself, not any missing parent.
            dir.mkdir();
        }
        val s: String = URLDecoder.decode(url, "UTF-8")
        val fileName = s.substring(s.lastIndexOf("/"))
        val file = File(path, fileName)
        // An old copy is deleted first, so the download writes a fresh file.
        if (file.exists()) {
            FileUtils.deleteFile(file)
        }
        X.down(url, file.path, null, object : Callback.ProgressCallback<File> {
            override fun onSuccess(result: File) {
                // Stored before anything is opened, so sharing also works for plain web pages,
                // where nothing is opened.
                dowFile = result;
                if (fileType != "") {
                    openFile(result.path, fileType);

                }
            }

            // Failure, cancellation and progress are ignored, so dowFile stays null and no viewer
            // appears.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onWaiting() {
            }

            override fun onStarted() {
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {

            }

        })


    }

    /**
     * readerView exists only after a type "1" download has opened it, while mWebView is always
     * assigned in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (readerView != null) {
            readerView!!.onStop();
        }
        mWebView.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the WebView's history and closes the activity only when
            // there is none.
            if (mWebView.canGoBack()) {
                mWebView.goBack()
                return true;
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun shareSystem(file: File?) {
        if (file == null) return
        val urlDecoder = URLDecoder.decode(file.path, "UTF-8")
        val uri = Uri.fromFile(file)
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        L.e("uri:$uri")
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Assigning flags replaces the two grant flags added above, leaving only
        // FLAG_ACTIVITY_NEW_TASK.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        // The MIME type follows the extension, and any other extension returns without showing the
        // chooser; since getFileType lowercases, "mp4" already covers "MP4".
        when (getFileType(file.path)) {
            "png", "jpg", "jpeg", "gif" -> shareIntent.type = "image/*"
            "mp4", "MP4", "mov", "avi" -> shareIntent.type = "video/*"
            "pdf", "docx", "xls", "doc", "xlsx" -> shareIntent.type = "*/*"
            else -> return
        }
        startActivity(Intent.createChooser(shareIntent, "分享到："))
    }
}
