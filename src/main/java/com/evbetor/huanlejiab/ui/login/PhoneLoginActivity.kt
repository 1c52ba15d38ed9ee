/*
 * Signs the user in with a phone number and an SMS code. The activity watches both text fields,
 * caching their text in phone and code and enabling the confirm button only when both look
 * complete. Tapping the time label asks for a code, and a successful request starts a 60-second
 * countdown. The countdown locks the phone field, moves focus to the code field and unlocks the
 * label when it ends. Confirm or the keyboard's Go action posts the cached values. Success opens
 * MainActivity, while some error codes send the user to the register or profile screens.
 */
package com.evbetor.huanlejiab.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.baidu.mobstat.StatService
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.ui.MainActivity
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import kotlin.math.ceil

class PhoneLoginActivity : BaseActivity(), TextWatcher {
    private lateinit var mEtPhone: EditText
    lateinit var mEtCode: EditText
    lateinit var mTvTime: TextView
    private lateinit var mTvConfirm: TextView
    /**
     * Created once with the activity. Each successful SMS request calls start() on this same
     * timer: 60 seconds long, ticking every second.
     */
    val mMyCount = MyCount(60 * 1000, 1000)
    /**
     * Both values are refreshed by onTextChanged on every edit, and phone is also refreshed by
     * getSMS. postLogin sends these cached strings and forwards them to the next screen. They
     * start empty.
     */
    var code = ""
    var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_phone_login)
        initViews()
        initData()
    }

    private fun initViews() {
        mEtPhone = findViewById(R.id.et_phone)
        mTvTime = findViewById(R.id.tv_time)
        mEtCode = findViewById(R.id.et_code)
        mTvConfirm = findViewById(R.id.tv_confirm)
    }

    private fun initData() {
        setLeft()
        setTitle("验证码登录")
        mTvConfirm.setOnClickListener { postLogin() }
        mTvTime.setOnClickListener { getSMS() }
        mEtPhone.addTextChangedListener(this)
        mEtCode.addTextChangedListener(this)
        // The listener returns true for every action id, so all editor actions are consumed, but
        // only IME_ACTION_GO triggers a login.
        mEtCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                postLogin()
            }
            true
        }
    }

    private fun getSMS() {
        // Disabling the label before the request blocks repeat taps while it is in flight. It is
        // re-enabled on a short number or an error; otherwise it stays off until the countdown's
        // onFinish.
        mTvTime.isEnabled = false
        phone = mEtPhone.text.toString()
        // Only a minimum length is checked, so any text of 11 or more characters is sent.
        if (phone.length < 11) {
            showFailToast("手机号未填写完整！")
            mTvTime.isEnabled = true
            return
        }
        val map = New.map<String, String>()
        map.put("phone", phone)
        map.put("codeType", "login")
        X.post(NetConfig.GET_PHONE_CODE, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                showSuccessToast("短信已发送成功！")
                mMyCount.start()
            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mTvTime.isEnabled = true
            }
        })
    }

    private fun postLogin() {
        val map = New.map<String, String>()
        // These are the values cached by the text watcher, not a fresh read of the fields.
        map.put("phone", phone)
        map.put("code", code)
        map.put("codeType", "login")
        X.post(NetConfig.PHONE_LOGIN, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                showSuccessToast("登录成功")
                User.login(result)
                K.closeKeybord(mEtCode, this@PhoneLoginActivity)
                val data = HashMap<String, String>()
                data.put("phone", phone)
                StatService.onEvent(
                    this@PhoneLoginActivity,
                    "login_phone",
                    "手机登录",
                    1,
                    data
                )
                // CLEAR_TOP reuses an existing MainActivity in the back stack, and finish()
                // removes this screen.
                startActivity(
                    Intent(
                        this@PhoneLoginActivity,
                        MainActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                finish()
            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.message)
                val errorCode = bean.code
                // Codes 230 and 408 open registration, and 249 opens the profile screen, each
                // carrying phone and code. Any other code only shows the toast.
                if (errorCode == 230 || errorCode == 408) {
                    startActivity(
                        Intent(
                            this@PhoneLoginActivity,
                            RegisterActivity::class.java
                        ).putExtra("phone", phone).putExtra("code", code)
                    )
                } else if (errorCode == 249) {
                    startActivity(
                        Intent(
                            this@PhoneLoginActivity,
                            PerfectInformationActivity::class.java
                        ).putExtra("phone", phone).putExtra("code", code)
                    )
                }
            }
        })
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * This runs for edits in either field, because the activity watches both, so both values are
     * re-read each time.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        phone = mEtPhone.text.toString()
        code = mEtCode.text.toString()
        // The button is enabled only for exactly 11 phone characters and exactly 4 code
        // characters, with the U.isNull check false. For example, an 11-character phone with a
        // 3-character code leaves it disabled.
        mTvConfirm.isEnabled = !(U.isNull(
            phone,
            code
        ) || !(phone.length == 11 && code.length == 4))
    }

    override fun afterTextChanged(s: Editable) {

    }

    inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * After the full 60 seconds, the phone field and the label are unlocked, and the label
         * offers a new request.
         */
        override fun onFinish() {
            mEtPhone.isEnabled = true
            mTvTime.isEnabled = true
            mTvTime.text = "重新获取"
        }

        override fun onTick(millsUntilFinished: Long) {
            if (mTvTime.isEnabled) {
                mTvTime.isEnabled = false
            }
            // The phone field is still enabled only on the first tick, so focus and the keyboard
            // move to the code field once.
            if (mEtPhone.isEnabled) {
                mEtPhone.isEnabled = false
                mEtCode.isFocusable = true
                mEtCode.isFocusableInTouchMode = true
                mEtCode.requestFocus()
                K.openKeybord(mEtCode, this@PhoneLoginActivity)
            }
            // Remaining time is rounded up: 59,400 ms becomes 59.4 and shows "60秒". Any value of
            // 1,000 ms or less shows "1秒".
            val f =
                if (millsUntilFinished > 1000) (millsUntilFinished.toFloat() / 1000) else 1f
            mTvTime.text = "${ceil(f.toDouble()).toInt()}秒"
        }

    }
}
