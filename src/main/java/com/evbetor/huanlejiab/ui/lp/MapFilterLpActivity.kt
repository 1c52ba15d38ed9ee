/*
 * Shows a paged list of housing listings matching filter criteria passed in the launching intent.
 * onCreate copies the intent's string extras into fields, and initView wires up the list, adapter
 * and pull-to-refresh, then fetches the first page at once. postRefresh requests page 1 and
 * rebuilds the list through refreshData, while postLoadMore requests the next page and appends it
 * through loadMoreData. mTempDatas carries each response's rows from the network callback into
 * those two methods. mBean must be set by a successful refresh before any load-more, because
 * postLoadMore reads its page number and page size.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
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
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

class MapFilterLpActivity : BaseActivity() {
    private lateinit var mRvList: RecyclerView
    lateinit var mRfSrl: SwipeRefreshLayout
    lateinit var mTvHousing: TextView
    /**
     * Backing list handed to LpAdapter in initView; the click handlers index into it by adapter
     * position, and refreshData clears and refills it in place rather than replacing it.
     */
    private val mDatas: MutableList<FindHouseBean.BodyBean> = ArrayList()
    lateinit var mAdapter: BaseQuickAdapter<FindHouseBean.BodyBean, BaseViewHolder>
    /**
     * Assigned only in the refresh callback and then reused as the paging state for every later
     * load-more; reading it before the first successful refresh throws, since it is lateinit.
     */
    lateinit var mBean: FindHouseBean

    //临时存放数据
    var mTempDatas: List<FindHouseBean.BodyBean> = ArrayList()
    /**
     * Each filter field is sent unchanged in both the refresh and load-more requests, so the two
     * always query the same criteria.
     */
    private var dist = ""
    private var addrKey = ""
    private var priceTotalStart = ""
    private var priceTotalEnd = ""
    private var priceStart = ""
    private var priceEnd = ""
    private var bedRoom = ""
    private var labelSelectIds = ""
    private var secondSelectIds = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_map_filter_lp)
        // getStringExtra returns null for a missing extra; this check turns both null and an empty
        // extra into "", so the request maps never hold null.
        dist = if (intent.getStringExtra("dist").isNullOrEmpty()) "" else intent.getStringExtra("dist")
        addrKey = if (intent.getStringExtra("addrKey").isNullOrEmpty()) "" else intent.getStringExtra("addrKey")
        priceTotalStart = if (intent.getStringExtra("priceTotalStart")
                .isNullOrEmpty()
        ) "" else intent.getStringExtra("priceTotalStart")
        priceTotalEnd = if (intent.getStringExtra("priceTotalEnd").isNullOrEmpty()) "" else intent.getStringExtra("priceTotalEnd")
        priceStart = if (intent.getStringExtra("priceStart").isNullOrEmpty()) "" else intent.getStringExtra("priceStart")
        priceEnd = if (intent.getStringExtra("priceEnd").isNullOrEmpty()) "" else intent.getStringExtra("priceEnd")
        bedRoom = if (intent.getStringExtra("bedRoom").isNullOrEmpty()) "" else intent.getStringExtra("bedRoom")
        labelSelectIds = if (intent.getStringExtra("labelSelectIds")
                .isNullOrEmpty()
        ) "" else intent.getStringExtra("labelSelectIds")
        secondSelectIds = if (intent.getStringExtra("secondSelectIds")
                .isNullOrEmpty()
        ) "" else intent.getStringExtra("secondSelectIds")
        initView()
    }

    private fun initView() {
        setLeft()
        setTitle("地图找房")
        mRfSrl = findViewById(R.id.rl_swip)
        mTvHousing = findViewById(R.id.tv_housing)
        mRvList = findViewById(R.id.rv_list)
        mRvList.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = LpAdapter(this, mDatas)
        mAdapter.addChildClickViewIds(R.id.rl_discount)
        val activity = this
        // Tapping rl_discount flips isCheck on that row and redraws the whole list; position i
        // matches mDatas because the adapter was built on that same list.
        mAdapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.rl_discount -> {
                    mDatas[i].isCheck = !mDatas[i].isCheck
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        mAdapter.setOnItemClickListener { _, _, i ->
            val intent = Intent(activity, LpDetailsActivity::class.java)
            intent.putExtra("id", mDatas[i].id)
            activity.startActivity(intent)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        // Shown by the adapter whenever the list is empty, for example after a refresh that
        // returns no rows.
        mAdapter.setEmptyView(U.getEmptyView(""))
        mRvList.adapter = mAdapter
        mRfSrl.setOnRefreshListener { postRefresh() }
        // Triggers the first page load as soon as the views are ready.
        postRefresh()
    }


    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        val map: MutableMap<String, String> = HashMap()
        // The first page size is fixed at 10 here, while load-more sends whatever pageSize the
        // refresh response carried.
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        map["dist"] = dist
        // The value 全部 is sent as an empty addrKey instead of as literal text.
        map["addrKey"] = if (addrKey == "全部") "" else addrKey
        map["priceTotalStart"] = priceTotalStart
        map["priceTotalEnd"] = priceTotalEnd
        map["priceStart"] = priceStart
        map["priceEnd"] = priceEnd
        map["bedRoom"] = bedRoom
        map["labelSelectIds"] = labelSelectIds
        map["secondSelectIds"] = secondSelectIds
        // Logged-out users send an empty userId.
        map["userId"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        X.get(NetConfig.FIND_CONDITION, map,object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                mRfSrl.isRefreshing = false
                L.e(result.toString())
                mBean = New.parse(result, FindHouseBean::class.java)!!
                // Builds text like 筛选范围内有25套房 from the total count; setTextStyle then colours only
                // the number.
                mTvHousing.let { setTextStyle(it, "筛选范围内有" + mBean.page.total.toString() + "套房") }
                mTempDatas = mBean.body
                refreshData()
                // A page exactly pageSize long sets isLoadMoreComplete on mBean, so more rows may
                // follow.
                if (mTempDatas.size == mBean.pageSize) {
                    mBean.isLoadMoreComplete = true
                }
            }

            override fun onErrorResponse(result: String) {
                val bean: BaseBean = New.parse(result, BaseBean::class.java)!!
                showFailToast(bean.errorMsg)
                mRfSrl.isRefreshing = false
            }
        })
    }


    /**
     * Rebuilds the list from the latest refresh response, and calls mBean.initPage() before
     * postLoadMore later reads mBean.autoPage.
     */
    fun refreshData() {
        if (mDatas.isNotEmpty()) {
            mDatas.clear()
        }
        mBean.initPage()
        mDatas.addAll(mTempDatas)
        mAdapter.loadMoreModule.loadMoreComplete()
        mAdapter.loadMoreModule.isEnableLoadMore = true
        // With pageSize 10, a full page of 10 rows keeps load-more active. A page of 7 rows
        // instead calls loadMoreEnd(false), so no further page is requested.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }


    private fun postLoadMore() {
        val map: MutableMap<String, String> = New.map()
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()
        map["dist"] = dist
        map["addrKey"] = if (addrKey=="全部") "" else addrKey
        map["priceTotalStart"] = priceTotalStart
        map["priceTotalEnd"] = priceTotalEnd
        map["priceStart"] = priceStart
        map["priceEnd"] = priceEnd
        map["bedRoom"] = bedRoom
        map["labelSelectIds"] = labelSelectIds
        map["secondSelectIds"] = secondSelectIds
        map["userId"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        X.get(NetConfig.FIND_CONDITION, map,object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                // Parsed into a local bean rather than mBean, so the paging state from the refresh
                // is kept.
                val bean: FindHouseBean = New.parse(result, FindHouseBean::class.java)!!
                mTempDatas = bean.body
                // Completes the loading footer first; loadMoreData may then switch it straight to
                // the end state.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String) {
                // Marks this load as failed, so the loading footer shows a retry state.
                mAdapter.loadMoreModule.loadMoreFail()
                val bean: BaseBean = New.parse(result, BaseBean::class.java)!!
                showFailToast(bean.errorMsg)
            }
        })
    }

    fun loadMoreData() {
        // An empty page ends paging without adding rows. A short page, such as 4 rows against a
        // page size of 10, is appended and then ends paging.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            if (mTempDatas.size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.isLoadMoreComplete=true
        }
    }





    /**
     * Colours red everything between the first six characters and the last two. For "筛选范围内有25套房"
     * (length 10), the span runs from 6 to 8 and covers "25". The text must be at least eight
     * characters long, or setSpan gets an end before its start.
     */
    fun setTextStyle(textView: TextView, string: String) {
        val string1 = SpannableString(string)
        string1.setSpan(ForegroundColorSpan(Color.RED), 6, string.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = string1
    }
}
