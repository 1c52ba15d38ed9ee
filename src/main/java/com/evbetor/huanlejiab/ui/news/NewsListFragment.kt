/*
 * Shows a paged news list for one category, whose title comes from the fragment arguments and is
 * mapped to a type code sent with every request. Lazy view creation wires up the RecyclerView,
 * divider, adapter and swipe-refresh, then asks for page 1. A refresh replaces the contents of
 * mDatas with the response body, and reaching the list's end calls postLoadMore, which appends the
 * next page. mBean is assigned only by a successful refresh, and load-more reads its paging
 * fields, so load-more depends on an earlier refresh having succeeded.
 */
package com.evbetor.huanlejiab.ui.news

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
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
import com.evbetor.huanlejiab.bean.NewsListBean.NewsListInfo
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.TextViewHelper
import kotlin.jvm.JvmStatic
import org.xutils.common.util.DensityUtil

class NewsListFragment : BaseFragment() {

    /**
     * Paging state from the latest successful refresh. postLoadMore reads autoPage and pageSize
     * from it, so it must be set before any load-more.
     */
    private lateinit var mBean: NewsListBean
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place so the adapter keeps
     * the same list.
     */
    private lateinit var mDatas: MutableList<NewsListInfo>
    /**
     * Body of the most recent response, held here before it is copied into mDatas or appended.
     */
    private lateinit var mTempDatas: List<NewsListInfo>
    private lateinit var mAdapter: BaseQuickAdapter<NewsListInfo, BaseViewHolder>
    private lateinit var mRvList: RecyclerView
    private lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var title: String
    private lateinit var type: String

    companion object {
        @JvmStatic
        fun newInstance(title: String): NewsListFragment {
            val args = Bundle()
            val fragment = NewsListFragment()
            // The title is stored as a Serializable and read back with getSerializable plus
            // toString in onCreateViewLazy.
            args.putSerializable("title", title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_news_list)
        // Throws if the fragment was built without arguments, for example without newInstance.
        title = arguments!!.getSerializable("title").toString()
        type = title2Type(title)
        initView()
    }

    private fun initView() {
        mRvList = findViewById<View?>(R.id.rv_list) as RecyclerView
        mRfSrl = findViewById<View?>(R.id.rf_srl) as SwipeRefreshLayout
        mRvList.layoutManager = LinearLayoutManager(context)
        activity!!.dividerBuilder()
            .colorRes(R.color.color_line)
            .insets(DensityUtil.dip2px(19.5f), DensityUtil.dip2px(19.5f))
            .size(1, 1)
            .build()
            .addTo(mRvList)
        mDatas = ArrayList()
        mAdapter = object : BaseQuickAdapter<NewsListInfo, BaseViewHolder>(R.layout.item_news_list, mDatas), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: NewsListInfo) {
                // When isHot is 1, the title is shown with the ic_hot drawable on its left; other
                // items show plain text.
                holder.setText(R.id.tv_title, if (item.isHot == 1) TextViewHelper.setLeftImage(context, R.drawable.ic_hot, item.title) else item.title)
                holder.setText(R.id.tv_time, U.timeFormat(item.createTime, "yyyy-MM-dd HH:mm"))
                X.setImg(activity, holder.getView<View>(R.id.iv_img) as ImageView, item.logoUrl)
            }
        }
        mRvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(context, NewsDetailsActivity::class.java)
            // Indexing mDatas by the clicked position works because mDatas is the list the adapter
            // displays.
            intent.putExtra("id", mDatas[i].id)
            intent.putExtra("title", mDatas[i].title)
            startActivity(intent)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        mAdapter.setEmptyView(U.getEmptyView(""))
        mRfSrl.setColorSchemeResources(R.color.theme_color)
        mRfSrl.setOnRefreshListener { postRefresh() }
        postRefresh()
    }

    /**
     * 请求刷新网络请求
     */
    private fun postRefresh() {
        // The spinner is switched on here and switched off in both the success and error
        // callbacks.
        mRfSrl.isRefreshing = true
        val map: MutableMap<String, String> = HashMap()
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        map["type"] = type
        map["releasePosition"] = "1"
        X.get(NetConfig.IMFORMATION_LIST, map, object : MyCallBack<String?>(context) {
            override fun onResponse(result: String?) {
                mBean = New.parse(result, NewsListBean::class.java) as NewsListBean
                mTempDatas = mBean.body
                refreshData()
                mRfSrl.isRefreshing = false
            }

            override fun onErrorResponse(result: String?) {
                val baseBean = New.parse(result, BaseBean::class.java) as BaseBean
                showFailToast(baseBean.errorMsg)
                mRfSrl.isRefreshing = false
            }
        })
    }


    /**
     * 刷新数据
     */
    private fun refreshData() {
        // Replaces rather than appends, so a pull-to-refresh never leaves stale items behind.
        if (!mDatas.isEmpty()) mDatas.clear()
        mBean.initPage()
        mBean.isLoadMoreComplete = true
        mDatas.addAll(mTempDatas)
        // A full page suggests more may follow, so load-more stays on. With a pageSize of 10, a
        // reply of 7 items takes the else branch and ends load-more.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 请求加载更多的网络请求
     */
    private fun postLoadMore() {
        val map = New.map()
        // Unlike the refresh, the page number and size come from mBean instead of fixed values.
        map["pageNum"] = mBean.autoPage.toString() + ""
        map["pageSize"] = mBean.pageSize.toString() + ""
        map["type"] = type
        map["releasePosition"] = "1"
        X.get(NetConfig.IMFORMATION_LIST, map, object : MyCallBack<String?>(context) {
            override fun onResponse(result: String?) {
                val bean = New.parse(result, NewsListBean::class.java) as NewsListBean
                mTempDatas = bean.body
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String?) {
                val bean = New.parse(result, NewsListBean::class.java) as NewsListBean
                showFailToast(bean.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
                // Records that this page did not load, after the footer has been switched to its
                // failed state.
                mBean.isLoadMoreComplete = false
            }
        })
    }

    /**
     * 页面加载完数据
     */
    private fun loadMoreData() {
        // An empty page ends loading. Otherwise the items are appended, and a page shorter than
        // pageSize also ends loading, for example 4 items when pageSize is 10.
        if (mTempDatas.isEmpty()) mAdapter.loadMoreModule.loadMoreEnd() else {
            mAdapter.addData(mTempDatas)
            if (mTempDatas!!.size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.isLoadMoreComplete = true
        }
    }

    /**
     * Maps the four known category titles to their type codes. Any other title maps to an empty
     * type string, which is still sent with each request.
     */
    private fun title2Type(str: String): String {
        return when (str) {
            "政策解读" -> "1"
            "楼市动态" -> "2"
            "点对点资讯" -> "5"
            "朋友圈资讯" -> "6"
            else -> ""
        }
    }
}
