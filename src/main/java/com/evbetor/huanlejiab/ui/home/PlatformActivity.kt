/*
 * Screen that shows act_platform, calls setLeft and sets the title 平台补贴; it holds no state or
 * other logic.
 */
package com.evbetor.huanlejiab.ui.home

import android.os.Bundle

import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity

class PlatformActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_platform)

        setLeft()
        setTitle("平台补贴")
    }
}
