/*
 * Shows a pull-to-refresh, paged list of report records for the logged-in user, filtered by the
 * tab title given to newInstance. initView builds the adapter and calls postRefresh, which asks
 * for page 1 and replaces the list; reaching the end of the list fires postLoadMore, which asks
 * for the page held in mBean.autoPage and appends it. Both callbacks store the page body in
 * mTempDatas before refreshData or loadMoreData apply it. mBean is set only by a successful
 * refresh and carries the paging state that load-more reads. onEvent reloads from page 1 when
 * either of two event keys arrives.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.bean.ReportBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyReportUnprocessedFragment : BaseFragment() {
    private var mDatas: MutableList<ReportBean.BodyBean> = ArrayList()
    private lateinit var mAdapter: BaseQuickAdapter<ReportBean.BodyBean, BaseViewHolder>
    /**
     * Assigned only in postRefresh's success callback; postLoadMore and loadMoreData read it, so
     * they depend on a refresh having succeeded first.
     */
    private lateinit var mBean: ReportBean
    /**
     * Holds the body of the latest response until refreshData or loadMoreData copies it into the
     * adapter.
     */
    private var mTempDatas: List<ReportBean.BodyBean> = ArrayList()
    private lateinit var title: String
    private lateinit var mRvList: RecyclerView
    private lateinit var mRfSrl: SwipeRefreshLayout

    companion object {
        fun newInstance(title: String): MyReportUnprocessedFragment {
            val bundle = Bundle()
            val fragment = MyReportUnprocessedFragment()
            bundle.putSerializable("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_my_clientlist)
        // With no "title" argument, the null result's toString gives the text "null", which
        // matches no tab and makes getType return "0".
        title = arguments?.getSerializable("title").toString()
        initView()
    }

    private fun initView() {
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        mRfSrl = findViewById(R.id.rf_srl) as SwipeRefreshLayout
        mRvList.layoutManager = LinearLayoutManager(context)
        mDatas = ArrayList()
        // mDatas is the list the adapter shows, so clearing or filling it in refreshData changes
        // the rows directly.
        mAdapter = object : BaseQuickAdapter<ReportBean.BodyBean, BaseViewHolder>(R.layout.item_my_report, mDatas), LoadMoreModule {
            override fun convert(helper: BaseViewHolder, itemData: ReportBean.BodyBean) {
                helper.setText(R.id.tv_name, "报备人:  " + itemData.reportUserName)
                    .setTextColor(R.id.tv_status, resources.getColor(R.color.color_unselect_text))
                    .setText(R.id.tv_code, "报备单号: " + itemData.reportId)
                    .setText(R.id.tv_time, U.timeFormat2(itemData.createTimestamp))
                    .setText(R.id.tv_lpname, itemData.buildName)

                // On the "待处理" tab every row shows that label, whatever the record's own type.
                // Other tabs show the commission fields for "对佣" records and the report fields for
                // the rest.
                if (title == "待处理") {
                    helper.setText(R.id.tv_reportType, "待处理")
                    helper.setText(R.id.tv_status, "待处理")
                } else if (itemData.reportType == "对佣") {
                    helper.setText(R.id.tv_status, itemData.commissionSubType)
                    helper.setText(R.id.tv_reportType, itemData.commissionType)
                } else {
                    helper.setText(R.id.tv_status, itemData.reportSubType)
                    helper.setText(R.id.tv_reportType, itemData.reportType)
                }

            }
        }
        mRvList.adapter = mAdapter

        // Reads from mDatas at the clicked position, so mDatas must stay the same list the adapter
        // holds.
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, ReportDetailsActivity::class.java)
            intent.putExtra("id", mDatas[position].id)
            startActivity(intent)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }

        val emptyView = U.getEmptyView("")
        mAdapter.setEmptyView(emptyView)

        mRfSrl.setColorSchemeResources(R.color.theme_color)
        mRfSrl.setOnRefreshListener { postRefresh() }
        postRefresh()
    }

    /**
     * Maps a tab title to the reportType query value; "全部" gives an empty string, "带看" gives "2",
     * and any unlisted title keeps "0".
     */
    private fun getType(str: String): String {
        var type = "0"
        when (str) {
            "对佣" -> {
                type = "4"
            }
            "全部" -> {
                type = ""
            }
            "带看" -> {
                type = "2"
            }
            "报备" -> {
                type = "1"
            }
            "认购" -> {
                type = "3"
            }
        }
        return type
    }


    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        val map: MutableMap<String, String> = HashMap()
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        map["reportType"] = getType(title)
        // A logged-out user sends an empty reportUser rather than skipping the key.
        map["reportUser"] = if (!User.isLogin()) "" else User.getInstance().userBean.id

        // The MyCallBack answers through onResponse or onErrorResponse, and both stop the refresh
        // spinner.
        X.get(NetConfig.FIND_PAGE_APP, map, object : MyCallBack<String>(context) {
            override fun onResponse(result: String) {
                mRfSrl.isRefreshing = false
                mBean = New.parse(result, ReportBean::class.java)!!
                mTempDatas = mBean.body
                refreshData()
            }

            override fun onErrorResponse(result: String) {
                mRfSrl.isRefreshing = false
                val base = New.parse(result, BaseBean::class.java)!!
                showFailToast(base.errorMsg)
            }
        })
    }

    private fun refreshData() {
        // Clearing before addAll makes a refresh replace the rows instead of appending to them.
        if (mDatas.isNotEmpty()) mDatas.clear()
        mBean.initPage()
        mBean.setLoadMoreComplete(true)
        mDatas.addAll(mTempDatas)
        // A full page suggests more may follow, so load-more stays open; for example, 7 items
        // against a pageSize of 10 calls loadMoreEnd and stops further paging.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    private fun postLoadMore() {
        val map: MutableMap<String, String> = New.map()
        // Uses the page number kept in mBean, so a load-more before any successful refresh would
        // hit the uninitialized lateinit field.
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = "10"
        map["reportType"] = getType(title)
        map["reportUser"] = if (!User.isLogin()) "" else User.getInstance().userBean.id
        X.get(NetConfig.FIND_PAGE_APP, map, object : MyCallBack<String>(context) {
            override fun onResponse(result: String) {
                val baseList = New.parse(result, ReportBean::class.java)
                mTempDatas = baseList!!.body
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String) {
                // The error body is parsed as NewsListBean here, unlike the BaseBean used on
                // refresh; only errorMsg is read.
                val baseBean = New.parse(result, NewsListBean::class.java)
                showFailToast(baseBean!!.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
                // loadMoreFail lets the user retry the same page, and the flag on mBean marks this
                // attempt as unfinished.
                mBean.setLoadMoreComplete(false)
            }
        })
    }

    private fun loadMoreData() {
        // An empty page means no more data, so the load-more footer is closed without adding
        // anything.
        if (mTempDatas.isEmpty() || mTempDatas == null) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            // A short page, such as 4 items when pageSize is 10, is taken as the last one, so
            // paging ends after it is added.
            if (mTempDatas.size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.setLoadMoreComplete(true)
        }
    }

    /**
     * POSTING mode runs the handler on the thread that posted the event, so postRefresh runs there
     * as well.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(message: EventMessage<String?>) {
        when (message.key) {
            "更新报备状态", "快捷报备" -> postRefresh()
        }
    }


}
