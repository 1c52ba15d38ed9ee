/*
 * Builds a vertical column of ImageViews, one for each URL in the pics extra, and loads each one
 * through X.setImgNotCrop. Every onCreate adds fresh views to mLlPics, one after another in array
 * order.
 */
package com.evbetor.huanlejiab.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.util.X

/**
 * Shows the pictures of a banner one under the other at full width. Extras: "tilte" (the title)
 * and "pics", a JSON array of image URLs such as ['a'] or ["a","b"].
 */
class BannerDetailsActivity : BaseActivity() {
    private lateinit var mLlPics: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_banner_details)
        setLeft()
        setTitle(intent.getStringExtra("tilte") ?: "")
        mLlPics = findViewById(R.id.ll_pics)
        val pics = intent.getStringExtra("pics")
        // A null or empty extra gives an empty list, so the screen shows only its title bar.
        val urls: List<String> = if (pics.isNullOrEmpty()) emptyList() else JSON.parseArray(pics, String::class.java)
        for (url in urls) {
            val image = ImageView(this)
            // adjustViewBounds with a WRAP_CONTENT height lets each picture take its height from
            // its own aspect ratio at full width, and FIT_XY fills those bounds.
            image.adjustViewBounds = true
            image.scaleType = ImageView.ScaleType.FIT_XY
            // Views are appended in array order, so the first URL is at the top.
            mLlPics.addView(
                image,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            X.setImgNotCrop(this, image, url)
        }
    }
}
