/*
 * Displays a remark and a set of images, passed in through Intent extras, under a title. onCreate
 * applies a transparent status bar and copies the "imageUrl", "remark" and "tilte" extras into
 * fields, turning missing or empty values into empty strings. It then calls initView, which needs
 * those fields already filled. Images go into a BGABanner whose pages open PhotoActivity at the
 * tapped position; with no images a default layout is shown instead.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner

import com.alibaba.fastjson.JSON
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.ui.PhotoActivity
import com.evbetor.huanlejiab.util.X

import java.io.Serializable

/**
 * 备注
 **/
class ReportStateRemarkActivity : BaseActivity() {
    private var remark = ""
    /**
     * Parsed later as a JSON array of image strings.
     */
    private var imageUrl = ""
    /**
     * Stays an empty list unless imageUrl parses to entries; its size decides between the banner
     * and the default view.
     */
    private var mlist: List<String> = arrayListOf()
    private var tilte: String = ""
    private lateinit var mBanner: BGABanner
    private lateinit var mRlDefaut: RelativeLayout
    private lateinit var mTvRemark: TextView
    private lateinit var mVtitle: TextView
    private lateinit var mTvRemarkInfo: TextView
    private lateinit var viewStatusBar: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_report_state_remark)
        ImmersionBar.with(this).apply {
            reset()
            transparentStatusBar()
            statusBarDarkFont(false)
            init()
        }.init()

        // The extra is read twice; the second read can use !! because the first check found it
        // non-empty.
        imageUrl = if (intent.getStringExtra("imageUrl").isNullOrEmpty()) {
            ""
        } else {
            intent.getStringExtra("imageUrl")!!
        }
        remark = if (intent.getStringExtra("remark").isNullOrEmpty()) {
            ""
        } else {
            intent.getStringExtra("remark")!!
        }
        tilte = if (intent.getStringExtra("tilte").isNullOrEmpty()) {
            ""
        } else {
            intent.getStringExtra("tilte")!!
        }
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.v_left).setOnClickListener {
            finish()
        }
        viewStatusBar = findViewById(R.id.view_state)
        // Sizes the placeholder view to the status bar's height so the content below it clears the
        // transparent status bar.
        viewStatusBar.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ImmersionBar.getStatusBarHeight(this)
            )
        mVtitle = findViewById(R.id.v_title)
        mVtitle.text = tilte
        mBanner = findViewById(R.id.banner)
        mRlDefaut = findViewById(R.id.rl_defaut)
        mTvRemark = findViewById(R.id.tv_remark)
        mTvRemarkInfo = findViewById(R.id.tv_remark_info)
        initBanner()
        // With no remark, the remark label and text keep their layout defaults.
        if (!TextUtils.isEmpty(remark)) {
            mTvRemarkInfo.visibility = View.VISIBLE
            mTvRemark.text = remark
        }
    }

    private fun initBanner() {
        if (imageUrl.isNotEmpty()) {
            // For example, an imageUrl of ["a.jpg","b.jpg"] yields a two-item list and so two
            // banner pages.
            mlist = JSON.parseArray(imageUrl, String::class.java)
        }
        if (mlist.isNotEmpty()) {
            mBanner.visibility = View.VISIBLE
            // Each page's click handler captures its own index i, so PhotoActivity receives the
            // full list plus the position to start from.
            mBanner.setAdapter { banner, view, o, i ->
                X.setImgNotCrop(this, view as ImageView, o as? String)
                view.setOnClickListener {
                    val intent = Intent(this, PhotoActivity::class.java)
                    val bundle = Bundle()
                    // The whole list goes under "IMAGE" and the start position under "CURRENT".
                    bundle.putSerializable("IMAGE", mlist as Serializable)
                    bundle.putInt("CURRENT", i)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
            // Pages are built from mlist, so page i shows mlist[i].
            mBanner.setData(mlist, null)
        } else {
            // Reached when imageUrl is empty or parses to an empty array such as [].
            mRlDefaut.visibility = View.VISIBLE
        }
    }
}
