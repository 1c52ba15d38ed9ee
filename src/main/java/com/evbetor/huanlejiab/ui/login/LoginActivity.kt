/*
 * Shows the entry login screen, where WeChat login, phone login and registration all require
 * agreeing to the two protocols named in the checkbox text. Each button starts its flow directly
 * when the box is checked; otherwise it opens a consent popup that ticks the box and then runs the
 * same flow. WeChat login is a chain: an authorization request goes out through the WeChat SDK,
 * and the returned code arrives as an EventBus message. That code is exchanged for an access
 * token, then for the user profile, and the profile is finally posted to the app's own login
 * endpoint. Error codes from that last step send the user to registration or to profile
 * completion.
 */
package com.evbetor.huanlejiab.ui.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.evbetor.huanlejiab.App
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.bean.UserBean
import com.evbetor.huanlejiab.bean.WXBean
import com.evbetor.huanlejiab.bean.WXUserInfo
import com.evbetor.huanlejiab.popup.EntrpStaffPopup
import com.evbetor.huanlejiab.ui.MainActivity
import com.evbetor.huanlejiab.ui.WebActivity
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import com.baidu.mobstat.StatService

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback

/**
 * 登录页面
 */
class LoginActivity : BaseActivity() {

    /**
     * These views are bound in initViews, so nothing may touch them before onCreate has called it.
     */
    private lateinit var mLlBtn: LinearLayout       //使用微信登录
    private lateinit var mTvPhone: TextView         //本机号码登录
    private lateinit var mTvRegister: TextView      //注册
    private lateinit var mTvAgreement: TextView     //协议
    private lateinit var mCbBox: CheckBox           //协议复选框
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a second press
     * while it is true closes the screen.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Reads the checkbox on every access, so it reflects the current tick state and also any tick
     * made by the consent popup.
     */
    private val isCheck: Boolean
        get() = mCbBox.isChecked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_login)
        // Must run before initData, because initData attaches listeners to the lateinit views that
        // initViews assigns.
        initViews()
        initData()
    }

    private fun initViews() {
        mLlBtn = findViewById(R.id.ll_btn)
        mTvPhone = findViewById(R.id.tv_phone)
        mTvRegister = findViewById(R.id.tv_register)
        mTvAgreement = findViewById(R.id.tv_agreement)
        mCbBox = findViewById(R.id.cb_box)
    }

    /**
     * The span offsets in initData are hard-coded against this text: index 7 is the first 《 and
     * index 16 the second, and the length is 25. Editing the text means updating those offsets
     * too.
     */
    var textStr = "确认即表示同意《欢乐家用户协议》《欢乐家隐私协议》"

    private fun initData() {
        // All three buttons follow the same rule: continue only if the agreement is ticked,
        // otherwise pass a key naming the flow to authoriLogin, which resumes it after consent.
        mLlBtn.setOnClickListener {
            if (isCheck) {
                postWXLogin()
            } else {
                authoriLogin("weixin")
            }

        }
        mTvPhone.setOnClickListener {
            if (isCheck) {
                startActivity(Intent(this, PhoneLoginActivity::class.java))
            } else {
                authoriLogin("phone")
            }
        }
        mTvRegister.setOnClickListener {
            if (isCheck) {
                startActivity(Intent(this, RegisterActivity::class.java))
            } else {
                authoriLogin("register")
            }

        }
        var string: SpannableString = SpannableString(textStr)
        // Span [7,16) covers characters 7 to 15, the first bracketed title including both
        // brackets, and opens the user agreement page.
        string.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@LoginActivity, WebActivity::class.java)
                    // The protocol page is chosen by appending an id to PROTOCOL_URL: "1" for the
                    // user agreement here, "2" for the privacy agreement below.
                    intent.putExtra("url", NetConfig.PROTOCOL_URL + "1")
                    intent.putExtra("title", "欢乐家大平台用户服务协议")
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color =
                        App.getInstance().resources.getColor(R.color.theme_color) //设置超链接文字颜色
                    ds.isUnderlineText = false   //去掉下划线
                }
            },
            7,
            16,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Span [16, textStr.length) runs from the second 《 to the end of the text, which is the
        // privacy agreement title, so the two links meet without overlapping.
        string.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@LoginActivity, WebActivity::class.java)
                    intent.putExtra("url", NetConfig.PROTOCOL_URL + "2")
                    intent.putExtra("title", "隐私协议")
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color =
                        App.getInstance().resources.getColor(R.color.theme_color) //设置超链接文字颜色
                    ds.isUnderlineText = false   //去掉下划线
                }
            },
            16,
            textStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is what makes the ClickableSpans receive taps; with plain text
        // assigned but no movement method, the links would only be coloured.
        mTvAgreement.text = string
        //设置点击后的颜色为透明，否则会一直出现高亮
        mTvAgreement.highlightColor = Color.TRANSPARENT
        //开始响应点击事件
        mTvAgreement.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * 请求微信登录
     */
    private fun postWXLogin() {
        // Only sends the request if the WeChat client is installed; otherwise a failure toast is
        // shown and no request is made.
        if (U.isWeixinAvilible()) {
            val req: SendAuth.Req = SendAuth.Req()
            // The snsapi_userinfo scope is required because getWxUserInfo later reads the user's
            // nickname and avatar.
            req.scope = "snsapi_userinfo"
            req.state = "diandi_wx_login"
            // The result comes back asynchronously, as the "微信登录" event that onEvent handles, not
            // as a return value.
            App.mWxApi.sendReq(req) //请求微信授权登录
        } else {
            showFailToast("您还未安装微信客户端")
        }
    }

    /**
     * POSTING mode runs the handler on the thread that posted the event, and EventBus allows
     * cancelEventDelivery only from handlers in that mode.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<Any>) {
        when (event.key) {
            "微信登录" -> {
                // The event value is the WeChat authorization code, converted to a string and
                // exchanged for a token.
                getWxInfo(event.value.toString())
                // Stops the event from reaching lower-priority subscribers once this screen has
                // consumed the code.
                EventBus.getDefault().cancelEventDelivery(event)
            }
            "登录成功" -> finish()
        }
    }

    /**
     * 请求微信openId，accesstoken
     */
    private fun getWxInfo(code: String) {
        // First step of the exchange: sends the app id, secret and authorization code with
        // grant_type authorization_code to the WeChat OAuth endpoint.
        val map: MutableMap<String, String> = New.map<String, String>()
        map["appid"] = NetConfig.WX_APPID
        map["secret"] = NetConfig.WX_SECRET
        map["code"] = code
        map["grant_type"] = "authorization_code"
        X.get(
            "https://api.weixin.qq.com/sns/oauth2/access_token?",
            map,
            object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    // 解析result
                    val wxBean: WXBean = New.parse(result, WXBean::class.java)
                    // Passes the parsed openid and access_token on to the profile request.
                    getWxUserInfo(wxBean)
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {}
                override fun onCancelled(cex: Callback.CancelledException) {}
                override fun onFinished() {}
            })
    }

    /**
     * 请求微信用户信息
     * @param wxBean
     */
    private fun getWxUserInfo(wxBean: WXBean) {
        val map: MutableMap<String, String> = New.map()
        // The profile request needs both the openid and the access token that the previous step
        // returned.
        map["openid"] = wxBean.openid
        map["access_token"] = wxBean.access_token
        X.get(
            "https://api.weixin.qq.com/sns/userinfo?",
            map,
            object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    // 解析result
                    val wxUserInfo: WXUserInfo = JSON.parseObject(result, WXUserInfo::class.java)
                    // Passes the WeChat profile to postLogin, the last step of the chain.
                    postLogin(wxUserInfo)
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {}
                override fun onCancelled(cex: Callback.CancelledException) {}
                override fun onFinished() {}
            })
    }

    /**
     * 微信登录
     * @param wxUserInfo
     */
    fun postLogin(wxUserInfo: WXUserInfo) {
        // Maps WeChat profile fields to the server's names: unionid to unionId and headimgurl to
        // avatarUrl.
        val params: MutableMap<String, String> = New.map<String, String>()
        params["unionId"] = wxUserInfo.unionid
        params["openId"] = wxUserInfo.openid
        params["nickName"] = wxUserInfo.nickname
        params["avatarUrl"] = wxUserInfo.headimgurl
        X.post(NetConfig.LOGIN, params, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                val wxLoginBean: UserBean? = New.parse<UserBean>(result, UserBean::class.java)
                showSuccessToast("登录成功!")
                // Saves the raw response as the logged-in user before MainActivity starts, so the
                // next screen can read it.
                User.login(result) //登录成功写入用户信息
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and removes
                // the activities above it, instead of stacking a new copy.
                startActivity(
                    Intent(
                        this@LoginActivity,
                        MainActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                finish()
                StatService.onEvent(this@LoginActivity, "login_wx", "微信登录", 1)
            }

            override fun onErrorResponse(result: String) {
                val baseBean = New.parse(result, BaseBean::class.java)
                // Each listed code opens RegisterActivity and code 249 opens
                // PerfectInformationActivity, both passing the WeChat profile as "info". Other
                // codes open nothing, and the server message is shown as a toast in every case.
                when (baseBean.code) {
                    230, 243, 244, 245, 247, 248, 401, 405, 408 ->
                        startActivity(
                            Intent(
                                this@LoginActivity,
                                RegisterActivity::class.java
                            ).putExtra("info", wxUserInfo)
                        )
                    249 -> startActivity(
                        Intent(
                            this@LoginActivity,
                            PerfectInformationActivity::class.java
                        ).putExtra("info", wxUserInfo)
                    )
                }
                showFailToast(baseBean.message)
            }
        })
    }

    /**
     * Example: a second press 1.5 s after the first finishes the screen; a press at 2.5 s finds
     * the flag already cleared and only shows the toast again.
     */
    override fun onBackPressed() { // 如果点了两次返回键则退出应用
        if (doubleBackToExitPressedOnce) {
            finish()
            return
        }
        doubleBackToExitPressedOnce = true
        showToast("再按一次退出程序")
        Handler().postDelayed(
            { doubleBackToExitPressedOnce = false },
            2000
        ) //2000毫秒内按过一次返回键再按一次则退出
    }

    /**
     * str selects the flow to resume after consent: "weixin", "phone" or "register". Any other
     * value only ticks the checkbox.
     */
    fun authoriLogin(str: String) {
        EntrpStaffPopup(
            this@LoginActivity,
            textStr,
            "拒绝",
            resources.getColor(R.color.theme_color)
        ) {
            // Ticking the box here means later taps skip the popup and go straight to their flow.
            mCbBox.isChecked = true
            when (str) {
                "weixin" -> postWXLogin()
                "phone" -> startActivity(
                    Intent(
                        this@LoginActivity,
                        PhoneLoginActivity::class.java
                    )
                )
                "register" -> startActivity(
                    Intent(
                        this@LoginActivity,
                        RegisterActivity::class.java
                    )
                )
            }
        }.showPopupWindow()
    }
}
