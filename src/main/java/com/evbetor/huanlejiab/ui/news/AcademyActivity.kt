/*
 * Shows a business-school list screen: a horizontal menu of video types above a paged,
 * pull-to-refresh list of videos, where each video opens a detail screen. postRefresh requests
 * page 1 from NetConfig.ACADEMY_LIST filtered by type and stores the parsed AcademyBean in mBean.
 * It then fills the list through refreshData and builds the menu through initMenu. Scrolling to
 * the end of the list calls postLoadMore, which takes its page numbering from mBean and appends
 * the results through loadMoreData. A menu tap updates menuIndex and type and starts a fresh
 * refresh.
 */
package com.evbetor.huanlejiab.ui.news

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import com.evbetor.huanlejiab.bean.AcademyBean
import com.evbetor.huanlejiab.bean.AcademyBean.BodyBean.AppVideoTypesBean
import com.evbetor.huanlejiab.bean.AcademyBean.BodyBean.AppVideosBean
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.CenterLayoutManager

import org.xutils.common.util.DensityUtil

/**
 * Describe:  商学院列表页面
 */
class AcademyActivity : BaseActivity() {
    private lateinit var mRvMenu: RecyclerView
    private lateinit var mRvList: RecyclerView
    lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mDatas: MutableList<AppVideosBean>
    /**
     * Holds the items from the latest response, so refreshData and loadMoreData can read them
     * after a callback has set them.
     */
    lateinit var mTempDatas: MutableList<AppVideosBean>
    private lateinit var mMenuAdapter: BaseQuickAdapter<AppVideoTypesBean, BaseViewHolder>
    lateinit var mAdapter: BaseQuickAdapter<AppVideosBean, BaseViewHolder>
    private var mMenuDatas: MutableList<AppVideoTypesBean> = ArrayList()
    /**
     * Position of the highlighted menu entry, which the menu adapter compares with each row's
     * position when binding it.
     */
    private var menuIndex = 0
    /**
     * Id of the selected menu entry, sent as appVideoTypeId on every list request.
     */
    private var type=""
    /**
     * Set only by a successful refresh. postLoadMore, refreshData and loadMoreData all read it, so
     * none of them may run before that first response arrives.
     */
    lateinit var mBean: AcademyBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_academy)
        initView()
        initData()

    }
    fun initMenu(){
        // The menu is already built once its first entry is the "all" item with an empty id
        if (mMenuDatas.isNotEmpty()&&TextUtils.isEmpty(mMenuDatas[0].id))return
        // Takes the type list from the response and puts a 全部 entry in front of it, so menu
        // position 0 sends an empty appVideoTypeId.
        mMenuDatas=mBean.body.appVideoTypes
        val bean = AppVideoTypesBean()
        bean.videoType = "全部"
        bean.id = ""
        mMenuDatas.add(0,bean)
        mMenuAdapter.setList(mMenuDatas)
    }
    private fun initView() {
        setTitle("商学院")
        mRvMenu = findViewById(R.id.rv_menu)
        mRvList = findViewById(R.id.rv_list)
        mRfSrl = findViewById(R.id.rf_srl)
    }

    private fun initData() {
        mRvMenu.layoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mMenuAdapter = object : BaseQuickAdapter<AppVideoTypesBean, BaseViewHolder>(
            R.layout.item_labe_muen, mMenuDatas
        ) {
            override fun convert(holder: BaseViewHolder, item: AppVideoTypesBean) {
                holder.setText(R.id.tv_labe_content, item.videoType)
                holder.getView<TextView>(R.id.tv_labe_content).isSelected =
                    menuIndex == holder.adapterPosition

            }
        }
        // menuIndex is set before notifyDataSetChanged, so the rebind moves the selected state
        // onto the tapped entry.
        mMenuAdapter.setOnItemClickListener { _, _, position ->
            menuIndex = position
            var manager=mRvMenu.layoutManager as CenterLayoutManager
            manager.smoothScrollToPosition(mRvMenu, RecyclerView.State(),position)
            mMenuAdapter.notifyDataSetChanged()
            // The new type takes effect on the refresh that follows, which restarts the list at
            // page 1.
            type=mMenuDatas[position].id
            postRefresh()
        }
        mRvMenu.adapter = mMenuAdapter
        mRvList.layoutManager = LinearLayoutManager(this)
        val itemDecoration = this.dividerBuilder()
            .colorRes(R.color.color_line)
            .insets(DensityUtil.dip2px(15f), DensityUtil.dip2px(15f))
            .size(1, 1).build()
        itemDecoration.addTo(mRvList)
        mDatas = ArrayList()
        mAdapter =
            object : BaseQuickAdapter<AppVideosBean, BaseViewHolder>(R.layout.item_news_list, mDatas) ,
                LoadMoreModule {
                override fun convert(holder: BaseViewHolder, item: AppVideosBean) {
                    holder.setText(R.id.tv_title, item.appVideoTital)
                    holder.setText(R.id.tv_duration, "时长:" + U.toMinutes(item.appVideoTime))
                    holder.setText(R.id.tv_time, U.timeFormat(item.createTimestamp, "yyyy-MM-dd HH:mm"))
                    X.setImg(
                        this@AcademyActivity,
                        holder.getView(R.id.iv_img),
                        item.appVideoImage
                    )
                }
            }
        mRvList.adapter = mAdapter
        // Reads mDatas by adapter position, so mDatas has to stay in step with the rows the
        // adapter shows.
        mAdapter.setOnItemClickListener { _, _, i ->
            startActivity(
                Intent(
                    this@AcademyActivity,
                    AcademyDetailActivity::class.java
                ).putExtra("id",mDatas[i].id)
            )
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
                postLoadMore()
        }
        var emptyView = U.getEmptyView("")
        mAdapter.setEmptyView(emptyView)
        mRfSrl.setColorSchemeResources(R.color.theme_color)
        mRfSrl.setOnRefreshListener { postRefresh() }
        postRefresh()
    }

    private fun postRefresh() {
        // The spinner is also switched on here for menu taps and the first load, and both
        // callbacks switch it off again.
        mRfSrl.isRefreshing = true

        val params: MutableMap<String, String> = HashMap()
        // A refresh always asks for page 1 with 10 items, while later pages take their numbers
        // from mBean instead.
        params["pageNum"]="1"
        params["pageSize"]="10"
        params["appVideoTypeId"]=type
        X.get(
            NetConfig.ACADEMY_LIST,
            params,
            object : MyCallBack<String>(this) {
                override fun onResponse(result: String?) {
                    mBean=New.parse(result,AcademyBean::class.java)
                    mTempDatas = mBean.body.appVideos
                    // refreshData runs before initMenu, and both read the mBean assigned just
                    // above.
                    refreshData()
                    initMenu()
                    mRfSrl.isRefreshing = false
                }

                override fun onErrorResponse(result: String?) {
                    val parse = New.parse(result, BaseBean::class.java)
                    showFailToast(parse.errorMsg)
                    mRfSrl.isRefreshing = false
                }
            })
    }

    fun refreshData() {
        // Clearing first makes a refresh replace the list rather than append to it.
        if (mDatas.isNotEmpty()) mDatas.clear()
        mBean.initPage()
        mBean.isLoadMoreComplete = true
        mDatas.addAll(mTempDatas)
        // A full page leaves load more open, while a short page ends it. For example, with a
        // pageSize of 10, a 10-item page goes through setList and a 7-item page ends loading.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
            return
        }
        mAdapter.notifyDataSetChanged()
        mAdapter.loadMoreModule.loadMoreEnd(false)

    }

    private fun postLoadMore() {
        val params: MutableMap<String, String> = New.map()
        // Page number and size come from the mBean of the last refresh, because the load-more
        // response is parsed into a separate bean and never replaces mBean.
        params["pageNum"]= mBean.autoPage.toString()
        params["pageSize"]= mBean.pageSize.toString()
        params["appVideoTypeId"]=type

        X.get(
            NetConfig.ACADEMY_LIST,
            params,
            object : MyCallBack<String>(this) {
                override fun onResponse(result: String) {
                    var bean = New.parse(result, AcademyBean::class.java)

                    mTempDatas = bean.body.appVideos
                    // The loading state is cleared before loadMoreData, which may then mark the
                    // end of paging.
                    mAdapter.loadMoreModule.loadMoreComplete()
                    loadMoreData()
                }

                override fun onErrorResponse(result: String?) {
                    val parse = New.parse(result, NewsListBean::class.java)
                    showFailToast(parse.errorMsg)
                    // Marks the attempt as failed rather than ended, so paging stays open.
                    mAdapter.loadMoreModule.loadMoreFail()
                    mBean.isLoadMoreComplete = false
                }
            })
    }

    fun loadMoreData() {
        // An empty page ends paging without changing the list.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
            return
        }
        mAdapter.addData(mTempDatas)
        // A short page is appended and then ends paging. For example, 4 items with a pageSize of
        // 10 are added, and no further page is requested.
        if (mTempDatas.size < mBean.pageSize) mAdapter.loadMoreModule.loadMoreEnd(false)
        mBean.isLoadMoreComplete = true
    }
}
