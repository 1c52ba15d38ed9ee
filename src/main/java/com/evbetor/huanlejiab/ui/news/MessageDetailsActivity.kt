/*
 * Shows one message whose fields all arrive as intent extras. initView sets the page title and
 * icon from type, builds the headline, and shows the content and time. When the read extra is 0,
 * postRefresh passes id, userId and type to X.get with NetConfig.SYSTEM_UPDATE_READ. On success it
 * posts an EventMessage("更新消息") on EventBus for subscribers.
 */
package com.evbetor.huanlejiab.ui.news

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import org.greenrobot.eventbus.EventBus

import java.util.HashMap

class MessageDetailsActivity : BaseActivity() {
    private var tilte: String = ""
    private var content: String = ""
    private var id: String = ""
    /**
     * The default of 1 means no request is sent when the extra is missing.
     */
    private var read = 1
    private var type = -1
    /**
     * -1 is the "no time" marker, and with it the time view is left unfilled.
     */
    private var createTimestamp = -1L

    private lateinit var mIvImg: ImageView
    private lateinit var mTvTilte: TextView
    private lateinit var mTvTime: TextView
    private lateinit var mTvContent: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_message_details)

        tilte = if (intent.getStringExtra("tilte").isNullOrEmpty()) "" else intent.getStringExtra("tilte")!!
        content = if (intent.getStringExtra("content").isNullOrEmpty()) "" else intent.getStringExtra("content")!!
        id = if (intent.getStringExtra("id").isNullOrEmpty()) "" else intent.getStringExtra("id")!!
        read = intent.getIntExtra("read", 1)
        type = intent.getIntExtra("type", -1)
        createTimestamp = intent.getLongExtra("createTimestamp", -1L)

        initView()
        if (read == 0) {
            postRefresh()
        }
    }

    private fun initView() {
        setLeft()
        setTitle(U.getMsgTilte(type))
        mIvImg = findViewById(R.id.iv_img)
        mIvImg.setImageResource(U.getMsgIcon(type))
        mTvTilte = findViewById(R.id.tv_tilte)
        mTvTime = findViewById(R.id.tv_time)
        mTvContent = findViewById(R.id.tv_content)

        //楼盘上下架通知
        if (tilte == "楼盘上下架通知") {
            if (content.contains("上架")) {
                val strs: List<String> = content.split("上架")
                mTvTilte.text = strs[0] + "上架了"
            }
            if (content.contains("下架")) {
                val strs: List<String> = content.split("下架")
                mTvTilte.text = strs[0] + "下架了"
            }
        } else {
            mTvTilte.text = tilte
        }

        mTvContent.text = content

        if (createTimestamp != -1L) {
            mTvTime.text = U.strTimeFormat3(createTimestamp)
        }
    }

    private fun postRefresh() {
        val params = HashMap<String, String>()
        params["id"] = id
        // userId is sent as "" when no user is logged in.
        params["userId"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        params["type"] = "" + type
        X.get(NetConfig.SYSTEM_UPDATE_READ, params, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                // The event is posted only on success, so listeners refresh only after the server
                // accepted the update.
                EventBus.getDefault().post(EventMessage("更新消息", ""))
            }

            override fun onErrorResponse(result: String) {
                val bean: BaseBean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
            }
        })
    }

}
