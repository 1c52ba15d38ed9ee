/*
 * Builds a news share card from the NewsDetailsBean passed in the "mbean" intent extra and sends
 * it through the WeChat SDK. onCreate reads the bean, then initView binds the views, fills the
 * title and description, starts two Glide loads and wires the two buttons. Each load sets its own
 * flag when it finishes or fails, and both buttons do nothing until flag1 and flag2 are true. One
 * button sends a mini program card with a scaled drawable thumbnail. The other draws the card view
 * into mBitmap, writes it to a PNG in the gallery and sends that image to the timeline.
 */
package com.evbetor.huanlejiab.ui.news

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hjq.toast.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.evbetor.huanlejiab.App
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.NewsDetailsBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.T
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.view.RoundImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 分享页面
 * */
class NewsDetailsShareActivity : BaseActivity() {


    private lateinit var mShareView: LinearLayout
    private lateinit var mImgView: RoundImageView
    private lateinit var mIvCode: ImageView
    private lateinit var mTvTilte: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvWx: TextView
    private lateinit var mTvpyq: TextView
    /**
     * Capture of mShareView made by createBitmapFromView; shareWX reuses it on later taps until it
     * is recycled and set back to null.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Last file written by saveBmp2Gallery(true); once set, shareWX passes its path instead of
     * building a thumbnail.
     */
    private var mFile: File? = null

    /**
     * Set once the poster has loaded or failed to load, or at once when there is no poster URL;
     * both share buttons wait for it.
     */
    private var flag1 = false
    /**
     * Same role as flag1 for the wx_url image shown in mIvCode.
     */
    private var flag2 = false

