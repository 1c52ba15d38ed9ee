/*
 * Shows a paged list of report records for one user in a swipe-to-refresh RecyclerView. The
 * fragment arguments supply title, id and type: title becomes a reportType code and id is sent as
 * reportUser on every NetConfig.FIND_APP request. postRefresh fetches page 1 and hands the rows to
 * refreshData, which refills the adapter's list. Reaching the end of the list calls postLoadMore,
 * which appends rows through loadMoreData. postLoadMore reads mBean, which is only assigned by a
 * successful refresh.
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
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.bean.ReportBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportListFragment() : BaseFragment() {

    lateinit var mAdapter: BaseQuickAdapter<ReportBean.BodyBean, BaseViewHolder>
    /**
     * Response parsed by the last successful refresh; its pageSize, autoPage and
     * isLoadMoreComplete drive the later load-more requests.
     */
    lateinit var mBean: ReportBean
    lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mRvList: RecyclerView
    private var title: String = ""
    private var id: String = ""
    private var type: String = ""
    /**
     * Backing list handed to the adapter constructor; refreshData clears and refills this same
     * list rather than replacing it.
     */
    private val mDatas: MutableList<ReportBean.BodyBean> = ArrayList()
    /**
     * Rows from the most recent response, refresh or load-more, waiting to be copied into the
     * displayed list.
     */
    var mTempDatas: List<ReportBean.BodyBean> = ArrayList()
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_my_clientlist)
        // A missing argument gives the text "null" from toString(), not an empty string; a null
        // title passed to newInstance reaches getType's else branch and sends reportType "".
        title = arguments?.getSerializable("title").toString()
        id = arguments?.getSerializable("id").toString()
        type = arguments?.getSerializable("type").toString()
        initView()
    }


    private fun initView() {
        mRvList = findViewById(R.id.rv_list)
        mRfSrl = findViewById(R.id.rf_srl)

        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.setBackgroundColor(resources.getColor(R.color.home_bg_gray))
        mAdapter = object :
            BaseQuickAdapter<ReportBean.BodyBean, BaseViewHolder>(R.layout.item_report_flut, mDatas),
            LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: ReportBean.BodyBean) {
                holder.setText(
                    R.id.tv_cname,
                    if (item.name.isNullOrEmpty()) "" else item.name
                )
                // The phone is shown as-is unless type equals "合伙人下级", in which case it is passed
                // through U.spiltString first.
                if (type != "合伙人下级") {
                    holder.setText(
                        R.id.tv_phone,
                        if (item.phone.isNullOrEmpty()) "" else item.phone
                    )

                } else {
                    holder.setText(
                        R.id.tv_phone,
                        if (item.phone.isNullOrEmpty()) "" else U.spiltString(item.phone)
                    )
                }
                holder.setText(R.id.time, U.timeFormat2(item.createTimestamp))
                // Rows whose reportType is "对佣" show the commission type and subtype; all other
                // rows show the report type and subtype.
                if (item.reportType == "对佣") {
                    holder.setText(R.id.tv_smll_state, item.commissionSubType)
                    holder.setText(R.id.tv_state, item.commissionType)
                } else {
                    holder.setText(R.id.tv_smll_state, item.reportSubType)
                    holder.setText(R.id.tv_state, item.reportType)

                }


            }
        }
        mRvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context, ReportDetailsActivity::class.java)
            // position indexes mDatas, the list the adapter renders, so the id belongs to the
            // tapped row.
            intent.putExtra("id",  mDatas!![position].id )
            intent.putExtra("tilte",  type )
            startActivity(
                intent

            )
        }
        // loadMoreModule exists because the anonymous adapter implements LoadMoreModule.
        mAdapter.loadMoreModule!!.setOnLoadMoreListener { postLoadMore() }
        val emptyView = U.getEmptyView("")
        mAdapter.setEmptyView(emptyView)

        mRfSrl!!.setColorSchemeResources(R.color.theme_color)
        mRfSrl!!.setOnRefreshListener { // 刷新监听。
            postRefresh()
        }
        // Loads the first page as soon as the views are built.
        postRefresh()
    }

    private fun postRefresh() {
        // The spinner is set by hand so refreshes started from code or events also show it; both
        // callbacks clear it.
        mRfSrl!!.isRefreshing = true
        val params: MutableMap<String, String> = HashMap()
        params["pageNum"] = "1"
        params["pageSize"] = "10"
        // For example, the title "认购" sends reportType "3".
        params["reportType"] = getType(title)
        params["reportUser"] = id

        X.get(NetConfig.FIND_APP, params, object : MyCallBack<String>(activity) {

            override fun onResponse(result: String) {
                mBean = New.parse(
                    result,
                    ReportBean::class.java
                )
                mTempDatas = mBean.body

                refreshData()

                mRfSrl!!.isRefreshing = false
            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(
                    result,
                    BaseBean::class.java
                )
                showFailToast(bean.errorMsg)
                mRfSrl!!.isRefreshing = false
            }
        })
    }

    /**
     * Titles outside the four listed map to an empty string, which is still sent as reportType.
     */
    private fun getType(type: String): String {
        return when (type) {
            "报备" -> "1"
            "带看" -> "2"
            "认购" -> "3"
            "对佣" -> "4"
            else -> {
                ""
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<String?>) {
        // Events with any other key are ignored.
        if (event.key == "快捷报备") {
            postRefresh()
        }
    }

    fun refreshData() {

        if (mDatas.isNotEmpty()) mDatas.clear()
        mBean.initPage()
        mBean.isLoadMoreComplete = true
        mDatas.addAll(mTempDatas)
        // With mBean.pageSize 10, a first page of 10 rows goes to setList and load-more stays
        // open; a page of 7 rows only redraws and ends load-more at once.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }


    private fun postLoadMore() {
        val params = New.map()
        // Page number and size come from the state kept in mBean after the last refresh.
        params["pageNum"] = mBean.autoPage.toString()
        params["pageSize"] = mBean.pageSize.toString()
        params["reportType"] = getType(title)
        params["reportUser"] = id
        X.get(NetConfig.FIND_APP, params, object : MyCallBack<String?>(activity) {
            override fun onResponse(result: String) {
                val bean = New.parse(
                    result,
                    ReportBean::class.java
                )
                mTempDatas = bean.body
                // The pending load is marked finished before the rows are appended, so the module
                // can trigger the next page.
                mAdapter.loadMoreModule!!.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(
                    result,
                    NewsListBean::class.java
                )
                showFailToast(bean.errorMsg)
                mAdapter.loadMoreModule!!.loadMoreFail()
                // The failed page is flagged in mBean, and the module shows its retry state.
                mBean.isLoadMoreComplete = false
            }
        })
    }

    fun loadMoreData() {
        // An empty page means there is no more data, so load-more ends.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule!!.loadMoreEnd()
        } else {
            mAdapter.addData(mTempDatas)
            // A short page is appended and then ends load-more; for example, 4 rows against
            // pageSize 10 stop further requests.
            if (mTempDatas.size < mBean.pageSize) {
                mAdapter.loadMoreModule!!.loadMoreEnd(false)
            }
            mBean.isLoadMoreComplete = true
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, id: String, type: String): ReportListFragment {
            // The keys written here must match the ones read back in onCreateViewLazy.
            val bundle = Bundle()
            val fragment = ReportListFragment()
            bundle.putSerializable("title", title)
            bundle.putSerializable("id", id)
            bundle.putSerializable("type", type)

            fragment.arguments = bundle
            return fragment
        }
    }
}
