/*
 * Lists property documents passed in through the intent and opens a tapped one in
 * PreviewWebActivity. onCreate reads the list before initView, because the adapter is built on
 * that same list and the click handler indexes into it by position.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.LpDatumBean
import com.evbetor.huanlejiab.util.U
import java.net.URLDecoder

class AllLpDtaumActivity : BaseActivity() {


    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<LpDatumBean, BaseViewHolder>
    private var mlist: ArrayList<LpDatumBean> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_all_dtaum)
        // Expects an ArrayList of LpDatumBean under the "data" key; this list becomes the
        // adapter's data, so it must be set before initView runs.
        mlist = intent.getSerializableExtra("data") as ArrayList<LpDatumBean>
        initView()
    }

    private fun initView() {
        setLeft()
        setTitle("楼盘资料")
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object :
                BaseQuickAdapter<LpDatumBean, BaseViewHolder>(R.layout.item_datum_all_list, mlist) {
            override fun convert(holder: BaseViewHolder, item: LpDatumBean) {
                holder.setImageResource(R.id.iv_img, U.LpThumbToString(U.getFileType(item.url)))
                val substring = URLDecoder.decode(item.url, "UTF-8")
                // Takes the text after the last slash of the decoded URL, e.g. ".../a%20b.pdf"
                // becomes "a b.pdf"; with no slash, lastIndexOf gives -1, so the whole string is
                // used.
                val a = substring.substring(substring.lastIndexOf("/") + 1)
                holder.setText(R.id.tv_name,a)
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->

            var inertn = Intent(this, PreviewWebActivity::class.java)
            inertn.putExtra("url", mlist[position].url)
            // Unlike the row label, this name comes from the undecoded URL, so percent escapes
            // stay in the title sent under "tilte".
            val a = mlist[position].url.substring(mlist[position].url.lastIndexOf("/") + 1)
            inertn.putExtra("tilte", a)
            startActivity(inertn)
        }
        mRvList.adapter = mAdapter
    }
}