    private var mBean: NewsDetailsBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_news_details_share)
        // If the extra is missing, mBean stays null, initData skips everything, and both flags
        // stay false, so neither button ever acts.
        mBean = intent.getSerializableExtra("mbean") as NewsDetailsBean?
        initView()
    }


    private fun initView() {
        setLeft()
        setTitle("资讯分享")
        mShareView = findViewById(R.id.share_view)
        mImgView = findViewById(R.id.img_view)
        mIvCode = findViewById(R.id.iv_code)
        mTvTilte = findViewById(R.id.tv_tilte)
        mTvContent = findViewById(R.id.tv_content)
        mTvWx = findViewById(R.id.tv_wx)
        mTvpyq = findViewById(R.id.tv_pyq)
        // initData must run after the findViewById calls, because its Glide callbacks write into
        // mImgView and mIvCode.
        initData()
        initOnClick()
    }

    private fun initData() {
        mBean?.let {
            val body = it.body
            // A null or empty title becomes "", so the TextView never shows the text "null".
            mTvTilte.text = if (body.title.isNullOrEmpty()) "" else body.title
            mTvContent.text = if (body.textDescription.isNullOrEmpty()) "" else body.textDescription
            // Both the success and failure callbacks set the flag, so a broken URL still unlocks
            // the buttons; only the image stays empty.
            if (!body.posterUrl.isNullOrEmpty()) {
                Glide.with(this)
                    .asBitmap()
                    .load(body.posterUrl)
                    .dontAnimate()
                    .centerCrop()
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            mImgView.setImageBitmap(resource)
                            flag1 = true
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            flag1 = true
                        }
                    })
            } else {
                flag1 = true
            }

            if (!body.wx_url.isNullOrEmpty()) {
                Glide.with(this)
                    .asBitmap()
                    .load(body.wx_url)
                    .dontAnimate()
                    .centerCrop()
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            mIvCode.setImageBitmap(resource)
                            flag2 = true
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            flag2 = true
                        }
                    })
            } else {
                flag2 = true
            }

        }
    }

    private fun initOnClick() {
        mTvWx.setOnClickListener {
            // This check runs before the flag test, so the message appears even while the images
            // are still loading.
            if (!U.isWeixinAvilible()) {
                T.toast("尚未安装微信，无法分享哦")
                return@setOnClickListener
            }
            // Taps are ignored until both images have loaded or failed to load, so the mini program
            // card never waits on them.
            if (flag1 && flag2) {
                // Safe to force-unwrap here because the flags can only be true when initData ran
                // with a non-null mBean.
                val title = mBean!!.body.title
                shareMiniProgramObject(
                    title, "/pages/index/index?invitedCode=", R.drawable.ic_zx_share_xcx
                )
            }
        }

        mTvpyq.setOnClickListener {
            if (flag1 && flag2) {
                shareWX()
            }
        }
    }


    /**
     * 截取View转成Bitmap
     */
    fun createBitmapFromView(view: View) {
        view.clearFocus()
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        mBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        if (null != mBitmap) {
            val canvas = Canvas(mBitmap!!)
            // Fills the bitmap with colour 0, which is fully transparent, before the view draws
            // over it.
            canvas.drawColor(0)
            view.draw(canvas)
            // Detaches the canvas so that only mBitmap keeps a reference to the pixels.
            canvas.setBitmap(null)
        }
    }

    /**
     * 保存图片至相册
     */
    fun saveBmp2Gallery(flag: Boolean) {
        // 首先保存图片
        val appDir = File(
            Environment.getExternalStorageDirectory()
                .absolutePath + File.separator + Environment.DIRECTORY_PICTURES, "hljb"
        )
        if (!appDir.exists()) {
            // mkdir creates only the last folder, "hljb", and relies on the Pictures folder
            // already existing.
            appDir.mkdir()
        }
        var fos: FileOutputStream? = null
        var file: File? = null
        try {
            // The millisecond prefix gives each save its own name, such as the current millis
            // followed by "share.png".
            file = File(appDir, System.currentTimeMillis().toString() + "share.png")
            val fileName = file.toString()
            fos = FileOutputStream(fileName)
            // If mBitmap is null, the force-unwrap throws inside this try, so the user sees the
            // failure toast and mFile is left unchanged.
            mBitmap!!.compress(Bitmap.CompressFormat.PNG, 90, fos)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("图片保存失败")
            return
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // 其次把文件插入到系统图库
        try {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, file!!.absolutePath)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // The file is registered with MediaStore and then announced by the scan broadcast, so
            // it appears in the gallery.
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            // 最新通知图库更新
            val intent =
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            sendBroadcast(intent)
            // When called from shareWX, the file is kept for sharing and no success toast is
            // shown.
            if (flag) {
                mFile = file
            } else {
                Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ToastUtils.show("图片保存失败")
        }
    }


    private fun shareMiniProgramObject(title: String, path: String, res: Int) {
        val mini = WXMiniProgramObject()
        mini.webpageUrl = "https://share.example/"
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
        mini.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"     // 小程序原始ID
        // Adds the user's invite code to the page path; "/pages/index/index?invitedCode=" with
        // code ABC becomes "/pages/index/index?invitedCode=ABC".
        mini.path = path + User.getInstance().userBean.inviteCode      //小程序页面路径
        val msg = WXMediaMessage(mini)
        val bmp = BitmapFactory.decodeResource(resources, res)
        // Shrinks the drawable to a third of its size, so a 300×240 resource gives a 100×80
        // thumbnail.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.width / 3, bmp.height / 3, true)
        msg.title = title     // 小程序消息title
        // Passing true recycles thumbBmp once it is encoded; bmp itself is not recycled.
        msg.thumbData = bmpToByteArray(thumbBmp, true) // 缩略图
        val req = SendMessageToWX.Req()
        req.transaction = ""
        // WXSceneSession sends the card to a chat, whereas shareWX uses the timeline scene.
        req.scene = SendMessageToWX.Req.WXSceneSession
        req.message = msg
        App.mWxApi.sendReq(req)
    }

    /**
     * 微信分享
     */
    private fun shareWX() {
        if (!U.isWeixinAvilible()) {
            T.toast("尚未安装微信，无法分享哦")
            return
        }
        // 首先保存图片
        if (mBitmap == null) {
            createBitmapFromView(mShareView)
        }
        val imgObj = WXImageObject(mBitmap)
        val msg = WXMediaMessage(imgObj)
        // The constructor already takes imgObj, so this assignment sets the same media object a
        // second time.
        msg.mediaObject = imgObj
        // The PNG must be saved before the mFile check, because this call is the only place that
        // sets mFile.
        saveBmp2Gallery(true)
        if (mFile != null) {
            imgObj.setImagePath(mFile!!.path)
        } else {
            // If no file could be saved, a quarter-size thumbnail is sent instead; a 1080×1920
            // capture gives 270×480.
            msg.thumbData =
                bmpToByteArray(
                    Bitmap.createScaledBitmap(
                        mBitmap!!,
                        mBitmap!!.width / 4,
                        mBitmap!!.height / 4,
                        true
                    ), true
                )
            mBitmap!!.recycle()
            // the recycled bitmap must not be reused by the next share
            mBitmap = null
        }
        val req = SendMessageToWX.Req()
        req.message = msg
        // Produces "img" followed by the current millis, so each request gets a different
        // transaction string.
        req.transaction = buildTransaction("img")
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        App.mWxApi.sendReq(req)
    }

    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
        val output = ByteArrayOutputStream()
        // The bytes are already in output when bmp is recycled, so the returned array does not
        // depend on the bitmap.
        bmp.compress(Bitmap.CompressFormat.PNG, 90, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun buildTransaction(type: String?): String? {
        // A null type gives the millis alone, while "img" gives "img" followed by the millis.
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }
}
