/*
 * Shows a news screen with a horizontal row of category tabs above a paged, pull-to-refresh news
 * list. A refresh asks the IMFORMATION_LIST endpoint for page 1 of the current type, keeps the
 * parsed response in mBean and that page in mTempDatas, then rebuilds the list and builds the tabs
 * once. Scrolling to the end asks for the next page using mBean's paging values and appends it.
 * Picking a tab changes type and triggers a new refresh, so mBean, mTempDatas and mDatas are
 * shared by both request paths.
 */
package com.evbetor.huanlejiab.ui.news

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.ui.home.SearchActivity
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.CenterLayoutManager

import org.xutils.common.util.DensityUtil

/**
 * 资讯
 */
class NewsActivity : BaseActivity() {

    private lateinit var mMenuAdapter: BaseQuickAdapter<NewsListBean.BodyBean.InformationTypesBean, BaseViewHolder>
    /**
     * Position of the highlighted tab; convert compares each row's adapter position to it.
     */
    private var menuIndex = 0
    private var mMenuDatas = mutableListOf<NewsListBean.BodyBean.InformationTypesBean>()

    internal lateinit var mAdapter: BaseQuickAdapter<NewsListBean.BodyBean.InformationsBean, BaseViewHolder>
    private lateinit var mDatas: MutableList<NewsListBean.BodyBean.InformationsBean>
    /**
     * Items from the most recent response only, read by refreshData or loadMoreData right after it
     * is set.
     */
    internal lateinit var mTempDatas: List<NewsListBean.BodyBean.InformationsBean>


    private lateinit var mRvMenu: RecyclerView
    private lateinit var mRvList: RecyclerView
    private lateinit var mLlSerach: LinearLayout

    internal lateinit var mRfSrl: SwipeRefreshLayout

    /**
     * Sent as typeId; stays empty until a tab is chosen, and the "全部" tab sets it back to empty.
     */
    private var type: String = ""



    /**
     * initView must run first, because initData attaches adapters to the views it looks up and
     * then starts the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_news)
        initView()
        initData()
    }

    private fun initView() {
        setTitle("资讯")
        mRvMenu = findViewById(R.id.rv_menu)
        mRvList = findViewById(R.id.rv_list)
        mRfSrl = findViewById(R.id.rf_srl)
        mLlSerach = findViewById(R.id.ll_serach)
        mLlSerach.setOnClickListener {
            startActivity(
                Intent(
                    this@NewsActivity,
                    SearchActivity::class.java
                ).putExtra("title", "资讯")
            )
        }
    }

    private fun initData() {

        mRvMenu.layoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)

        mMenuAdapter =
            object : BaseQuickAdapter<NewsListBean.BodyBean.InformationTypesBean, BaseViewHolder>(
                R.layout.item_labe_muen,
                mMenuDatas
            ) {
                override fun convert(
                    helper: BaseViewHolder,
                    item: NewsListBean.BodyBean.InformationTypesBean
                ) {
                    helper.setText(R.id.tv_labe_content, item.imformationTypeName)
                    // Only one row matches menuIndex, so exactly one tab shows as selected.
                    helper.getView<TextView>(R.id.tv_labe_content).isSelected =
                        menuIndex == helper.adapterPosition
                }
            }
        // A full notifyDataSetChanged is needed so both the old and the new tab rebind and update
        // their selected state.
        mMenuAdapter.setOnItemClickListener { _, _, position ->
            menuIndex = position
            val manager = mRvMenu.layoutManager as CenterLayoutManager
            manager.smoothScrollToPosition(mRvMenu, RecyclerView.State(), position)
            mMenuAdapter.notifyDataSetChanged()
            type = mMenuDatas[position].id
            postRefresh()
        }
        mRvMenu.adapter = mMenuAdapter

        mRvList.layoutManager = LinearLayoutManager(this)
        val dividerDecoration = this@NewsActivity.dividerBuilder()
            .colorRes(R.color.color_line)
            .insets(DensityUtil.dip2px(15F), DensityUtil.dip2px(15F))
            .size(1, 1)
            .build()
        dividerDecoration.addTo(mRvList)
        mDatas = mutableListOf()
        // LoadMoreModule supplies the loadMoreModule footer used by postLoadMore and loadMoreData.
        mAdapter = object :
            BaseQuickAdapter<NewsListBean.BodyBean.InformationsBean, BaseViewHolder>(
                R.layout.item_news_list,
                mDatas
            ),
            LoadMoreModule {
            override fun convert(helper: BaseViewHolder, item: NewsListBean.BodyBean.InformationsBean) {
                helper.setText(R.id.tv_title, item.title)
                helper.setText(R.id.tv_time, U.timeFormat(item.createTime, "yyyy-MM-dd HH:mm"))

                X.setImg(this@NewsActivity, helper.getView<ImageView>(R.id.iv_img), item.logo)
            }

        }
        mRvList.adapter = mAdapter
        // Reads mDatas by position, which works because mDatas is the list handed to this adapter
        // and the one refreshData and addData change.
        mAdapter.setOnItemClickListener { _, _, i ->
            val intent = Intent(this@NewsActivity, NewsDetailsActivity::class.java)
            intent.putExtra("id", mDatas[i].id)
            intent.putExtra("title", mDatas[i].title)
            startActivity(intent)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener{
            postLoadMore()
        }
        val emptyView = U.getEmptyView("")
        mAdapter.setEmptyView(emptyView)
        mRfSrl.setColorSchemeResources(R.color.theme_color)
        mRfSrl.setOnRefreshListener {
            postRefresh()
        }
        // First load: fetches page 1 with an empty typeId and, on success, fills the tabs.
        postRefresh()

    }

    internal lateinit var mBean: NewsListBean
    /**
     * Builds the tabs from the first successful response only; later refreshes leave them
     * unchanged.
     */
    internal fun initMenu() {
        // A first entry with an empty id is the "全部" tab added below, so its presence means the
        // tabs already exist.
        if (mMenuDatas.isNotEmpty()) {
            if (TextUtils.isEmpty(mMenuDatas[0].id)) {
                return
            }
        }
        mMenuDatas = mBean.body.informationTypes
        val typesBean = NewsListBean.BodyBean.InformationTypesBean()
        typesBean.imformationTypeName = "全部"
        typesBean.id = ""
        // Inserting at 0 shifts every server type right by one, so tab position 0 (the start value
        // of menuIndex) is "全部".
        mMenuDatas.add(0, typesBean)
        mMenuAdapter.setList(mMenuDatas)


    }

