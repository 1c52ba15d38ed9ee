/*
 * Shows the current user's commission records as a paged, pull-to-refresh list fetched from
 * SELECT_COMMISSION_LIST, and opens a detail screen for a tapped row. initView sets up the list,
 * adapter, refresh and load-more hooks, then calls postRefresh for the first page. postRefresh and
 * postLoadMore store each response's rows in mTempDatas. refreshData then replaces the shown rows
 * and loadMoreData appends them. mBean keeps the paging state from the last refresh, so load-more
 * depends on a refresh having succeeded first. A matching EventBus event reloads the list.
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
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.SelectCommissionBean
import com.evbetor.huanlejiab.bean.SelectCommissionBean.SelectCommissionInfo
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@描述 结佣选择
 */
class SelectCommissionActivity : BaseActivity() {
    private lateinit var mRvList: RecyclerView// 列表
    lateinit var mRfSrl: SwipeRefreshLayout
    /**
     * Rows of the most recent response. Each callback sets it just before calling refreshData or
     * loadMoreData, which read it.
     */
    lateinit var mTempDatas: List<SelectCommissionInfo>
    lateinit var mAdapter: BaseQuickAdapter<SelectCommissionInfo, BaseViewHolder>
    /**
     * Set only by a successful refresh. postLoadMore reads its autoPage and pageSize, so as a
     * lateinit it must be set before any load-more request runs.
     */
    lateinit var mBean: SelectCommissionBean
    /**
     * This same list is given to the adapter, so clearing or filling it changes what the adapter
     * shows.
     */
    private lateinit var mDatas: MutableList<SelectCommissionInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_select_commission)
        initView()
    }

    /**
     * 初始化ui
     */
    private fun initView() {
        setTitle("结佣选择")
        // 初始化rv
        mRvList = findViewById(R.id.rv_list)
        mRfSrl = findViewById(R.id.rf_srl)
        mRvList.layoutManager = LinearLayoutManager(this)
        val decoration = this.dividerBuilder()
            .asSpace()
            .size(8, 1)
            .build()
        decoration.addTo(mRvList)

        mDatas = ArrayList()
        mAdapter = object : BaseQuickAdapter<SelectCommissionInfo, BaseViewHolder>(
            R.layout.item_select_commission, mDatas
        ), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: SelectCommissionInfo) {
                holder.setText(R.id.tv_name, item.name)
                    .setText(R.id.tv_phone, item.phone)
                    .setText(R.id.tv_lpname, "${item.nbuildName}  ${item.houseType}")
                    .setText(R.id.tv_time, item.createTime)
            }
        }
        mRvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(this,SelectCommissionDetailActivity::class.java)
            // Passes the tapped row under the key "bean", looked up by the clicked adapter
            // position.
            intent.putExtra("bean",mDatas[i])
            startActivity(intent)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            postLoadMore()
        }
        val emptyView = U.getEmptyView("佣金")
        mAdapter.setEmptyView(emptyView)
        mRfSrl.setColorSchemeResources(R.color.theme_color)
        mRfSrl.setOnRefreshListener {
            postRefresh()
        }
        postRefresh()
    }

    /**
     * 下拉刷新
     */
    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        val params: MutableMap<String, String> = HashMap()
        // A refresh always asks for page 1 with 10 rows. refreshData later compares the row count
        // with mBean.pageSize rather than this literal.
        params["pageNum"] = "1"
        params["pageSize"] = "10"
        params["partnerId"] = User.getInstance().userBean.id
        X.post(
            NetConfig.SELECT_COMMISSION_LIST,
            params,
            object : MyCallBack<String>(this@SelectCommissionActivity) {
                override fun onResponse(result: String?) {
                    mBean = New.parse<SelectCommissionBean>(
                        result,
                        SelectCommissionBean::class.java
                    )
                    mTempDatas = mBean.body
                    refreshData()
                    // The spinner is stopped on both the success and the error path, so a failed
                    // request does not leave it running.
                    mRfSrl.isRefreshing = false
                }

                override fun onErrorResponse(result: String?) {
                    val bean: BaseBean = New.parse<BaseBean>(result, BaseBean::class.java)
                    showFailToast(bean.errorMsg)
                    mRfSrl.isRefreshing = false
                }
            })
    }

    /**
     * 刷新
     */
    fun refreshData() {
        if (!mDatas.isEmpty())
            mDatas.clear()
        // Paging state is reset on the new bean before its rows are shown, so the next load-more
        // starts from this refreshed result.
        mBean.initPage()
        mBean.setLoadMoreComplete(true)
        mDatas.addAll(mTempDatas)
        val size = mDatas.size
        // A full page means more may follow, so load-more stays enabled. For example, with
        // pageSize 10, 10 rows are shown through setList. If only 7 arrive, the adapter is
        // notified and loadMoreEnd marks the end of the list.
        if (size == mBean.pageSize)
            mAdapter.setList(mDatas)
        else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    /**
     * 加载更多
     */
    private fun postLoadMore() {
        val params: MutableMap<String, String> = New.map()
        // The page number comes from mBean.autoPage. The page size comes from the refreshed bean,
        // not the local value of 10.
        params["pageNum"] = mBean.autoPage.toString()
        params["pageSize"] = mBean.pageSize.toString()
        params["partnerId"] = User.getInstance().userBean.id
        X.post(
            NetConfig.SELECT_COMMISSION_LIST,
            params,
            object : MyCallBack<String>(this@SelectCommissionActivity) {
                override fun onResponse(result: String) {
                    val bean: SelectCommissionBean = New.parse<SelectCommissionBean>(
                        result,
                        SelectCommissionBean::class.java
                    )
                    mTempDatas = bean.body
                    // The loading state is completed first, so loadMoreData can still switch the
                    // footer to end-of-list afterwards.
                    mAdapter.loadMoreModule.loadMoreComplete()
                    loadMoreData()
                }

                override fun onErrorResponse(result: String?) {
                    val bean = New.parse<SelectCommissionBean>(
                        result,
                        SelectCommissionBean::class.java
                    )
                    showFailToast(bean.errorMsg)
                    // Puts the footer into its failed state and records on mBean that this load
                    // did not complete.
                    mAdapter.loadMoreModule.loadMoreFail()
                    mBean.setLoadMoreComplete(false)
                }
            })
    }

    /**
     * 获取更多
     */
    fun loadMoreData() {
        // An empty page ends loading without adding anything. A short page, such as 4 rows when
        // pageSize is 10, is appended and then also ends loading.
        if (mTempDatas.isEmpty())
            mAdapter.loadMoreModule.loadMoreEnd(false)
        else {
            mAdapter.addData(mTempDatas)
            val size = mTempDatas.size
            if (size < mBean.pageSize)
                mAdapter.loadMoreModule.loadMoreEnd(false)
            mBean.setLoadMoreComplete(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<Any>) {
        if (event.key == "选择结佣方式") {
            postRefresh()
            // EventBus allows cancelEventDelivery only in POSTING mode. This stops other
            // subscribers from receiving this event.
            EventBus.getDefault().cancelEventDelivery(event)
        }
    }
}
