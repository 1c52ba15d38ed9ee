/*
 * Shows a paged, pull-to-refresh list of user records fetched from the MY_INVITE_CLIENT endpoint
 * with type "2". postRefresh loads page 1, and refreshData copies that page into mDatas, the list
 * shared with the adapter. postLoadMore requests further pages using mBean's paging fields, and
 * loadMoreData appends each result. mBean is only assigned by a successful refresh, so it must
 * exist before any load-more request runs. Tapping a row opens a detail screen for that row's id
 * and phone.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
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
import com.evbetor.huanlejiab.bean.InviteBean
import com.evbetor.huanlejiab.bean.InviteBean.BodyBean.UserListBean
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import org.xutils.common.util.DensityUtil

class EntrusFmF : BaseFragment() {
    lateinit var mAdapter: BaseQuickAdapter<UserListBean, BaseViewHolder>
    lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mRvList:RecyclerView
    /**
     * This list is handed to the adapter's constructor, so refreshData mutates it in place instead
     * of replacing it.
     */
    private val mDatas : MutableList<UserListBean> = mutableListOf()
    lateinit var mBean:InviteBean
    /**
     * Holds the page most recently parsed by either request until refreshData or loadMoreData
     * consumes it.
     */
    var mTempDatas = listOf<UserListBean>()
    private var tilte: String? = ""

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.act_invite_entrus)
        initView()
    }

    private fun initView() {
        val actionBar= findViewById<RelativeLayout>(R.id.v_actionbar)
        actionBar.visibility= View.GONE
        mRfSrl=findViewById<SwipeRefreshLayout>(R.id.rf_srl)
        mRvList=findViewById<RecyclerView>(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(activity)
        // The !! assumes the fragment is attached to an activity when its view is built.
        activity!!.dividerBuilder()
            .colorRes(R.color.bg_gray_color)
            // 12dp inset on both sides of each divider
            .insets(DensityUtil.dip2px(12f), DensityUtil.dip2px(12f))
            .size(1,1)
            .build()
            .addTo(mRvList);
        // The adapter implements LoadMoreModule so that loadMoreModule is available. Each row
        // shows the name, the phone, the formatted creation time and an always-visible detail
        // label.
        mAdapter=object : BaseQuickAdapter<UserListBean, BaseViewHolder>(R.layout.item_my_partner_new,mDatas), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: UserListBean) {
                holder.setText(R.id.tv_name,item.realName)
                    .setText(R.id.tv_phone,item.phone)
                    .setText(R.id.tv_time,U.timeFormat2(item.createTimestamp))
                    .setText(R.id.tv_detail,"查看详情")
                    .setVisible(R.id.tv_detail,true)
            }
        }
        mRvList.adapter=mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent =
                Intent(activity, EntrustClientDetailsActivity::class.java)
            // The click position indexes mDatas directly, so mDatas must stay in step with the
            // rows the adapter shows.
            intent.putExtra("id", mDatas[position].id)
            intent.putExtra("phone", mDatas[position].phone)
            intent.putExtra("tilte", "委托客户详情")
            startActivity(intent)
        }
        mAdapter.setEmptyView(U.getEmptyView(""))
        mRfSrl.setColorSchemeResources(R.color.theme_color)
        mRfSrl.setOnRefreshListener { postRefresh() }
        // Starts the first load as soon as the view is set up, without waiting for a swipe.
        postRefresh()

    }



    private fun postRefresh() {
        // The spinner is shown for both swipe and programmatic refreshes, and both callbacks clear
        // it.
        mRfSrl.setRefreshing(true)
        val param = HashMap<String, String>()
        param["type"] = "2"
        param["pageNum"] = "1"
        param["pageSize"] = "10"
        X.get(NetConfig.MY_INVITE_CLIENT,param,object: MyCallBack<String>(activity){
            override fun onResponse(result: String?) {
                // Each refresh replaces mBean, which postLoadMore later reads for its page number
                // and size.
                mBean=New.parse(result,InviteBean::class.java)
                mTempDatas=mBean.body.userList
                refreshData()
                mRfSrl.isRefreshing=false
            }

            override fun onErrorResponse(result: String?) {
                val bean= New.parse(result,BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mRfSrl.isRefreshing=false
            }

        })

    }

    fun refreshData()
    {
        if(mDatas.isNotEmpty()) {
            mDatas.clear()
        }
        // mBean.initPage() is called before the new rows are added, so the next load-more works
        // from this fresh bean.
        mBean.initPage()
        mBean.isLoadMoreComplete=true
        mDatas.addAll(mTempDatas)
        // A full page means more rows may exist, so load-more stays enabled. For example, with a
        // pageSize of 10, receiving 10 rows calls setList. Receiving 7 rows marks the end instead.
        if(mDatas.size==mBean.pageSize)
        {
            mAdapter.setList(mDatas)
        }
        else
        {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }


    private fun postLoadMore() {
        val params = New.map<String, String>()
        params["type"] = "2"
        // Both values come from mBean, so this request depends on an earlier successful refresh.
        params["pageNum"] = mBean.autoPage.toString()
        params["pageSize"] = mBean.pageSize.toString()
        X.get(NetConfig.MY_INVITE_CLIENT,params,object: MyCallBack<String>(activity){
            override fun onResponse(result: String) {
                val bean = New.parse(result, InviteBean::class.java)
                mTempDatas=bean.body.userList
                // The load-more footer is reset before rows are appended, on every successful
                // response.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String?) {
                // The error body is parsed as NewsListBean only to read its errorMsg.
                val bean = New.parse(result, NewsListBean::class.java)
                showFailToast(bean.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
                // This flag is cleared only on failure; loadMoreData sets it back to true after a
                // non-empty page.
                mBean.isLoadMoreComplete=false

            }

        })
    }

    fun loadMoreData() {
        // An empty page ends paging without appending anything or changing isLoadMoreComplete.
        if (mTempDatas.isEmpty()){
            mAdapter.loadMoreModule.loadMoreEnd()
        }
        else
        {
            mAdapter.addData(this.mTempDatas)
            // A short page is the last one. For example, 4 rows against a pageSize of 10 ends
            // paging after those rows are appended.
            if(mTempDatas.size<mBean.pageSize)
            {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.isLoadMoreComplete=true
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): EntrusFmF {
            // The fragment is given an empty arguments bundle; no values are passed in.
            val args = Bundle()
            val fragment = EntrusFmF()
            fragment.arguments = args
            return fragment
        }
    }
}
