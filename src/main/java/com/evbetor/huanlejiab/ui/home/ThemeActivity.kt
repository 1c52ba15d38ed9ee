/*
 * Shows a theme activity screen. On creation it binds two image views, registers a tap handler,
 * then requests theme data once. A successful response draws the theme image as the background and
 * keeps the returned building list for a popup. The network callback is the only place that fills
 * mBean and mList, so the popup opened from mIvHd shows the list from the last successful
 * response, or the initial empty list before any response arrives.
 */
package com.evbetor.huanlejiab.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.FindHouseBean
import com.evbetor.huanlejiab.bean.ThemeBean
import com.evbetor.huanlejiab.popup.LpEventPopup
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

class ThemeActivity : BaseActivity() {
    private lateinit var mIvBg: ImageView
    private lateinit var mIvHd: ImageView
    private var mBean: ThemeBean? = null
    /**
     * Starts as an empty list so a tap before any response still gives the popup a non-null list.
     * Each successful response replaces it wholesale.
     */
    private var mList: List<FindHouseBean.BodyBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_theme_home)
        initView()
        initData()
        initOnClick()
        // The request goes out after initOnClick. The listener reads mList at tap time, so it
        // picks up whatever list the response sets later.
        postRefresh()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        setLeft()
        setTitle("主题活动")
        mIvBg = findViewById(R.id.iv_bg)
        mIvHd = findViewById(R.id.iv_hd)
    }

    /**
     * 初始化监听
     */
    private fun initOnClick() {
        mIvHd.setOnClickListener {
            LpEventPopup(this, mList).showPopupWindow()
        }
    }

    /**
     * 请求主题活动
     */
    private fun postRefresh() {
        val params = HashMap<String, String>()
        X.get(NetConfig.THEME_ACTIVITIES, params, object : MyCallBack<String>(this@ThemeActivity) {
            override fun onResponse(result: String) {
                mBean = New.parse(result, ThemeBean::class.java)
                mBean?.apply {
                    Glide.with(this@ThemeActivity).load(body.themeIMG).into(mIvBg)
                    // The hd view is hidden when the theme image URL is null or empty and shown
                    // otherwise; for example, an empty URL gives GONE.
                    mIvHd.visibility = if (body.themeIMG.isNullOrEmpty()) View.GONE else View.VISIBLE
                    mList = body.buildInfos
                }
            }

            override fun onErrorResponse(result: String) {
                val baseBean = New.parse(result, BaseBean::class.java)
                // The error body is parsed as a BaseBean and its errorMsg is shown as a failure
                // toast. mBean and mList keep their previous values.
                showFailToast(baseBean.errorMsg)
            }
        })

    }

    /**
     * 初始化数据
     */
    private fun initData() {

    }
}
