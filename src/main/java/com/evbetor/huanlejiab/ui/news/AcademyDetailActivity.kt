/*
 * Shows the detail screen for one academy video, whose id comes from the "id" intent extra. If the
 * extra is empty, it shows a toast and goes back; otherwise it binds the views, sizes the
 * status-bar placeholder, and passes the id to X.get with NetConfig.ACADEMY_DETAIL. The success
 * callback stores the parsed AcademyDetailBean and fills the player, texts and poster. initViews
 * must run before postInfo, because initData writes to the views it assigns. The Jzvd player gets
 * the first chance at back presses, and all videos are released on pause.
 */
package com.evbetor.huanlejiab.ui.news

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.AcademyDetailBean
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.util.BarConfig
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.T
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.commons.lang3.StringUtils

class AcademyDetailActivity : BaseActivity() {
    private var mId = ""
    /**
     * This is assigned only in onResponse, so initData may run only after that assignment.
     */
    lateinit var mBean: AcademyDetailBean
    private lateinit var mStatusBar: View
    private lateinit var mJzVideo: JzvdStd
    private lateinit var mCivAvatar: CircleImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvPos: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvDuration: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mIvLike: ImageView
    private lateinit var mTvLikeNum: TextView
    private lateinit var mVLeft: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_academy_detail)
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(false)
            statusBarColor(R.color.black)
            statusBarView(R.id.v_status)
            fitsSystemWindows(false)
            init()
            init()
        }
        // StringUtils.isEmpty is true for both null and "", so a missing extra and a blank extra
        // both exit early. The return skips initViews, so the lateinit views stay unassigned on
        // this path.
        if (StringUtils.isEmpty(intent.getStringExtra("id"))) {
            T.toast("服务器异常，请稍后重试！")
            onBackPressed()
            return
        } else {
            // The check above ensures the extra is non-null here.
            mId = intent.getStringExtra("id")!!
        }
        initViews()
        postInfo()
    }

    private fun initViews() {
        mStatusBar = findViewById(R.id.v_status)
        mJzVideo = findViewById(R.id.jz_video) as JzvdStd
        mCivAvatar = findViewById(R.id.civ_avatar) as CircleImageView
        mTvName = findViewById(R.id.tv_name) as TextView
        mTvPos = findViewById(R.id.tv_pos) as TextView
        mTvTitle = findViewById(R.id.tv_title) as TextView
        mTvDuration = findViewById(R.id.tv_duration) as TextView
        mTvContent = findViewById(R.id.tv_content) as TextView
        mIvLike = findViewById(R.id.iv_like) as ImageView
        mTvLikeNum = findViewById(R.id.tv_like_num) as TextView
        mVLeft = findViewById(R.id.v_left) as TextView

        mVLeft.setOnClickListener {
            onBackPressed()
        }

        // This reads mStatusBar, so it must follow that view's assignment.
        setStatusBarHeight()

    }

    /**
     * 设置状态栏高度
     */
    private fun setStatusBarHeight() {
        val config = BarConfig(this)

        // The params are read, changed and assigned back, because Android's setLayoutParams
        // requests a new layout.
        val linearParams = mStatusBar.layoutParams
        linearParams.height = config.statusBarHeight

        mStatusBar.layoutParams = linearParams
    }

    private fun postInfo() {
        val params: MutableMap<String, String> = New.map()
        params["id"] = mId
        X.get(NetConfig.ACADEMY_DETAIL, params, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                // Parsing and binding happen inside the callback, so mBean is set before initData
                // reads it.
                mBean = New.parse(result, AcademyDetailBean::class.java)
                initData()
            }

            override fun onErrorResponse(result: String) {
                // The error body is parsed as NewsListBean, and only its errorMsg is used.
                val bean: NewsListBean = New.parse(result, NewsListBean::class.java)
                showFailToast(bean.errorMsg)
            }
        })
    }

    fun initData() {
        mJzVideo.setUp(mBean.body.appVideoUrl, "")
        val imageView = mJzVideo.posterImageView
        // Resource id 0 clears the fullscreen button's image.
        mJzVideo.fullscreenButton.setImageResource(0)
        mTvTitle.text = mBean.body.appVideoTital
        mTvContent.text = mBean.body.appVideoExplain
        // appVideoTime and createTimestamp are converted with toLong. The text joins "时长：", the
        // minutes text, six spaces, and the timestamp formatted as "yyyy-MM-dd HH:mm".
        mTvDuration.text = "时长：" + U.toMinutes(mBean.body.appVideoTime.toLong()) + "      " + U.timeFormat(mBean.body.createTimestamp.toLong(), "yyyy-MM-dd HH:mm")

        X.setImg(this, mJzVideo.posterImageView, mBean.body.appVideoImage)
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press itself, for example by
        // leaving fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the screen leaves the foreground, not only when it closes.
        Jzvd.releaseAllVideos()
    }
}
