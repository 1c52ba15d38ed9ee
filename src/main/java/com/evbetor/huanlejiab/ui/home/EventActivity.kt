/*
 * Shows a platform-events screen. onCreate sets the layout, then initViews sets the title, finds
 * the content ImageView and passes it, with a fixed image address, to X.setImg.
 */
package com.evbetor.huanlejiab.ui.home

import android.os.Bundle
import android.widget.ImageView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.util.X

class EventActivity : BaseActivity() {

    private lateinit var mIvContent: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_event)

        // This must come after setContentView, because initViews looks up views that exist only
        // once the layout is inflated.
        initViews()

    }

    private fun initViews() {
        setTitle("平台活动")
        mIvContent = findViewById(R.id.iv_content)
        X.setImg(this,mIvContent,"https://images.example/test.jpg")
    }

}
