/*
 * Shows an about screen with a version label and two rows, each of which opens WebActivity on a
 * protocol page. Each row builds its page address by appending a number to NetConfig.PROTOCOL_URL
 * and passes a display title with it.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.ui.WebActivity
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.net.NetConfig

class AboutActivity : BaseActivity() {

    private lateinit var mRlFwgf: RelativeLayout
    private lateinit var mRlYczc: RelativeLayout
    private lateinit var mTvVersions: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_about)

        // initView must run before initOnClick, because the listeners are set on lateinit fields
        // that initView assigns; in the reverse order the first access would throw
        // UninitializedPropertyAccessException.
        initView()
        initOnClick()
    }

    private fun initView() {
        setLeft()
        setTitle("关于欢乐家")

        mRlFwgf = findViewById(R.id.rl_fwgf)
        mRlYczc = findViewById(R.id.rl_yczc)
        mTvVersions = findViewById(R.id.tv_versions)

        mTvVersions.text = "版本号：${U.getVersionName()}"
    }

    private fun initOnClick() {
        mRlFwgf.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            // Suffix "1" selects the service agreement page; the address and title travel under
            // the extra keys "url" and "title".
            intent.putExtra("url", NetConfig.PROTOCOL_URL + "1")
            intent.putExtra("title", "服务协议")
            startActivity(intent)
        }

        mRlYczc.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            // Suffix "2" selects the privacy policy page and otherwise matches the service
            // agreement row.
            intent.putExtra("url", NetConfig.PROTOCOL_URL + "2")
            intent.putExtra("title", "隐私政策")
            startActivity(intent)
        }
    }
}