    /**
     * Always restarts at page 1 with 10 items; the spinner is cleared in both callbacks.
     */
    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        val map = HashMap<String, String>()
        map.put("pageNum", "1")
        map.put("pageSize", "10")
        map.put("typeId", type)
        map.put("showPos", "1")
        X.get(NetConfig.IMFORMATION_LIST, map, object : MyCallBack<String>(this@NewsActivity) {

            override fun onResponse(result: String) {
                // Replaces mBean, so later load-more requests page on from this response.
                mBean = New.parse(result, NewsListBean::class.java)
                mTempDatas = mBean.body.informations
                refreshData()
                initMenu()
                mRfSrl.isRefreshing = false
            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mRfSrl.isRefreshing = false
            }
        })
    }


    internal fun refreshData() {
        // Replaces the list with the new first page and resets mBean's paging before the load-more
        // footer is used again.
        if (mDatas.isNotEmpty()) mDatas.clear()

        mBean.initPage()
        mBean.setLoadMoreComplete(true)
        mDatas.addAll(mTempDatas)
        val size = mDatas.size
        // For example, with a pageSize of 10 a full page of 10 keeps load-more active, while 7
        // items means there is nothing more and the footer is ended.
        if (size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd(false);//false值显⽰以下全部加载完成
        }

    }


    private fun postLoadMore() {
        // Uses the mBean from the last successful refresh for the page number and size, with the
        // same type and showPos as the refresh.
        val map = New.map<String>()
        map["pageNum"] = "${mBean.autoPage}"
        map["pageSize"] = "${mBean.pageSize}"
        map.put("typeId", type)
        map.put("showPos", "1")
        X.get(NetConfig.IMFORMATION_LIST, map, object : MyCallBack<String>(this@NewsActivity) {

            override fun onResponse(result: String) {
                val bean = New.parse(result, NewsListBean::class.java)
                mTempDatas = bean.body.informations
                // Clears the footer's loading state before loadMoreData decides whether to end it.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()

            }

            // Puts the footer in its failed state and tells mBean the load did not complete.
            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, NewsListBean::class.java)
                showFailToast(bean.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
                mBean.setLoadMoreComplete(false)
            }
        })
    }


    internal fun loadMoreData() {
        // An empty page ends loading without touching the list.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false);//false值显⽰以下全部加载完成
        } else {
            mAdapter.addData(mTempDatas)
            var size = mTempDatas.size
            // For example, with a pageSize of 10, a page of 4 is appended and then the footer is
            // ended, since a short page is taken as the last one.
            if (size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false);//false值显⽰以下全部加载完成
            }
            mBean.setLoadMoreComplete(true)
        }
    }

}
