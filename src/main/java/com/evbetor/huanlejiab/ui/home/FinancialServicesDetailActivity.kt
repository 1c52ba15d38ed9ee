/*
 * Shows one financial-service detail image. It reads the "url" extra, loads it as a bitmap at
 * original size, and sets the ImageView height so the image fills the screen width without
 * distortion. It then shows the bitmap in that view.
 */
package com.evbetor.huanlejiab.ui.home

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.util.ScreenUtils

class FinancialServicesDetailActivity : BaseActivity() {

    private lateinit var imageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_financial_services_detail)

        // This runs after setContentView, because initViews finds iv_content in the inflated
        // layout.
        initViews()
        setLeft()
        setTitle("示例应用")
    }

    private fun initViews() {
        // This is null if the launching intent carried no "url" extra.
        val url = intent.getStringExtra("url")
        imageView = findViewById(R.id.iv_content)
        Glide.with(this@FinancialServicesDetailActivity)
            .asBitmap()
            .load(url)
            .dontAnimate()
            .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val width = resource.width
                    val height = resource.height
                    val layoutParams = imageView.layoutParams
                    // keep the image's aspect ratio at full screen width
                    layoutParams.height =
                        (ScreenUtils.getScreenWidth(this@FinancialServicesDetailActivity) / (width.toDouble() / height.toDouble())).toInt()
                    imageView.layoutParams = layoutParams
                    // The decoded bitmap is handed back to Glide to display, after the layout
                    // params above are applied.
                    Glide.with(this@FinancialServicesDetailActivity)
                        .load(resource)
                        .into(imageView)
                    imageView.setOnClickListener {
                    }

                }
            })
    }
}
