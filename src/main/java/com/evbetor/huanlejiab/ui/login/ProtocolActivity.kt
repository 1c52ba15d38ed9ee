/*
 * Shows a bundled text file under the title passed in the "text" extra. The exact title "欢乐家用户协议"
 * loads xieyi.txt, and any other or missing title loads yinsi.txt.
 */
package com.evbetor.huanlejiab.ui.login

import android.os.Bundle
import android.widget.TextView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity

class ProtocolActivity : BaseActivity() {
    private lateinit var mTvContent: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_protocol)

        setLeft()
        mTvContent = findViewById(R.id.tv_content)
        val title = intent.getStringExtra("text")
        setTitle(title)
        val inputStream =
            if (title == "欢乐家用户协议") assets.open("xieyi.txt") else assets.open("yinsi.txt")
        // The buffer is sized from available() and filled by a single read, then decoded as UTF-8.
        val bytes = ByteArray(inputStream.available())
        inputStream.read(bytes)
        inputStream.close()
        mTvContent.text = String(bytes)
    }
}
