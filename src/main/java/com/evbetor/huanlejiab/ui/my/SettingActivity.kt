/*
 * Settings screen that shows the image cache size with a clear-cache prompt, the user's phone with
 * an edit entry, a logout confirmation and a row that starts a WeChat payment. onCreate binds the
 * lateinit views in initView before initData reads them, so that order must stay. initData fills
 * the views from the User singleton and wires the click handlers. Payment runs from postPay, which
 * requests an order from the server, to doWxpay, which builds and sends the PayReq. onEvent
 * refreshes the phone label when an edit is reported over EventBus.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.soldemex.pay.wxpay.Wxpay

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.bean.WXPAYBean
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.ui.login.LoginActivity
import com.evbetor.huanlejiab.util.GlideCacheUtil
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.T
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能：设置
 */
class SettingActivity : BaseActivity() {
    private lateinit var mTvPhone: TextView
    private lateinit var mLlPhone: LinearLayout
    private lateinit var mTvCache: TextView
    private lateinit var mLlCache: LinearLayout
    private lateinit var mTvLogout: TextView
    private lateinit var mLlVip: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_setting)
        initView()
        initData()
    }

    private fun initView() {
        setLeft()
        setTitle("设置")
        mTvPhone = findViewById<TextView>(R.id.tv_phone)
        mLlPhone = findViewById<LinearLayout>(R.id.ll_phone)
        mTvCache = findViewById<TextView>(R.id.tv_cache)
        mLlCache = findViewById<LinearLayout>(R.id.ll_cache)
        mTvLogout = findViewById<TextView>(R.id.tv_logout)
        mLlVip = findViewById<LinearLayout>(R.id.ll_vip)
    }

    private fun initData() {
        val instance = GlideCacheUtil.getInstance()
        // A size string of "0.0Byte" is shown as "0M"; any other string, for example "3.2MB", is
        // shown as returned.
        mTvCache.text = if (instance.getCacheSize(this) == "0.0Byte") "0M" else instance.getCacheSize(this)
        mTvPhone.text = User.getInstance().userBean.phone
        // The phone row, and with it the edit entry, is shown only when userType is 2.
        mLlPhone.visibility = if (User.getInstance().userBean.userType == 2) View.VISIBLE else View.GONE
        mLlPhone.setOnClickListener { startActivity(Intent(this, EditPhoneActivity::class.java)) }
        mLlCache.setOnClickListener {
            val popup = MaterialPopup(this)
            popup.setTitle("提示")
            popup.setMessage("将清空所有缓存，是否继续？")
            popup.setPositiveButton("确认") {
                instance.clearImageAllCache(this)
                // The label is set directly after clearing rather than read back from
                // getCacheSize.
                mTvCache.text = "0.0M"
                showSuccessToast("清理缓存成功！")
                popup.dismiss()
            }
            popup.setNegativeButton("取消") { popup.dismiss() }
            popup.showPopupWindow()
        }
        mTvLogout.setOnClickListener { showPopup() }
        mLlVip.setOnClickListener { postPay() }
    }

    private fun postPay(){
        var map= New.map()
        map.put("appId",NetConfig.WX_APPID)
        // The amount is a fixed string sent with the app id; the server's reply supplies the
        // signed order fields.
        map.put("totalFree","100") //金额
        // The callback is bound to this activity; on a response the body is parsed into a
        // WXPAYBean and passed to doWxpay.
        X.post(NetConfig.WXPAY_UNIFIEDORDER, map, object : MyCallBack<String>(this@SettingActivity) {
            override fun onResponse(result: String) {
                val bean = New.parse(result, WXPAYBean::class.java)
                doWxpay(bean)
            }
        })
    }

    internal fun doWxpay(bean: WXPAYBean) {
        Wxpay.DEBUG=true
        // The static app id is assigned before getInstance so that the instance used below sees
        // it.
        Wxpay.Config.app_id=NetConfig.WX_APPID //微信的appid
        val wxpay = Wxpay.getInstance(this) //初始化
        // The listener only shows a toast for each outcome; nothing on the screen is refreshed
        // after payment.
        wxpay.setPayListener(object : Wxpay.PayListener {
            override fun onPaySuccess(resp: BaseResp) {
                T.toast("支付成功")
            }

            override fun onPayFailure(resp: BaseResp) {
                T.toast("支付失败")
            }

            override fun onPayCanceled(resp: BaseResp) {
                T.toast("支付取消")
            }
        })
        // Every PayReq field except signType is copied from the server's response body.
        val request = PayReq()
        request.appId = bean.body.appid
        request.nonceStr = bean.body.noncestr
        request.partnerId = bean.body.partnerid
        request.packageValue = bean.body.packageX
        request.prepayId = bean.body.prepayid
        request.timeStamp = bean.body.timestampX
        request.sign = bean.body.sign
        request.signType = "MD5"
        wxpay.pay(request)
    }

    //显示popup
    private fun showPopup() {
        val popup = MaterialPopup(this)
        popup.setTitle("退出登录")
        popup.setMessage("确认退出当前账号?")
        popup.setPositiveButton("确定") {
            popup.dismiss()
            User.logout()
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to screens of
            // the logged-out user.
            startActivity(Intent(this, LoginActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
        popup.setNegativeButton("取消") { popup.dismiss() }
        popup.showPopupWindow()
    }

    /**
     * EventBus allows cancelEventDelivery only from a POSTING-mode subscriber, which is why this
     * mode is used.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<Any>) {
        if (event.key == "更改手机号") {
            mTvPhone.text = User.getInstance().userBean.phone
            // Cancelling keeps subscribers of lower priority from also receiving this phone-change
            // event.
            EventBus.getDefault().cancelEventDelivery(event)
        }
    }
}
