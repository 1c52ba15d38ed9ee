/*
 * Fetches a financial list and shows it as a column of tappable image banners. onCreate finds the
 * views, then postInfo sends an asynchronous GET to NetConfig.FINANCIAL_LIST. On success it parses
 * the body into mBean and calls initData. initData loads the advert background and builds one
 * ImageView per bank entry. Each image's height is fitted to its aspect ratio, and tapping it
 * opens FinancialServicesDetailActivity with the entry's id and contentUrl. initViews must run
 * before initData, since initData writes into mIvBg and mLlContent. On error, the body is parsed
 * as BaseBean and its errorMsg is toasted.
 */
package com.evbetor.huanlejiab.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.FinacialListBean
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.ScreenUtils
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

class FinancialServicesActivity : BaseActivity() {

    private lateinit var mIvBg: ImageView
    private lateinit var mLlContent: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_financial_services)
        setLeft()
        setTitle("金融服务")
        initViews()
        postInfo()
    }

    /**
     * Assigned only in onResponse, so reading it before a successful response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBean: FinacialListBean
    /**
     * The click listeners read entries from this list by their loop index at the moment they are
     * tapped.
     */
    lateinit var mDatas:List<FinacialListBean.BodyBean.BankingsBean>
    private fun postInfo() {
        X.get(NetConfig.FINANCIAL_LIST, null, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                // mBean must be assigned before initData runs, because initData reads mBean.body
                // straight away.
                mBean = New.parse(result, FinacialListBean::class.java)
                initData()
            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
            }
        })
    }

    fun initData() {
        mDatas = mBean.body.bankings
        val activity = this@FinancialServicesActivity
        // If advert is null, the safe call passes null to load instead of throwing.
        Glide.with(activity)
            .load(mBean.body.advert?.urlImage)
            .into(mIvBg)
        // An empty bankings list adds no rows; only the background is loaded.
        for (i in mDatas.indices) {
            // The cast assumes the root of item_financial is an ImageView; any other root throws
            // ClassCastException here.
            val imageView =
                U.getView(R.layout.item_financial, mLlContent) as ImageView
            Glide.with(activity)
                .asBitmap()
                .load(mDatas[i].imgUrl)
                .dontAnimate()
                .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Example: a 1080 px screen minus dp2px(30) = 90 px at density 3 gives
                        // 990. A 750×300 image has ratio 2.5, so the height becomes 396.
                        val width = resource.width
                        val height = resource.height
                        val layoutParams = imageView.layoutParams
                        // keep the image's aspect ratio at screen width minus the side margins
                        layoutParams.height = ((ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(
                            30f
                        )) / (width.toDouble() / height.toDouble())).toInt()
                        imageView.layoutParams = layoutParams
                        // The bitmap is already decoded, so this second request only applies
                        // rounded corners of dp2px(4f) and shows the result.
                        Glide.with(activity)
                            .load(resource)
                            .transform(RoundedCorners(DensityUtils.dp2px(4f)))
                            .into(imageView)
                        // The listener is attached only after the bitmap arrives, so a row whose
                        // image never loads cannot be tapped.
                        imageView.setOnClickListener {
                            val intent =
                                Intent(activity, FinancialServicesDetailActivity::class.java)
                            intent.putExtra("id", mDatas[i].id)
                            intent.putExtra("url", mDatas[i].contentUrl)
                            activity.startActivity(intent)
                        }
                    }
                })
            // The row is added at once, before its image loads, so rows keep list order and their
            // heights change later.
            mLlContent.addView(imageView)
        }

    }

    private fun initViews() {
        mIvBg = findViewById(R.id.iv_bg)
        mLlContent = findViewById(R.id.ll_content)
    }
}
