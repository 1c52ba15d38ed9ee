/*
 * A menu screen for the profile: tapping the picture row opens EditPhotoActivity and tapping the
 * nickname row opens EditNameActivity. initView must run before initOnClick, because the listeners
 * are attached to lateinit fields that initView assigns.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity

class EditorUserInfo : BaseActivity() {

    private lateinit var mRlPicture: RelativeLayout
    private lateinit var mRlNickname: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_edit_user_info)
        initView()
        initOnClick()
    }

    private fun initView() {
        setLeft()
        setTitle("编辑个人信息")

        mRlPicture = findViewById(R.id.rl_picture)
        mRlNickname = findViewById(R.id.rl_nickname)
    }

    private fun initOnClick() {
        mRlPicture.setOnClickListener {

            // No extras are passed; the opened screen gets nothing from this one.
            startActivity(Intent(this, EditPhotoActivity::class.java))
        }

        mRlNickname.setOnClickListener {
            startActivity(Intent(this, EditNameActivity::class.java))
        }
    }
}
