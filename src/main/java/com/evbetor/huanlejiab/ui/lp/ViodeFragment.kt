/*
 * Plays one video URI in an LPJzvdStd player. The URI comes from the constructor or from the
 * "videoUri" argument stored by newInstance. Saved progress is turned off and cleared before
 * setUp, and playback pauses when the fragment is hidden.
 */
package com.evbetor.huanlejiab.ui.lp

import android.os.Bundle
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.view.LPJzvdStd

class ViodeFragment(var videoUri: String) : BaseFragment() {

    constructor() : this("")

    private var mJzvdStd: LPJzvdStd? = null

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        // The argument takes priority over the constructor value. The no-arg constructor leaves
        // the URI empty, so this line restores it, and a missing key keeps the current value.
        arguments?.let { videoUri = it.getString("videoUri", videoUri) }
        setContentView(R.layout.fmf_lp_details_vidoe)
        initView()
    }

    private fun initView() {
        mJzvdStd = findViewById(R.id.jz_video) as LPJzvdStd;
        Jzvd.SAVE_PROGRESS = false;
        JZUtils.clearSavedProgress(activity, videoUri)
        mJzvdStd!!.setUp(
            videoUri, ""
        )

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The ?. skips the pause when the hint arrives before initView has created the player.
        if (!isVisibleToUser) {
            //不可见的时候停掉视频
            mJzvdStd?.pausePlay()
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(viodeUri: String): ViodeFragment {
            val args = Bundle()
            args.putString("videoUri", viodeUri)
            val fragment = ViodeFragment(viodeUri)
            fragment.arguments = args
            return fragment
        }
    }
}
