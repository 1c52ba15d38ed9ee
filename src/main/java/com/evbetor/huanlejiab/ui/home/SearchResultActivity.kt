/*
 * Shows a paged list of search results for the text passed in the "searchConten" extra, fetched
 * from NetConfig.FIND_CONDITION. onCreate reads the text, builds the views, wires the adapter and
 * then starts the first request; pull-to-refresh repeats that request. postRefresh asks for page 1
 * and passes the parsed body to refreshData, which replaces the rows. The adapter's load-more hook
 * calls postLoadMore, which asks for mBean.autoPage and appends the rows through loadMoreData.
 */
package com.evbetor.huanlejiab.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.LpAdapter
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.FindHouseBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

/**
 * 搜索结果
 */

class SearchResultActivity : BaseActivity() {

    lateinit var mAdapter: BaseQuickAdapter<FindHouseBean.BodyBean, BaseViewHolder>

    /**
     * refreshData clears and refills this same list instance, and the click handlers read rows
     * from it by position.
     */
    private var mDatas: MutableList<FindHouseBean.BodyBean> = ArrayList()

    //暂存集合
    var mTempDatas: List<FindHouseBean.BodyBean> = ArrayList()

    /**
     * Set only by a successful refresh. postLoadMore and loadMoreData read pageSize and autoPage
     * from it, so a load-more before the first successful refresh would touch an uninitialized
     * lateinit.
     */
    lateinit var mBean: FindHouseBean
    lateinit var mRfSrl: SwipeRefreshLayout

    private var searchContent: String = ""

    private lateinit var mSearchList: RecyclerView
    private lateinit var mTvSerach: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search_result)
        // A missing or empty extra becomes "", and buildName is then sent empty.
        searchContent = when (TextUtils.isEmpty(intent.getStringExtra("searchConten"))) {
            true -> ""
            else -> intent.getStringExtra("searchConten")
        }

        initView()
        initData()
        postRefresh(searchContent)

    }

    private fun initView() {
        setLeft()
        setTitle("搜索")
        // Tapping the search bar closes this screen instead of starting a new search here.
        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            finish()
        }
        mTvSerach = findViewById(R.id.et_serach)
        mTvSerach.text = searchContent
        mRfSrl = findViewById(R.id.rf_srl)
        mSearchList = findViewById(R.id.search_list)
        mRfSrl!!.setColorSchemeResources(R.color.black)
        mRfSrl!!.setOnRefreshListener {
            postRefresh(searchContent)
        }
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 turns off the closing animation.
        overridePendingTransition(0, 0)
    }

    private fun initData() {
        mSearchList!!.layoutManager = LinearLayoutManager(this)
        mAdapter = LpAdapter(this, mDatas!!)
        mAdapter.addChildClickViewIds(R.id.rl_discount)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.rl_discount -> {
                    // Flips isCheck on the tapped row, then redraws every row so LpAdapter can
                    // show the new state.
                    mDatas!![position].isCheck = !mDatas!![position].isCheck
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            var intent1 = Intent(this, LpDetailsActivity::class.java);
            intent1.putExtra("id", mDatas!![position].id)
            startActivity(intent1);
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            postLoadMore(searchContent)
        }
        var emptyView = U.getEmptyView("搜索")
        mAdapter.setEmptyView(emptyView)
        mSearchList!!.adapter = mAdapter
    }


    private fun postRefresh(lpName: String) {
        mRfSrl.isRefreshing = true
        val map: MutableMap<String, String> = HashMap()
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        map["buildName"] = lpName
        // A user who is not logged in sends an empty userId.
        var id = if (User.isLogin()) User.getInstance().userBean.id else ""
        map["userId"] = id
        X.get(NetConfig.FIND_CONDITION, map, object :
            MyCallBack<String?>(this@SearchResultActivity) {
            override fun onResponse(result: String?) {
                // 解析数据
                mBean = New.parse<FindHouseBean>(result, FindHouseBean::class.java)
                mTempDatas = mBean.body
                refreshData()
                val size: Int = mTempDatas.size
                // The flag is set only when the returned count equals mBean.pageSize. A shorter
                // page has already been ended by refreshData.
                if (size == mBean.pageSize) {
                    mBean.loadMoreComplete = true
                }
                mRfSrl.isRefreshing = false
            }

            override fun onErrorResponse(result: String?) {
                val bean: BaseBean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mRfSrl.isRefreshing = false
            }
        })
    }

    /**
     * 获取数据
     */
    internal fun refreshData() {
        // Clearing and refilling keeps the list reference the adapter was built with in initData.
        if (mDatas.isNotEmpty()) mDatas.clear()
        // initPage runs on the freshly parsed bean before any later load-more reads autoPage from
        // it.
        mBean.initPage()
        mDatas.addAll(mTempDatas)
        //加载更多的完成
        var loadMoreModule = mAdapter.loadMoreModule
        loadMoreModule.loadMoreComplete()
        //第一次进入界面都会进行监听一下是否需要重新请求数据（可以手动在适当的时机取消能否加载更多的状态）
        loadMoreModule.isEnableLoadMore = true
        val size = mDatas.size
        // Example with pageSize 10: ten rows go through setList and more pages may follow. Seven
        // rows trigger loadMoreEnd(false), which stops further requests and keeps the end footer
        // shown.
        if (size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            loadMoreModule.loadMoreEnd(false)
        }
    }

    // 加载更多

    private fun postLoadMore(lpName: String) {
        val map: MutableMap<String, String> = New.map()
        // The page number comes from the bean's counter rather than a fixed value, unlike
        // postRefresh.
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()
        map["buildName"] = lpName
        var id = if (User.isLogin()) User.getInstance().userBean.id else ""
        map["userId"] = id
        X.get(NetConfig.FIND_CONDITION, map, object :
            MyCallBack<String?>(this@SearchResultActivity) {
            override fun onResponse(result: String?) {
                //解析数据
                val bean: FindHouseBean = New.parse(result, FindHouseBean::class.java)
                mTempDatas = bean.body
                // Completing first lets loadMoreData then call loadMoreEnd on a short or empty
                // page.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String?) {
                val bean: BaseBean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                // loadMoreFail leaves the load-more footer in its failed state so the request can
                // be retried.
                mAdapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    internal fun loadMoreData() {
        // An empty page appends nothing and ends loading.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            val size = mTempDatas.size
            // Example with pageSize 10: four new rows are appended and loading then ends, while
            // ten new rows keep load more active.
            if (size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.loadMoreComplete = true
        }
    }
}
