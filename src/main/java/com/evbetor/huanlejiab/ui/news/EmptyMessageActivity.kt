/*
 * Shows a screen titled from the "tilte" extra, using "" when the extra is null or empty, with
 * setLeft and setTitle from BaseActivity.
 */
package com.evbetor.huanlejiab.ui.news

import android.os.Bundle

import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity

class EmptyMessageActivity : BaseActivity() {
    private var tilte: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_empty_message)

        tilte = if (intent.getStringExtra("tilte").isNullOrEmpty()) "" else intent.getStringExtra("tilte")!!

        initView()
    }

    private fun initView() {
        setLeft()
        setTitle(tilte)
    }
}
