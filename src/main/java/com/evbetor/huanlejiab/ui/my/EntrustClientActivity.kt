/*
 * Shows the user's entrusted clients as a paged list with pull-to-refresh and load-more, each row
 * opening a detail screen. A refresh asks for page 1 and stores the parsed InviteBean in mBean and
 * its user list in mTempDatas. It then shows the total and lets refreshData rebuild mDatas.
 * Load-more asks for the page given by mBean and passes the result to loadMoreData, which appends
 * it. mTempDatas is the hand-off between each response handler and the method that consumes it,
 * and mBean must come from a successful refresh before load-more can run.
 */
package com.evbetor.huanlejiab.ui.my

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.InviteBean
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.util.BarConfig
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import org.xutils.common.util.DensityUtil

class EntrustClientActivity : BaseActivity() {

    lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mRvList: RecyclerView
    /**
     * Backing list given to the adapter; item clicks index into it by position, so it must stay in
     * step with the rows shown.
     */
    private var mDatas: MutableList<InviteBean.BodyBean.UserListBean> = ArrayList()
    lateinit var mAdapter: BaseQuickAdapter<InviteBean.BodyBean.UserListBean, BaseViewHolder>

    lateinit var mBean: InviteBean
    /**
     * Latest page from a response, kept only until refreshData or loadMoreData reads it.
     */
    var mTempDatas: List<InviteBean.BodyBean.UserListBean> = ArrayList()

    lateinit var mTvClicentNum:TextView

    private lateinit var mStatusBar: View
    private lateinit var mTvBack: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            transparentStatusBar()
            statusBarView(R.id.v_status)
            fitsSystemWindows(false)
            init()
        }.init()
        setContentView(R.layout.act_entrust_client)
        initView()
        initOnClick()
    }

    private fun initOnClick() {
        mTvBack.setOnClickListener {
            onBackPressed()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables", "InflateParams")
    private fun initView() {
        mStatusBar = findViewById(R.id.v_status)
        // Needs mStatusBar to be found first; it sizes the v_status view to the status bar height,
        // so content sits below the transparent bar.
        setStatusBarHeight()
        mTvBack = findViewById(R.id.tv_back)
        mRfSrl = findViewById(R.id.rf_srl)
        mRvList = findViewById(R.id.rv_list)
        mTvClicentNum = findViewById(R.id.tv_client_num)

        mRvList.layoutManager = LinearLayoutManager(this)
        // One-pixel gray dividers between rows, inset 12dp on both sides.
        this.dividerBuilder()
            .colorRes(R.color.bg_gray_color)
            .insets(DensityUtil.dip2px(12f), DensityUtil.dip2px(12f))
            .size(1, 1)
            .build().addTo(mRvList)


        // 设置adapter
        mAdapter =
            object : BaseQuickAdapter<InviteBean.BodyBean.UserListBean, BaseViewHolder>(
                R.layout.item_my_partner,
                mDatas
            ), LoadMoreModule {
                @SuppressLint("SetTextI18n")
                override fun convert(holder: BaseViewHolder, item: InviteBean.BodyBean.UserListBean) {
                    holder.setText(R.id.tv_name, item.realName)
                        .setText(R.id.tv_phone, item.phone)
                        .setText(
                            R.id.tv_time,
                            U.timeFormat2(item.createTimestamp.toLong())
                        ).setVisible(R.id.tv_detail,true)
                }
            }
        mRvList.adapter = mAdapter


        // 设置上拉下拉
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        // The detail screen must read the same extra keys used here, including "tilte" as spelled.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this,EntrustClientDetailsActivity::class.java)
            intent.putExtra("id",mDatas[position].id )
            intent.putExtra("phone",mDatas[position].phone )
            intent.putExtra("tilte","委托客户详情" )
            startActivity(intent)
        }
        mAdapter.setEmptyView(U.getEmptyView(""))
        mRfSrl.setColorSchemeResources(R.color.theme_color)
        mRfSrl.setOnRefreshListener { postRefresh() }
        // Starts the first load as soon as the views are ready.
        postRefresh()
    }

    private fun setStatusBarHeight() {
        val config: BarConfig =
            BarConfig(this)
        val layoutParams = mStatusBar.layoutParams
        layoutParams.height = config.statusBarHeight
        mStatusBar.layoutParams = layoutParams
    }
    private fun postRefresh() {
        // The spinner is cleared in both callbacks, so it stops on success and on error.
        mRfSrl.isRefreshing = true
        val map: MutableMap<String, String> = HashMap()
        map["type"] = "2"
        // A refresh always asks for page 1 with 10 items and does not read mBean's page settings.
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        X.get(NetConfig.MY_INVITE_CLIENT, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String?) {
                mBean = New.parse(result, InviteBean::class.java)
                mTempDatas = mBean.body.userList
                // The header shows the server's total, not the number of rows loaded.
                mTvClicentNum.setText(mBean.body.total.toString())
                refreshData()
                mRfSrl.isRefreshing = false
            }

            override fun onErrorResponse(result: String?) {
                val bn = New.parse(result, BaseBean::class.java)
                showFailToast(bn.errorMsg)
                mRfSrl.isRefreshing = false
            }
        })
    }

    // 刷新数据
    @SuppressLint("NotifyDataSetChanged")
    fun refreshData() {
        // Rebuilds the list from the first page and resets mBean's paging through initPage before
        // any load-more can use it.
        if (mDatas.isNotEmpty()) {
            mDatas.clear()
        }
        mBean.initPage()
        mBean.loadMoreComplete = true
        mDatas.addAll(mTempDatas)
        // A full page may have more behind it, so load-more stays open; with pageSize 10, 10 rows
        // keep it open, while 7 rows end it at once.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged() // 数据不满pageSize
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun postLoadMore() {
        val map: MutableMap<String, String> = New.map()
        map["type"] = "2"
        // Page and size come from mBean, which is set only by a refresh; the bean parsed on
        // load-more is used just for its rows.
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()
        X.get(NetConfig.MY_INVITE_CLIENT, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                val bean = New.parse(
                    result,
                    InviteBean::class.java
                )
                mTempDatas = bean.body.userList
                // Ends the loading state before appending, so loadMoreData can still mark the list
                // as finished.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String?) {
                // The error body is parsed only to read its message; loadMoreFail leaves the
                // footer in a retry state.
                val bn: NewsListBean = New.parse(
                    result,
                    NewsListBean::class.java
                )
                showFailToast(bn.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
                mBean.loadMoreComplete = false
            }
        })
    }

    fun loadMoreData() {
        // An empty page ends paging. A short page is appended and then ends it: with pageSize 10,
        // 4 rows are added and no further request follows. A full page of 10 leaves load-more
        // open.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.addData(mTempDatas)
            if (mTempDatas.size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.loadMoreComplete = true
        }
    }
}
