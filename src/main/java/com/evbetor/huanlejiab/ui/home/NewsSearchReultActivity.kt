/*
 * Lists news items whose title matches a search term from the launching Intent, with
 * pull-to-refresh and paged load-more. onCreate reads the term, binds views, builds the adapter,
 * then requests page 1 through postRefresh, which hands the parsed page to refreshData. The
 * adapter's load-more listener calls postLoadMore, whose result goes to loadMoreData. mTempDatas
 * carries the latest page from a network callback to those two methods, mDatas backs the adapter,
 * and mBean is assigned only by a successful refresh.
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
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.ui.news.NewsDetailsActivity
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

class NewsSearchReultActivity : BaseActivity() {
    private lateinit var mSearchList: RecyclerView
    private lateinit var mTvSerach: TextView
    /**
     * Stays empty when the Intent has no term, and is sent as the title filter on every request.
     */
    private var searchContent: String = ""
    lateinit var mAdapter:BaseQuickAdapter<NewsListBean.BodyBean.InformationsBean, BaseViewHolder>
    private val mDatas: MutableList<NewsListBean.BodyBean.InformationsBean> = ArrayList()

    lateinit var mBean: NewsListBean
    /**
     * Latest page from the server, written by a response callback just before refreshData or
     * loadMoreData reads it.
     */
    var mTempDatas: MutableList<NewsListBean.BodyBean.InformationsBean> = ArrayList()

    lateinit var mRfSrl: SwipeRefreshLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search_result)
        // The extra key is spelled searchConten; a missing or empty extra gives an empty string,
        // so the non-null assertion only runs on a non-empty value.
        searchContent = if (TextUtils.isEmpty(intent.getStringExtra("searchConten"))) {
            ""
        } else {
            intent.getStringExtra("searchConten")!!
        }
        // initView must run first because initData and postRefresh use the views it looks up, and
        // postRefresh needs the adapter built in initData.
        initView()
        initData()
        postRefresh()
    }

    private fun initView() {
        setLeft()
        setTitle("搜索")

        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener { finish() }
        mTvSerach = findViewById(R.id.et_serach)
        mTvSerach.text = searchContent
        mRfSrl = findViewById(R.id.rf_srl)
        mSearchList = findViewById(R.id.search_list)

        mRfSrl.setColorSchemeResources(R.color.black)
        mRfSrl.setOnRefreshListener {}
    }

    private fun initData() {
        mSearchList.layoutManager = LinearLayoutManager(this)
        mAdapter =
            object : BaseQuickAdapter<NewsListBean.BodyBean.InformationsBean, BaseViewHolder>(
                R.layout.item_news_list,
                mDatas
            ), LoadMoreModule {
                override fun convert(
                    helper: BaseViewHolder,
                    item: NewsListBean.BodyBean.InformationsBean
                ) {
                    helper.setText(R.id.tv_title, item.title)
                    helper.setText(R.id.tv_time, U.timeFormat(item.createTime, "yyyy-MM-dd HH:mm"))
                    X.setImg(
                        this@NewsSearchReultActivity,
                        helper.getView(R.id.iv_img),
                        item.logo
                    )
                }
            }
        mSearchList.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, NewsDetailsActivity::class.java)
            intent.putExtra("id", mDatas[position].id)
            intent.putExtra("title", mDatas[position].title)
            startActivity(intent)
        }

        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        mAdapter.setEmptyView(U.getEmptyView(""))
        mRfSrl.setColorSchemeResources(R.color.theme_color)
        mRfSrl.setOnRefreshListener { postRefresh() }
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0f.toInt(), 0f.toInt())
    }

    /**
     * Always asks for page 1 with 10 items, and shows the spinner until either callback clears it.
     */
    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        val map = HashMap<String, String>()
        map.put("pageNum", "1")
        map.put("pageSize", "10")
        map.put("showPos", "1")
        map.put("title", searchContent)
        X.get(
            NetConfig.IMFORMATION_LIST,
            map,
            object : MyCallBack<String>(this) {
                override fun onResponse(result: String) {
                    mBean = New.parse(result, NewsListBean::class.java) as NewsListBean
                    mTempDatas = mBean.body.informations;
                    refreshData()
                    mRfSrl.isRefreshing = (false)
                }

                override fun onErrorResponse(result: String) {
                    val bean: BaseBean = New.parse(result, BaseBean::class.java)
                    showFailToast(bean.errorMsg)
                    mRfSrl.isRefreshing = (false)
                }

            })
    }

    fun refreshData() {
        if (!mDatas.isEmpty()) {
            mDatas.clear()
        }
        mBean.initPage()
        mBean.setLoadMoreComplete(true)
        mDatas.addAll(mTempDatas)
        // A full page keeps load-more open: with pageSize 10, a first page of 10 items goes
        // through setList, while 7 items only refreshes the list and ends load-more.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    /**
     * Reads paging values from mBean, so a refresh must have succeeded first, since mBean is
     * assigned nowhere else.
     */
    private fun postLoadMore() {
        val map: MutableMap<String, String> = New.map()
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()
        map["showPos"] = "1"
        map["title"] = searchContent

        X.get(
            NetConfig.IMFORMATION_LIST,
            map,
            object : MyCallBack<String>(this) {
                override fun onResponse(result: String) {
                    mTempDatas = (New.parse(result, NewsListBean::class.java) as NewsListBean).body.informations;
                    // Load-more state is reset before loadMoreData decides whether to append and
                    // whether to end paging.
                    mAdapter.loadMoreModule.loadMoreComplete()
                    loadMoreData()
                }

                override fun onErrorResponse(result: String) {
                    val bean: NewsListBean = New.parse(result, NewsListBean::class.java)
                    showFailToast(bean.errorMsg)
                    mAdapter.loadMoreModule.loadMoreFail()
                    mBean.setLoadMoreComplete(false)
                }

            })
    }

    /**
     * An empty page ends paging; a short page, such as 4 items against a pageSize of 10, is
     * appended and then ends paging; a full page is appended and leaves load-more open.
     */
    fun loadMoreData() {
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            if (mTempDatas.size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.setLoadMoreComplete(true)
        }
    }

}
