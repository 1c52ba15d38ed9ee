/*
 * Collects a real name to finish registration, for a WeChat user passed in as info or for a phone
 * user with phone and code from the intent, and posts it to COMPLET_USERINFO. The text watcher
 * keeps name in step with the input and enables the confirm button only while it is non-empty;
 * RegisterCallBack handles the reply.
 */
package com.evbetor.huanlejiab.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.WXUserInfo
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.NetConfig

/**
 * 完善信息界面
 */

class PerfectInformationActivity : BaseActivity(), TextWatcher {
    /**
     * Public because RegisterCallBack reads it for its stats event; null when the screen was
     * opened without a phone extra.
     */
    var phone: String? = null
    private var code: String? = null
    /**
     * Public so that RegisterCallBack can close the keyboard on it.
     */
    lateinit var mEtName: EditText
    private lateinit var mTvConfirm: TextView
    private var info: WXUserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_perfect_information)
        info = intent.getSerializableExtra("info") as WXUserInfo?
        phone = intent.getStringExtra("phone")
        code = intent.getStringExtra("code")

        initView()
        initData()
    }

    private fun initView() {
        setLeft()
        setTitle("完善注册信息")
        mEtName = findViewById(R.id.et_name)
        mTvConfirm = findViewById(R.id.tv_confirm)
        mTvConfirm.setOnClickListener {
            postRegistered()
        }
    }

    private fun initData() {
        mEtName.addTextChangedListener(this)
    }

    private fun postRegistered() {
        val map = New.map()
        // The WeChat identity wins: when info is present, phone and code are not sent at all.
        if (info != null) {
            map["unionId"] = info!!.unionid
            map["openId"] = info!!.openid
            map["avatarUrl"] = info!!.headimgurl
        } else {
            map["phone"] = phone!!
            map["code"] = code!!
        }
        map["realName"] = name!!

        X.post(
            NetConfig.COMPLET_USERINFO,
            map,
            RegisterCallBack(this)
        )
    }

    private lateinit var name: String

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Updates name on every edit, so postRegistered sends the latest text; clearing the field
     * disables confirm again.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        name = mEtName.text.toString()
        mTvConfirm.isEnabled = name.isNotEmpty()
    }

    override fun afterTextChanged(s: Editable?) {


    }
}
