/*
 * Shows one client's detail screen. onCreate reads the id, title and phone from the launching
 * intent, binds the views in initView and calls postInfo. postInfo picks an endpoint and query
 * from the title. On success it stores the parsed InviteDetailBean in mBean and calls initData,
 * which fills the header text and a list of reports. A failure shows the server's error message as
 * a toast.
 */
package com.evbetor.huanlejiab.ui.my

import android.os.Bundle
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.InviteDetailBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import java.util.ArrayList
import java.util.HashMap

class ClientDetailsActivity : BaseActivity() {
    private var mId: String = ""
    private var tilteStr: String = ""
    private var phone: String = ""
    private lateinit var mVActionbar: RelativeLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mTvName: TextView
    private lateinit var mTvPhone: TextView
    private lateinit var mTvTime: TextView
    /**
     * Replaced in initData by the response's reportList; the adapter reads its size to find the
     * last row.
     */
    private var mDatas: MutableList<InviteDetailBean.BodyBean.ReportListBean> = ArrayList()
    private lateinit var mAdapter: BaseQuickAdapter<InviteDetailBean.BodyBean.ReportListBean, BaseViewHolder>
    /**
     * Assigned only in onResponse, so reading it earlier, as initData would, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBean: InviteDetailBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            init()
        }.init()
        setContentView(R.layout.act_client_detail)
        // The "id" and "tilte" extras are required: a missing one makes !! throw a
        // NullPointerException.
        mId = intent.getStringExtra("id")!!
        tilteStr = intent.getStringExtra("tilte")!!
        // An optional extra: missing or empty both become "".
        phone = if (intent.getStringExtra("phone").isNullOrEmpty()) "" else intent.getStringExtra("phone")!!
        initView()
        postInfo()

    }

    private fun initView() {
        setLeft("")
        setTitle(tilteStr)
        mVActionbar = findViewById(R.id.v_actionbar);
        mRvList = findViewById(R.id.rv_list);
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvTime = findViewById(R.id.tv_time);


    }

     /**
      * Needs initView to have bound the views and mBean to be set; each call builds a new adapter
      * over the fresh report list.
      */
     fun initData() {
        mTvName.text = mBean.body.realName
        mTvPhone.text = mBean.body.phone
        mTvTime.text=U.timeFormat2(mBean.body.createTimestamp)
        mDatas =mBean.body.reportList
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<InviteDetailBean.BodyBean.ReportListBean, BaseViewHolder>(R.layout.item_client_detail, mDatas) {
            override fun convert(holder: BaseViewHolder, item: InviteDetailBean.BodyBean.ReportListBean) {
                // The top connector is hidden on the first row and the bottom one on the last.
                // With 3 reports, row 0 shows only its bottom line, row 1 both and row 2 only its
                // top. The remark is hidden when null or empty, and tv_type shows only when type
                // is 1.
                holder.setVisible(R.id.line_top, holder.adapterPosition != 0)
                        .setVisible(R.id.line_but, holder.adapterPosition != mDatas.size - 1)
                        .setGone(R.id.tv_report_remark, TextUtils.isEmpty(item.remark))
                        .setText(R.id.tv_time, U.timeFormat2(item.createTimestamp))
                        .setText(R.id.tv_report, item.reportType)
                        .setText(R.id.tv_report_remark, item.remark)
                        .setGone(R.id.tv_type, item.type != 1)
            }
        }
        mRvList.adapter = mAdapter

    }

    private fun postInfo() {
        val map = HashMap<String, String>()
        // A title equal to this literal queries by phone; any other title queries by clientId.
        if (tilteStr.equals("委托客户详情"))
            map["phone"] = phone
        else
            map["clientId"] = mId
        // Repeats the title check from above, so the endpoint and the query key change together.
        X.get(if (tilteStr.equals("委托客户详情")) NetConfig.MY_REPORT_SOURCE_DETAIL else NetConfig.MY_INVITE_CLIENT_DETAIL, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String?) {
                // The cast throws if New.parse returns something other than an InviteDetailBean.
                mBean = New.parse(result, InviteDetailBean::class.java) as InviteDetailBean
                initData()

            }

            override fun onErrorResponse(result: String?) {
                // The error body is parsed as BaseBean, and only its errorMsg is shown.
                val tempbean = New.parse(result, BaseBean::class.java) as BaseBean
                showFailToast(tempbean.errorMsg)
            }

        })

    }

}
