/*
 * Registration screen: it collects phone, SMS code and name, requests an SMS code and submits the
 * form. initView makes this activity the TextWatcher of all three fields, so the confirm button is
 * enabled only when the form is complete. getSMS and postRegistered each disable their button
 * while their request runs and enable it again on error. mCount locks the code button for 60
 * seconds after a successful send and is cancelled in onDestroy. The prefilled extras are set
 * after initView, so the watcher checks them at once.
 */
package com.evbetor.huanlejiab.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.bean.WXUserInfo
import com.evbetor.huanlejiab.ui.MainActivity
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import kotlin.math.ceil

/**
 * 注册: phone, SMS code and real name, sent to COMPLET_USERINFO like PerfectInformationActivity
 * does, plus the WeChat ids when the "info" extra is there. The "phone" and "code" extras fill the
 * fields in. On success the user is logged in and MainActivity opens.
 */
class RegisterActivity : BaseActivity(), TextWatcher {
    private lateinit var mEtPhone: EditText
    private lateinit var mEtCode: EditText
    private lateinit var mTvTime: TextView
    private lateinit var mEtName: EditText
    private lateinit var mTvConfirm: TextView
    /**
     * Null unless the screen was opened with the "info" extra; when present, its ids go into the
     * registration request.
     */
    private var info: WXUserInfo? = null

    /**
     * Counts down 60 s in 1 s ticks; created with the activity but started only after the server
     * accepts an SMS request.
     */
    private val mCount = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Disabled again on every tick, so the button stays locked for the whole countdown.
            mTvTime.isEnabled = false
            // Rounds the time left upward: 59,400 ms gives 59.4, shown as "60秒"; at one second or
            // less f is fixed at 1, so a tick never shows "0秒".
            val f = if (millisUntilFinished > 1000) millisUntilFinished.toFloat() / 1000 else 1f
            mTvTime.text = "${ceil(f.toDouble()).toInt()}秒"
        }

        override fun onFinish() {
            mTvTime.isEnabled = true
            mTvTime.text = "重新获取"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_register)
        // getSerializableExtra gives null when the extra is absent, which the nullable cast
        // accepts.
        info = intent.getSerializableExtra("info") as WXUserInfo?
        initView()
        mEtPhone.setText(intent.getStringExtra("phone") ?: "")
        mEtCode.setText(intent.getStringExtra("code") ?: "")
    }

    private fun initView() {
        setLeft()
        setTitle("注册")
        mEtPhone = findViewById(R.id.et_phone)
        mEtCode = findViewById(R.id.et_code)
        mTvTime = findViewById(R.id.tv_time)
        mEtName = findViewById(R.id.et_name)
        mTvConfirm = findViewById(R.id.tv_confirm)
        mEtPhone.addTextChangedListener(this)
        mEtCode.addTextChangedListener(this)
        mEtName.addTextChangedListener(this)
        mTvTime.setOnClickListener { getSMS() }
        mTvConfirm.setOnClickListener { postRegistered() }
    }

    private fun getSMS() {
        val phone = mEtPhone.text.toString()
        // Only the length is checked: fewer than 11 characters shows a toast and sends nothing.
        if (phone.length < 11) {
            showFailToast("手机号未填写完整！")
            return
        }
        // Disabled before the request so repeated taps don't send again; an error turns it back
        // on, while after success the timer keeps it off until onFinish.
        mTvTime.isEnabled = false
        val map = New.map()
        map["phone"] = phone
        map["codeType"] = "login"
        X.post(NetConfig.GET_PHONE_CODE, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String?) {
                showSuccessToast("短信已发送成功！")
                mCount.start()
            }

            override fun onErrorResponse(result: String?) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mTvTime.isEnabled = true
            }
        })
    }

    private fun postRegistered() {
        val map = New.map()
        map["phone"] = mEtPhone.text.toString()
        map["code"] = mEtCode.text.toString()
        map["realName"] = mEtName.text.toString().trim()
        // The WeChat fields are added only when info is present; otherwise the request carries
        // only phone, code and realName.
        info?.let {
            map["unionId"] = it.unionid
            map["openId"] = it.openid
            map["avatarUrl"] = it.headimgurl
        }
        // Disabled while the request runs; only onErrorResponse turns it back on, because success
        // finishes the screen.
        mTvConfirm.isEnabled = false
        X.post(NetConfig.COMPLET_USERINFO, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String?) {
                showSuccessToast("注册成功")
                // The raw response goes to User.login before MainActivity starts.
                User.login(result)
                K.closeKeybord(mEtName, this@RegisterActivity)
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the
                // screens above it in the task; finish() then removes this one too.
                startActivity(
                    Intent(this@RegisterActivity, MainActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                finish()
            }

            override fun onErrorResponse(result: String?) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.message)
                mTvConfirm.isEnabled = true
            }
        })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs after an edit in any of the three fields and checks all three together: exactly 11
        // phone characters, a non-empty code and a name that is not only spaces, so a name of two
        // spaces keeps the button disabled.
        mTvConfirm.isEnabled = mEtPhone.text.length == 11 && mEtCode.text.isNotEmpty() &&
                mEtName.text.toString().trim().isNotEmpty()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onDestroy() {
        // Stops the countdown so no tick writes to mTvTime after the activity is gone.
        mCount.cancel()
        super.onDestroy()
    }
}
