/*
 * Rebinds the user's phone number in two steps: request an SMS code for the new number, then
 * submit the number and code together. Text watchers copy both inputs into fields and enable the
 * send-code and confirm buttons by input length. After a successful send, a 60-second countdown
 * keeps the send button disabled. A successful confirm updates the cached user, broadcasts the new
 * number and shows a popup that closes the screen.
 */
package com.evbetor.huanlejiab.ui.my

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import org.greenrobot.eventbus.EventBus

class EditPhoneActivity : BaseActivity() {

    private lateinit var mEtPhone: EditText
    private lateinit var mTvTime: TextView
    private lateinit var mEtCode: EditText
    private lateinit var mTvConfirm: TextView
    var phone = ""
    private var code = ""

    /**
     * One timer instance is reused for every send: 60000 ms in total, ticking every 1000 ms.
     */
    private val mMyCount = MyCount(60000L, 1000L)
    private lateinit var mTvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_edit_phone)

        initView()
        initData()
    }

    private fun initView() {
        setLeft()
        setTitle("手机号换绑")
        mEtPhone = findViewById(R.id.et_phone)
        mEtCode = findViewById(R.id.et_code)

        mTvTime = findViewById(R.id.tv_time)
        mTvConfirm = findViewById(R.id.tv_confirm)
        mTvTitle = findViewById(R.id.tv_title)

    }

    private fun initData() {
        mEtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the view rather than s; sending is enabled only at exactly 11 characters,
                // so 10 or 12 leave it disabled.
                phone = mEtPhone.text.toString()
                mTvTime.setEnabled(phone.length == 11)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        mEtCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                code = mEtCode.text.toString()
                // Confirm is enabled only at exactly 4 characters.
                mTvConfirm.setEnabled(code.length == 4)
            }

            override fun afterTextChanged(s: Editable?) {


            }
        })
        mTvTime.setOnClickListener {
            getSMS()
        }
        mTvConfirm.setOnClickListener {
            //请求接口更改手机号
            postConfirm()
        }
    }

    /**
     * 按确认修改
     */
    private fun postConfirm() {
        val map = New.map<String, String>()
        map["phone"] = phone
        map["code"] = code
        // Uses the same codeType as getSMS, so the code is checked under the purpose it was issued
        // for.
        map["codeType"] = "update"

        X.post(NetConfig.USER_UPDATE, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                // The local user cache and the broadcast event carry the same phone value that was
                // submitted.
                User.updateUserBean("phone", phone)
                EventBus.getDefault().post(EventMessage("更改手机号", phone))
                showPopup()
            }

            override fun onErrorResponse(result: String) {
                // The error body is parsed as BaseBean so the server's errorMsg can be shown.
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
            }
        })
    }

    /**
     * 修改成功后显示
     */
    internal fun showPopup() {
        val popup = MaterialPopup(this)
        popup.setTitle("提示")
        popup.setMessage("手机号换绑成功")
        popup.setPositiveButton(
            "我知道"
        ) { v ->
            popup.dismiss()
            // The screen closes only when the user dismisses the popup, not when the request
            // succeeds.
            finish()
        }
        popup.showPopupWindow()
    }

    /**
     * 获取验证码
     */
    private fun getSMS() {
        // Disabled at once to block repeated taps while the request runs; each failure path below
        // turns it back on.
        mTvTime.isEnabled = false
        phone = mEtPhone.text.toString()
        // Only lengths under 11 are rejected here, so a longer number would still be sent.
        if (phone.length < 11) {
            showFailToast("手机号未填写完整！")
            mTvTime.isEnabled = true
            return
        }
        val map = New.map<String, String>()
        map["phone"] = phone
        map["codeType"] = "update"
        X.post(NetConfig.GET_PHONE_CODE, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {

                showSuccessToast("短信已发送成功！")
                // The countdown starts only after the server accepts, and the button stays
                // disabled until onFinish.
                mMyCount.start()

            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mTvTime.isEnabled = true
            }
        })
    }

    /**
     * Inner class, so the timer callbacks can update mTvTime on the enclosing activity.
     */
    inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            mTvTime.isEnabled = true
            // Once time runs out, the button shows a resend label and can be tapped again.
            mTvTime.text = "重新获取"
        }

        override fun onTick(millsUntilFinished: Long) {
            // Keeps the button disabled for the whole countdown, even if something re-enabled it
            // in between.
            if (mTvTime.isEnabled) {
                mTvTime.isEnabled = false
            }
            // Example: 58400 ms gives 58.4, ceil gives 59, shown as "59秒"; any value of 1000 or
            // below shows "1秒".
            val f =
                if (millsUntilFinished > 1000) millsUntilFinished.toFloat() / 1000 else 1f
            mTvTime.text = Math.ceil(f.toDouble()).toInt().toString() + "秒"
        }
    }

}
