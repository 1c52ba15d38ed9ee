/*
 * Shows one commission record passed in through the intent and lets the user pick a settlement
 * type. Each of the two buttons opens a confirmation popup tied to type "1" or "2". Confirming
 * posts the record id and that type to the server. On success a toast is shown, an EventBus
 * message is broadcast and the screen closes. The last five characters of the content text are
 * colored and made clickable to open a web page about the fast option.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.SelectCommissionBean
import com.evbetor.huanlejiab.popup.CommonPopup
import com.evbetor.huanlejiab.ui.WebActivity
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import org.greenrobot.eventbus.EventBus

class SelectCommissionDetailActivity : BaseActivity() {

    private lateinit var mTvName: TextView
    private lateinit var mTvPhone: TextView
    private lateinit var mTvLpname: TextView
    private lateinit var mTvTime: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvLightning: TextView
    private lateinit var mTvNormal: TextView
    private lateinit var mBean: SelectCommissionBean.SelectCommissionInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_select_commission_detail)
        // The record must arrive as a Serializable under "bean"; a missing or differently typed
        // extra makes this cast throw, so onCreate fails before any view is set up.
        mBean = intent.getSerializableExtra("bean") as SelectCommissionBean.SelectCommissionInfo
        initView()
    }

    private fun initView() {
        setTitle("结佣选择")
        mTvName = findViewById(R.id.tv_name)
        mTvPhone = findViewById(R.id.tv_phone)
        mTvLpname = findViewById(R.id.tv_lpname)
        mTvTime = findViewById(R.id.tv_time)
        mTvContent = findViewById(R.id.tv_content)
        mTvLightning = findViewById(R.id.tv_lightning)
        mTvNormal = findViewById(R.id.tv_normal)

        // Styles the text as the layout defines it; none of the bean fields below are written to
        // this view.
        setStyleColor(mTvContent, mTvContent.text.toString())

        mTvName.text = mBean.name
        mTvPhone.text = mBean.phone
        mTvLpname.text = mBean.nbuildName + "  " + mBean.houseType
        mTvTime.text = mBean.createTime

        // "1" is the fast option and "2" the normal one; the same string picks the popup message,
        // the success toast and the value sent.
        mTvLightning.setOnClickListener {
           showPopup("1")
        }
        mTvNormal.setOnClickListener {
            showPopup("2")
        }
    }

    private fun showPopup(type:String) {
        // The lambda runs only when the popup confirms, so nothing is sent unless the user agrees.
        CommonPopup(this@SelectCommissionDetailActivity,if (type=="1") "您已选择“闪电结佣”，业绩确认后，即可提前结算佣金，感谢您对欢乐家的支持！" else "您已选择“正常结佣”，请耐心等待佣金结算，感谢您对欢乐家的支持！") {
            postSelectCommission(type)
        }.showPopupWindow()
    }

    /**
     * 选择结佣
     */
    private fun postSelectCommission(type: String) {
        val map = HashMap<String, String>()
        map["id"] = mBean.id
        map["rabateType"] = type

        X.post(NetConfig.SELECT_COMMISSION_TYPE, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java) as BaseBean
                showSuccessToast(if (type=="1") "您已选择闪电结佣" else "您已选择普通结佣")
                // Subscribers get this message as the signal that a choice was made; finish()
                // follows, so the screen closes only after a successful response.
                EventBus.getDefault().post(EventMessage("选择结佣方式", ""))
                finish()
            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java) as BaseBean
                // On failure the error body's errorMsg is shown and the screen stays open, so the
                // user can choose again.
                showFailToast(bean.errorMsg)
            }
        })
    }

    //设置字符串的颜色
    private fun setStyleColor(tv: TextView, str: String) {
        // Spans run from length-5 to length, so a 20-character string is styled at characters 15
        // to 19; a string shorter than five characters gives a negative start and setSpan throws.
        val builder = SpannableStringBuilder(str)
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.theme_color)),
            str.length - 5, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tv.movementMethod = LinkMovementMethod.getInstance()
        builder.setSpan(TextClick(), str.length - 5, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = builder
    }

    private inner class TextClick : ClickableSpan() {

        override fun onClick(widget: View) {
            val intent = Intent(this@SelectCommissionDetailActivity, WebActivity::class.java)
            intent.putExtra("url", "https://site.example/commission/")
            intent.putExtra("title", "闪电结佣")
            startActivity(intent)
        }

        /**
         * The body is left empty so the default link color and underline are not applied, and the
         * theme color from the ForegroundColorSpan stays visible.
         */
        override fun updateDrawState(ds: TextPaint) {
        }
    }
}
