/*
 * Shows a paged, pull-to-refresh list of report records for the one category picked by the title
 * argument given to newInstance. On lazy view creation the fragment reads that title, builds the
 * RecyclerView and its quick adapter over mDatas, then starts a refresh. postRefresh asks for page
 * 1 and refreshData swaps the list contents for the reply, while reaching the list end runs
 * postLoadMore, whose reply loadMoreData appends. Load-more takes its page number and size from
 * mBean, which only a successful refresh sets, so a refresh has to finish before any load-more. An
 * EventBus event keyed "快捷报备" runs the refresh again.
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
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.MyReprtListBean
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.util.DensityUtil

class MyReportListFragment : BaseFragment() {

    private lateinit var title: String
    /**
     * List the adapter is built on; refreshData rewrites it in place and the click listener reads
     * items from it by position.
     */
    private lateinit var mDatas: MutableList<MyReprtListBean.MyReprtInfo.MyReprtListInfo>
    lateinit var mBean: MyReprtListBean
    /**
     * Holds only the records from the latest reply, which refreshData or loadMoreData then uses.
     */
    lateinit var mTempDatas: List<MyReprtListBean.MyReprtInfo.MyReprtListInfo>
    private lateinit var mRvList: RecyclerView
    lateinit var mRfSrl: SwipeRefreshLayout
    lateinit var mAdapter: BaseQuickAdapter<MyReprtListBean.MyReprtInfo.MyReprtListInfo, BaseViewHolder>

    companion object {
        @JvmStatic
        fun newInstance(title: String?): MyReportListFragment {
            val bundle = Bundle()
            val fragment = MyReportListFragment()
            bundle.putSerializable("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_my_clientlist)
        // If no title was stored, the null result becomes the string "null", which getType maps to
        // "98".
        title = arguments?.getSerializable("title").toString()
        initView()
    }

    private fun initView() {
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        mRfSrl = findViewById(R.id.rf_srl) as SwipeRefreshLayout
        mRvList.layoutManager = LinearLayoutManager(context)
        // The !! throws if no activity is attached when the view is built.
        activity!!.dividerBuilder()
            .colorRes(R.color.bg_gray_color)
            .insets(DensityUtil.dip2px(12f), DensityUtil.dip2px(12f))
            .size(1, 1)
            .build()
            .addTo(mRvList)
        mDatas = ArrayList<MyReprtListBean.MyReprtInfo.MyReprtListInfo>()
        mAdapter = object :
            BaseQuickAdapter<MyReprtListBean.MyReprtInfo.MyReprtListInfo, BaseViewHolder>(
                R.layout.item_my_client,
                mDatas
            ), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: MyReprtListBean.MyReprtInfo.MyReprtListInfo) {
                holder.setText(R.id.tv_name, "昵称:  " + item.name)
                    .setText(R.id.tv_phone, "手机号:  " + item.phone)
                    .setText(R.id.tv_status, if (item.reportType.isNullOrEmpty()) "" else item.reportType)
                    .setText(R.id.tv_time, U.timeFormat2(item.createTime))
            }
        }
        mRvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(context, ReportDetailsActivity::class.java)
            // The clicked position indexes into mDatas, so the list must match what the adapter
            // shows.
            intent.putExtra("id", mDatas[i].id)
            startActivity(intent)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        mAdapter.setEmptyView(U.getEmptyView(""))
        mRfSrl.setColorSchemeResources(R.color.theme_color)
        mRfSrl.setOnRefreshListener { postRefresh() }
        // First load: the list is empty until this request returns.
        postRefresh()
    }

    /**
     * 下拉刷新
     */
    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        val map = HashMap<String, String>()
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        // The first page is always asked for with size 10, but load-more sends mBean.pageSize.
        map["userType"] = "1"
        map["repostType"] = getType(title)
        X.post(NetConfig.MY_REPORT_INFO, map, object : MyCallBack<String>(
            activity
        ) {
            override fun onResponse(result: String?) {
                mBean = New.parse(result, MyReprtListBean::class.java)
                // Only this page's records are kept here; refreshData copies them into mDatas.
                mTempDatas = mBean.body.pages
                refreshData()
                // Posts the reply's pageTotal under the key "邀请人数" after each successful refresh.
                EventBus.getDefault().post(EventMessage("邀请人数", mBean.body.pageTotal))
                mRfSrl.isRefreshing = false
            }

            override fun onErrorResponse(result: String?) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                // The spinner is turned off on both the success and the error path.
                mRfSrl.isRefreshing = false
            }
        })
    }

    /**
     * Maps a category title to the repostType code, e.g. "带看" gives "2"; any other title, "null"
     * included, gives "98".
     */
    private fun getType(type: String?): String{
        return when(type){
            "报备" -> "1"
            "带看" -> "2"
            "认购" -> "3"
            "对佣" -> "4"
            else -> "98"
        }
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        if (mDatas.isNotEmpty())
            mDatas.clear()
        // Runs on the newly parsed bean before postLoadMore later reads autoPage from it.
        mBean.initPage()
        //代表已完成第一次网络请求
        mBean.loadMoreComplete = true
        mDatas.addAll(mTempDatas)
        // With pageSize 10, a 10-record reply goes through setList and leaves load-more open,
        // while 7 records only notify the adapter and end load-more.
        if (mDatas.size == mBean.pageSize) {
            //数据满一页setList刷新数据
            mAdapter.setList(mDatas)
        } else {
            //数据不满一页notifyDataSetChanged全部刷新
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    /**
     * 上拉加载
     */
    private fun postLoadMore() {
        val map = New.map()
        // Page number and size come from mBean, the last refresh's bean, and not from the
        // load-more reply.
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()
        map["userType"] = "1"
        map["repostType"] = getType(title)
        X.post(NetConfig.MY_REPORT_INFO, map, object : MyCallBack<String>(
            activity
        ) {
            override fun onResponse(result: String) {
                val tempBean = New.parse(result, MyReprtListBean::class.java)
                mTempDatas = tempBean.body.pages
                // Marks this load done first, so loadMoreData can then end paging if the reply is
                // short.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String?) {
                val bean = New.parse(result, NewsListBean::class.java)
                showFailToast(bean.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
                // A failed load resets this flag to false.
                mBean.loadMoreComplete = false
            }

        })
    }

    fun loadMoreData() {
        //加载更多，无更多数据时loadMoreEnd
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            if (mTempDatas.size < mBean.pageSize)
                mAdapter.loadMoreModule.loadMoreEnd(false)
            mBean.loadMoreComplete = true
        }
    }

    /**
     * Runs on the posting thread; any event key other than "快捷报备" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<String?>) {
        when (event.key) {
            "快捷报备" -> {
                postRefresh()
            }
        }
    }
}
