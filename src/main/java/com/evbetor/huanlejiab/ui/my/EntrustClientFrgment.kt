/*
 * Shows a swipe-to-refresh, paged list of entrusted clients, filtered by the status passed in as
 * "type". newInstance stores that value in the arguments, and onCreateViewLazy reads it and builds
 * the list. initView then starts the first fetch. postRefresh loads page 1 from FIND_QUEUE and
 * hands its rows to refreshData, which replaces the list. Scrolling to the end calls postLoadMore,
 * whose rows loadMoreData appends. mBean is set only by a successful refresh and holds the page
 * number and page size that load-more requests reuse, while mTempDatas carries each response's
 * rows from the callback to the method that shows them.
 */
package com.evbetor.huanlejiab.ui.my

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EntrusBean
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import org.xutils.common.util.DensityUtil

/**
 * 委托客户列表
 */
class EntrustClientFrgment : BaseFragment() {

    private lateinit var mRvList: RecyclerView
    lateinit var mRfSrl: SwipeRefreshLayout
    lateinit var mBean: EntrusBean
    lateinit var mAdapter: BaseQuickAdapter<EntrusBean.BodyBean, BaseViewHolder>
    private lateinit var mDatas: MutableList<EntrusBean.BodyBean>
    lateinit var mTempDatas: List<EntrusBean.BodyBean>
    private var type = ""

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmf_entrust_client)
        val args = arguments
        // If there is no "type" argument, the nullable toString returns the text "null", and that
        // text is sent as the status filter.
        type = args?.getSerializable("type").toString()
        initView()
    }


    private fun initView() {
        mRvList = findViewById(R.id.rv_list)
        mRfSrl = findViewById(R.id.rf_srl)

        mRvList.layoutManager = LinearLayoutManager(context)

        val divider = activity!!.dividerBuilder()
                .colorRes(R.color.bg_gray_color)
                .insets(DensityUtil.dip2px(12f), DensityUtil.dip2px(12f))
                .size(1, 1)
                .build()
        divider.addTo(mRvList)


        // mDatas is the adapter's backing list, so clearing or filling it in refreshData changes
        // what the adapter shows.
        mDatas = ArrayList()
        mAdapter = object : BaseQuickAdapter<EntrusBean.BodyBean, BaseViewHolder>(R.layout.item_my_partner_new, mDatas), LoadMoreModule {

            override fun convert(holder: BaseViewHolder, item: EntrusBean.BodyBean) {
                // Status 1 gets the first label in orange, and every other value gets the second
                // label in grey.
                holder.setText(R.id.tv_name, item.userName)
                        .setText(R.id.tv_phone, item.phone)
                        .setText(R.id.tv_time, U.timeFormat2(item.createTimestamp.toLong()))
                        .setText(R.id.tv_detail, if (item.status == 1) "预约委托排队中" else "预约委托失败")
                holder.setTextColor(R.id.tv_detail,Color.parseColor(if (item.status == 1) "#ffff9500" else "#ff9b9b9b"))

                // Clears compound drawables and their padding on every bind, so a recycled row
                // shows only the status text.
                holder.getView<TextView>(R.id.tv_detail).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                holder.getView<TextView>(R.id.tv_detail).setCompoundDrawablePadding(0)
            }
        }
        mRvList.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }

        mAdapter.setOnItemClickListener { adapter, view, position ->
        }
        val emptyView = U.getEmptyView("")
        mAdapter.setEmptyView(emptyView)

        mRfSrl.setColorSchemeResources(R.color.theme_color)
        mRfSrl.setOnRefreshListener { postRefresh() }

        postRefresh()
    }


    private fun postRefresh() {
        // The spinner is turned on here because the first call comes from initView, not from a
        // user swipe.
        mRfSrl.setRefreshing(true)
        val params = HashMap<String, String>()
        params["status"] = type
        params["pageNum"] = "1"
        params["pageSize"] = "10"
        val map = New.map<String, String>()
        // When no user is logged in, an empty userId is sent.
        val phone = if (User.isLogin()) User.getInstance().userBean.id else ""
        map.put("userId", phone)
        X.getToHead(NetConfig.FIND_QUEUE, params, map, object : MyCallBack<String>(activity) {
            override fun onResponse(result: String) {
                mRfSrl.setRefreshing(false)
                mBean = New.parse(result, EntrusBean::class.java)
                mTempDatas = mBean.body
                refreshData()
            }

            override fun onErrorResponse(result: String) {
                val tempBase = New.parse(result, BaseBean::class.java)
                showFailToast(tempBase.errorMsg)
                mRfSrl.setRefreshing(false)
            }
        })
    }

    internal fun refreshData() {
        // Removes the old rows so that a refresh replaces the list instead of appending to it.
        if (mDatas.isNotEmpty()) {
            mDatas.clear()
        }
        mBean.initPage()
        mBean.setLoadMoreComplete(true)
        mDatas.addAll(mTempDatas)
        // A full page means more rows may exist, so load-more stays open. A shorter page, such as
        // 7 rows when pageSize is 10, is the whole list, so loadMoreEnd stops further requests.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 上拉加载更多
     */
    private fun postLoadMore() {
        val params = New.map<String, String>()
        params["status"] = type
        // mBean is lateinit and is assigned only by a successful refresh, so this request depends
        // on a refresh having succeeded first.
        params["pageNum"] = mBean.autoPage.toString()
        params["pageSize"] = mBean.pageSize.toString()
        val map = New.map<String, String>()
        val phone = if (User.isLogin()) User.getInstance().userBean.id else ""
        map.put("userId", phone)
        X.getToHead(NetConfig.FIND_QUEUE, params, map, object : MyCallBack<String>(activity) {
            override fun onResponse(result: String) {
                val bean = New.parse(result, EntrusBean::class.java)
                mTempDatas = bean.body
                // Load-more is marked complete before the new rows are handled, so the next scroll
                // to the end can trigger another request.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String) {
                val data = New.parse(result, NewsListBean::class.java)
                showFailToast(data.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
                mBean.setLoadMoreComplete(false)
            }
        })
    }

    internal fun loadMoreData() {
        // An empty page means there is nothing left, so paging ends without adding rows.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.addData(mTempDatas)
            // A partial page, such as 4 rows when pageSize is 10, is the last one. A full page
            // leaves load-more open for the next request.
            if (mTempDatas.size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.setLoadMoreComplete(true)
        }
    }


    companion object {

        @JvmStatic
        fun newInstance(type: String): EntrustClientFrgment {
            val bundle = Bundle()
            val frgment = EntrustClientFrgment()
            // Stored under the same "type" key that onCreateViewLazy reads back.
            bundle.putSerializable("type", type)
            frgment.arguments = bundle
            return frgment
        }
    }


}
