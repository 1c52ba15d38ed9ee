/*
 * Shows a paged, pull-to-refresh list of the users entrusted to the partner whose id arrives in
 * the fragment arguments. onCreateViewLazy binds the views, builds the adapter and fetches page
 * one. A swipe repeats that fetch, and reaching the list's end calls postLoadMore for later pages.
 * Each response's rows pass through mTempDatas into mDatas, the list the adapter was built on.
 * mBean, set by a successful refresh, holds the paging fields that load-more requests read, so a
 * refresh must succeed before any load-more runs.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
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
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.bean.PatEntrustBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import org.xutils.common.util.DensityUtil

class PatEntrustFragment : BaseFragment() {

    lateinit var mTvNum: TextView
    lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mTvText: TextView
    lateinit var mAdapter: BaseQuickAdapter<PatEntrustBean.BodyBean.UserListBean, BaseViewHolder>

    private val mDatas: MutableList<PatEntrustBean.BodyBean.UserListBean> = ArrayList()
    var mTempDatas: List<PatEntrustBean.BodyBean.UserListBean> = ArrayList()
    lateinit var mBean: PatEntrustBean

    private var id = ""

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmf_pat_invite)
        // If the argument is missing, Kotlin's toString on null gives the text "null", which is
        // then sent as partnerId.
        id = arguments?.getSerializable("id").toString()
        initView()
        initData()
        postRefresh()
    }

    private fun initView() {
        mTvNum = findViewById(R.id.tv_num) as TextView
        mRvList = findViewById(R.id.rv_invite) as RecyclerView
        mTvText = findViewById(R.id.tv_text) as TextView
        mRfSrl = findViewById(R.id.rf_srl) as SwipeRefreshLayout
        mTvText.text = "委托人数"
        // A swipe reloads from page one, replacing the current rows.
        mRfSrl.setOnRefreshListener { postRefresh() }

    }

    private fun initData() {
        mRvList.layoutManager = LinearLayoutManager(activity)
        val decoration = activity!!.dividerBuilder()
            .colorRes(R.color.bg_gray_color)
            .insets(DensityUtil.dip2px(12f), DensityUtil.dip2px(12f))
            .size(1, 1).build()
        decoration.addTo(mRvList)
        // The adapter is built on mDatas itself, so refreshData can change mDatas and then notify
        // the adapter. The LoadMoreModule mixin provides the loadMoreModule used below.
        mAdapter = object :
            BaseQuickAdapter<PatEntrustBean.BodyBean.UserListBean, BaseViewHolder>(
                R.layout.item_my_partner, mDatas
            ),
            LoadMoreModule {
            override fun convert(
                holder: BaseViewHolder, item: PatEntrustBean.BodyBean.UserListBean
            ) {
                // The detail view is hidden for every row in this list.
                holder.setGone(R.id.tv_detail, true)
                holder.setText(
                    R.id.tv_name, if (item.userName.isNullOrEmpty()) "" else item.userName
                )
                // A null or empty phone shows as blank; any other value is shown as U.spiltString
                // returns it.
                holder.setText(
                    R.id.tv_phone, if (item.phone.isNullOrEmpty()) "" else U.spiltString(item.phone)
                )
                holder.setText(R.id.tv_time, U.timeFormat2(item.createTimestamp))


            }
        }
        mRvList.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        // Reading mDatas by position works because the adapter uses mDatas as its data, including
        // rows appended by addData.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(context, EntrustClientDetailsActivity::class.java).apply {
                putExtra("id", mDatas[position].id)
                putExtra("phone", mDatas[position].phone)
                putExtra("tilte", "委托客户详情")
            })
        }

        mAdapter.setEmptyView(U.getEmptyView(""))
    }

    private fun postRefresh() {
        // The spinner also shows on the first load, not just after a swipe.
        mRfSrl.isRefreshing = true
        val map: MutableMap<String, String> = HashMap()
        // The first request always asks for page 1 with 10 rows.
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        map["partnerId"] = id
        X.get(NetConfig.FIND_PART_SOURCE, map, object : MyCallBack<String>(activity) {
            override fun onResponse(result: String?) {
                mRfSrl.isRefreshing = false
                // Every successful refresh replaces mBean, and postLoadMore reads its paging
                // fields. Reading this lateinit before it is assigned throws.
                mBean = New.parse(result, PatEntrustBean::class.java)
                // Shows the server's total count, which can exceed the number of rows loaded.
                mTvNum.text = "${mBean.body.total}"
                mTempDatas = mBean.body.userList
                refreshData()
            }

            override fun onErrorResponse(result: String?) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mRfSrl.isRefreshing = false

            }
        })
    }

    fun refreshData() {
        if (mDatas.isNotEmpty()) {
            mDatas.clear()
        }
        mBean.initPage()
        mBean.loadMoreComplete = true
        mDatas.addAll(mTempDatas)
        // A full page means more may follow. With pageSize 10, 10 rows go through setList and
        // load-more stays on. 7 rows only notify and end load-more, since a short first page is
        // the last.
        if (mDatas.size == mBean.pageSize.toInt()) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }


    private fun postLoadMore() {
        val map = New.map()
        // The page number comes from mBean, so this needs a prior successful refresh.
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()
        map["partnerId"] = id
        X.get(NetConfig.FIND_PART_SOURCE, map, object : MyCallBack<String>(activity) {
            override fun onResponse(result: String) {
                val bean = New.parse(result, PatEntrustBean::class.java)
                mTempDatas = bean.body.userList
                // Load-more is marked done before the rows are added. loadMoreData may then end
                // it.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String?) {
                // The error body is parsed only to read errorMsg for the toast.
                val bean = New.parse(result, NewsListBean::class.java)
                showFailToast(bean.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
                // loadMoreFail lets the user retry the same page.
                mBean.loadMoreComplete = false
            }
        })
    }

    fun loadMoreData() {
        // An empty page ends load-more and adds nothing.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.addData(mTempDatas)
            // A short page is the last one. With pageSize 10, 4 rows are appended and load-more
            // then ends.
            if (mTempDatas.size < mBean.pageSize.toInt()) {
                mAdapter.loadMoreModule.loadMoreEnd()
            }
            mBean.loadMoreComplete = true
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(id: String): PatEntrustFragment {
            val bundle = Bundle()
            PatEntrustFragment().apply {
                bundle.putSerializable("id", id)
                arguments = bundle
                return this
            }
        }
    }
}
