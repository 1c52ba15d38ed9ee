/*
 * Shows the details of one report, identified by the "id" string extra. onCreate binds the views
 * and then calls postRefresh, which fetches the report rows. On success it fills the customer
 * header from the first row and calls initData to build a fresh list adapter over those rows. Each
 * row's two buttons open other screens and pass that row's identifiers. A matching event runs the
 * same fetch-and-rebuild path again.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.ReportDetailsBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StaffReportDetailsActivity : BaseActivity() {
    private lateinit var mVLeft: TextView
    private lateinit var mTvTilte: TextView
    private lateinit var mRvList: RecyclerView
    private var id = ""
    var mBean: ReportDetailsBean? = null
    var mlist = ArrayList<ReportDetailsBean.BodyBean>()
    lateinit var mKhName: TextView
    lateinit var mKhPhone: TextView
    lateinit var mKhSex: TextView
    lateinit var mKhCardId: TextView
    private lateinit var mAdapter: BaseQuickAdapter<ReportDetailsBean.BodyBean, BaseViewHolder>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_staff_report_details)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            statusBarColor(R.color.color_staff_color)
            fitsSystemWindows(true)
            init()
        }.init()
        // The extra is required: if it is missing, !! throws and the screen fails before any view
        // is bound.
        id = intent.getStringExtra("id")!!
        initView()
        postRefresh()
    }

    private fun initView() {
        mVLeft = findViewById(R.id.v_left)
        mTvTilte = findViewById(R.id.tv_tilte)
        mKhName = findViewById(R.id.kh_name)
        mKhPhone = findViewById(R.id.kh_phone)
        mKhSex = findViewById(R.id.kh_sex)
        mKhCardId = findViewById(R.id.kh_cardid)
        mRvList = findViewById(R.id.rv_list)
        // The title shows the raw id string itself, not a name.
        mTvTilte.setText(id)
        //返回
        mVLeft.setOnClickListener { finish() }

    }

    /**
     * Runs after every successful fetch. It sets a new layout manager and a new adapter each time,
     * because the adapter is built over whichever list mlist holds at that moment.
     */
    fun initData() {
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter =
            object :
                BaseQuickAdapter<ReportDetailsBean.BodyBean, BaseViewHolder>(R.layout.item_staff_report_detaild_list, mlist) {
                // A null or empty commissionType becomes "" before the type text is looked up, and
                // an empty operator name becomes "无". The update button is disabled for reportType
                // 4, 5 and 99. For example, a row with reportType 5 shows a disabled button, while
                // reportType 1 shows an enabled one.
                override fun convert(holder: BaseViewHolder, item: ReportDetailsBean.BodyBean) {
                    holder.setText(R.id.lp_name, item.buildName)
                        .setText(R.id.report_time, U.getTime(item.createTime))
                        .setText(R.id.tv_report_user, item.reportUserName)
                        .setText(
                            R.id.report_state, U.getRePortTypeToString(
                                item.reportType,
                                if (item.commissionType.isNullOrEmpty()) "" else item.commissionType
                            )
                        )
                        .setText(
                            R.id.tv_gjr,
                            if (item.operationUserName.isNullOrEmpty()) "无" else item.operationUserName
                        )
                        .setEnabled(
                            R.id.tv_update,
                            item.reportType != 5 && item.reportType != 99 && item.reportType != 4
                        )
                }

            }
        // The child-click listener below fires only for views registered here.
        mAdapter.addChildClickViewIds(R.id.tv_update, R.id.tv_state)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // The status screen gets the row's reportId, while the update screen further down
                // gets the row's own id, plus its buildId and reportType.
                R.id.tv_state -> {
                    var intent = Intent(this, ReportStausActivity::class.java)
                    intent.putExtra("id", mlist[position].reportId)
                    startActivity(intent)
                }
                R.id.tv_update -> {
                    var intent = Intent(this, UpdateReportStatusActivty::class.java)
                    intent.putExtra("id", mlist[position].id)
                    intent.putExtra("buildId", mlist[position].buildId)
                    intent.putExtra("reportType", mlist[position].reportType)
                    startActivity(intent)
                }
            }
        }
        mRvList.adapter = mAdapter

    }

    /**
     * The request sends the screen id under the key "repostId".
     */
    private fun postRefresh() {
        var map: MutableMap<String, String> = HashMap()
        map["repostId"] = id
        X.get(NetConfig.REPORT_DETAILS, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                mBean = New.parse(result, ReportDetailsBean::class.java)
                if (mBean != null) {
                    // mlist is replaced by the parsed body, so any existing adapter still holds
                    // the old list. The initData call below rebuilds the adapter over the new
                    // list.
                    mlist = mBean?.body as ArrayList<ReportDetailsBean.BodyBean>
                    if (mlist.isNotEmpty()) {
                        // The header always comes from the first row only. A gender of 0 shows
                        // "男", and any other value shows "女".
                        mKhName.setText(mlist[0].name)
                        mKhPhone.setText(mlist[0].phone)
                        mKhSex.setText(if (mlist[0].gender == 0) "男" else "女")
                        if (mlist[0].cardId.isNullOrEmpty()) {
                            mKhCardId.setText("暂无")
                        } else {
                            mKhCardId.setText(mlist[0].cardId)
                        }
                    }
                    // This runs even when the list is empty, which leaves an empty list on screen
                    // and the header unchanged.
                    initData()
                }
            }

            // The error body is parsed as a BaseBean, and its errorMsg is shown as a failure
            // toast.
            override fun onErrorResponse(result: String) {
                var bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
            }

        })
    }

    /**
     * Only events whose key is exactly "更新报备状态" refetch the rows. All other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<String>) {
        if (event.key == "更新报备状态") {
            postRefresh()
        }
    }

}
