/*
 * Shows a paged list of the users invited under one client id, with an invite count,
 * pull-to-refresh and load-more on scroll. On lazy view creation it reads the id argument, wires
 * up the views and adapter, then requests the first page. A refresh response stores the parsed
 * bean in mBean and its users in mTempDatas, which refreshData copies into mDatas. A load-more
 * response puts the next page in mTempDatas for loadMoreData to append. A successful refresh must
 * set mBean before load-more runs, since paging reads its page size and counter.
 */
package com.evbetor.huanlejiab.ui.my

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
import com.evbetor.huanlejiab.bean.PartnerInviteBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import org.xutils.common.util.DensityUtil

class PatInviteFragment : BaseFragment() {

    lateinit var mRfSrl: SwipeRefreshLayout
    lateinit var mTvNum: TextView
    /**
     * Backing list passed to the adapter, so refreshData changes it in place rather than replacing
     * it.
     */
    private val mDatas = ArrayList<PartnerInviteBean.BodyBean.UserList>()
    private lateinit var mRvList: RecyclerView
    lateinit var mAdapter: BaseQuickAdapter<PartnerInviteBean.BodyBean.UserList, BaseViewHolder>
    lateinit var mBean: PartnerInviteBean
    /**
     * Holds the latest page from either request, handed from the callback to refreshData or
     * loadMoreData.
     */
    var mTempDatas: List<PartnerInviteBean.BodyBean.UserList> = ArrayList()
    private var id = ""

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmf_pat_invite)
        id = arguments?.getSerializable("id").toString()
        initView()
        initData()
        // Must come after initView and initData, because the request touches mRfSrl and its
        // callback uses mTvNum and mAdapter.
        postRefresh()
    }

    private fun initView() {
        mTvNum = findViewById<TextView>(R.id.tv_num)
        mRvList = findViewById<RecyclerView>(R.id.rv_invite)
        mRfSrl = findViewById(R.id.rf_srl)
        mRfSrl.setOnRefreshListener { postRefresh() }
    }

    private fun initData() {
        mRvList.layoutManager = LinearLayoutManager(activity)
        val decoration = activity!!.dividerBuilder()
            .colorRes(R.color.bg_gray_color)
            .insets(DensityUtil.dip2px(12f), DensityUtil.dip2px(12f))
            .size(1, 1)
            .build()
        decoration.addTo(mRvList)

        mAdapter = object : BaseQuickAdapter<PartnerInviteBean.BodyBean.UserList, BaseViewHolder>(R.layout.item_my_partner, mDatas), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: PartnerInviteBean.BodyBean.UserList) {
                holder.run {
                    // The detail view is hidden on every row of this list.
                    setGone(R.id.tv_detail, true)

                    setText(R.id.tv_name, if (!item.realName.isNullOrEmpty()) item.realName else "")
                    // A non-empty phone goes through U.spiltString before display; a null or empty
                    // one shows as blank.
                    setText(R.id.tv_phone, if (!item.phone.isNullOrEmpty()) U.spiltString(item.phone) else "")
                    setText(R.id.tv_time, U.timeFormat2(item.createTimestamp))
                }
            }
        }
        mRvList.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }

        val emptyView = U.getEmptyView("")
        mAdapter.setEmptyView(emptyView)
    }

    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        val map = HashMap<String, String>()
        map["pageNum"] = 1.toString()
        map["pageSize"] = 10.toString()
        map["clientId"] = id
        // The first page is always requested as page 1 with size 10, unlike load-more, which takes
        // both values from mBean.
        X.get(NetConfig.FIND_PART_USER_INVITE, map, object : MyCallBack<String?>(activity) {
            override fun onResponse(result: String?) {
                mRfSrl.isRefreshing = false
                mBean = New.parse(result, PartnerInviteBean::class.java)
                mTvNum.text = mBean.body.inviteCount.toString()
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

    internal fun refreshData() {
        if (mDatas.isNotEmpty()) {
            mDatas.clear()
        }
        // Resets the bean's paging before the new first page is shown, so the next load-more
        // starts from the bean's reset position.
        mBean.initPage()
        mBean.setLoadMoreComplete(true)
        mDatas.addAll(mTempDatas)
        // A full page (for example 10 items when pageSize is 10) keeps load-more open. A short one
        // (for example 4) is shown, then loading is ended so no further page is requested.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun postLoadMore() {
        val map = New.map()
        // Page number and size come from the bean set by the last refresh, so this needs that
        // refresh to have succeeded.
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()
        map["clientId"] = id
        X.get(NetConfig.FIND_PART_USER_INVITE, map, object : MyCallBack<String>(activity) {
            override fun onResponse(result: String) {
                val bean = New.parse(result, PartnerInviteBean::class.java)
                mTempDatas = bean.body.userList
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String?) {
                // The error body is parsed only to read errorMsg for the toast.
                val bean = New.parse(result, NewsListBean::class.java)
                showFailToast(bean.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
                // Marks the bean's load-more as not complete after a failed page.
                mBean.setLoadMoreComplete(false)
            }
        })
    }

    internal fun loadMoreData() {
        // An empty page ends loading. A short page (for example 3 of 10) is appended and then ends
        // loading. A full page is appended and leaves load-more open.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.addData(mTempDatas)
            if (mTempDatas.size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.setLoadMoreComplete(true)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(id: String): PatInviteFragment {
            val bundle = Bundle()
            val fragment = PatInviteFragment()
            bundle.putSerializable("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
