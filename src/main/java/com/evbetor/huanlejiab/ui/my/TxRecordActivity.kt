/*
 * Shows the current user's withdrawal records as a paged list with pull-to-refresh and load-more.
 * initView builds the adapter and calls postRefresh, which fetches page one and hands it to
 * refreshData to replace the list. Reaching the list end calls postLoadMore, which asks for the
 * next page and hands it to loadMoreData to append. mDatas backs the adapter, mTempDatas holds the
 * latest page, and mBean keeps the paging values from the last refresh, so load-more needs a
 * successful refresh first.
 */
package com.evbetor.huanlejiab.ui.my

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
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.DrawRecordBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

/**
 * 提现记录
 */
class TxRecordActivity : BaseActivity() {

    lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mRvList: RecyclerView
    lateinit var mAdapter: BaseQuickAdapter<DrawRecordBean.BodyBean, BaseViewHolder>
    /**
     * The same list object is given to the adapter, so clearing or filling it here changes what
     * the adapter shows.
     */
    private val mDatas = ArrayList<DrawRecordBean.BodyBean>()

    var mBean: DrawRecordBean? = null
    /**
     * Holds only the items of the most recent response, not the whole list.
     */
    var mTempDatas: List<DrawRecordBean.BodyBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_tx_record)
        initView()
    }

    private fun initView() {
        setLeft()
        setTitle("提现记录")
        mRfSrl = findViewById(R.id.rf_srl)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object :
            BaseQuickAdapter<DrawRecordBean.BodyBean, BaseViewHolder>(R.layout.list_item_tx_record, mDatas),
            LoadMoreModule {

            // A null or empty createTime or amount leaves its field blank. Otherwise createTime is
            // read as a Long timestamp and the amount is formatted before display.
            override fun convert(holder: BaseViewHolder, item: DrawRecordBean.BodyBean) {
                val mTv = holder.getView<TextView>(R.id.tv_je)
                val createTime = item.createTime
                if (createTime.isNullOrEmpty()) {
                    holder.setText(R.id.tv_tx_time, "")
                } else {
                    holder.setText(R.id.tv_tx_time, "提现时间：" + U.strTimeFormat(createTime.toLong()))
                }
                val amount = item.amount
                if (amount.isNullOrEmpty()) {
                    mTv.text = ""
                } else {
                    val doubleToString = BigDecimalUtils.doubleToString(item.amount)
                    setStyle("提现金额：", doubleToString, mTv)
                }
                // Status values outside these cases are not set here.
                when (item.status) {
                    "SUCCESS" -> {
                        holder.setText(R.id.tv_tx_state, "成功")
                    }
                    "FAIL" -> {
                        holder.setText(R.id.tv_tx_state, "失败")
                    }
                    "AUDIT_SUCC", "AUDIT_FAIL","APPLY","SUBMIT" -> {
                        holder.setText(R.id.tv_tx_state, "提现中")
                    }
                }
            }
        }
        // The position indexes mDatas, the list the adapter shares, and the record's id is sent to
        // DepositActivity under the key "id".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, DepositActivity::class.java)
            intent.putExtra("id", mDatas[position].id)
            startActivity(intent)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        mRvList.adapter = mAdapter
        mRfSrl.setColorSchemeResources(R.color.black)
        mRfSrl.setOnRefreshListener {
            postRefresh()
        }
        // Loads the first page as soon as the screen opens.
        postRefresh()
    }

    /**
     * Always asks for page 1 with 10 rows by GET, and shows the spinner until either callback
     * clears it.
     */
    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        val map = HashMap<String, String>()
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        val id = User.getInstance().userBean.id
        map["userId"] = id

        X.get(NetConfig.WITHDRAW_RECORD, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                mRfSrl.isRefreshing = false
                mBean = New.parse(result, DrawRecordBean::class.java)
                if (mBean != null) {
                    mTempDatas = mBean!!.body
                    refreshData()
                    val size = mTempDatas.size
                    // A full page, such as 10 items for a page size of 10, marks load-more on the
                    // bean.
                    if (size == mBean!!.pageSize) {
                        mBean!!.isLoadMoreComplete = true
                    }
                }
            }

            override fun onErrorResponse(result: String) {
                mRfSrl.isRefreshing = false
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
            }
        })
    }

    /**
     * Needs mBean to be set, since it is dereferenced with !!. It empties mDatas, calls initPage
     * on the bean, then copies in the new page.
     */
    fun refreshData() {
        if (mDatas.isNotEmpty()) {
            mDatas.clear()
        }

        mBean!!.initPage()

        mDatas.addAll(mTempDatas)
        mAdapter.loadMoreModule.loadMoreComplete()
        mAdapter.loadMoreModule.isEnableLoadMore = true
        val size = mDatas.size
        // With 10 items and a page size of 10, the list is set and load-more stays on. With 7
        // items, the adapter is only notified and loadMoreEnd stops further loading.
        if (size == mBean!!.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    /**
     * Asks for page mBean.autoPage at the bean's page size, sent by POST unlike the refresh.
     */
    private fun postLoadMore() {
        val map = New.map<String, String>()
        map["pageNum"] = mBean!!.autoPage.toString()
        map["pageSize"] = mBean!!.pageSize.toString()
        val id = User.getInstance().userBean.id
        map["userId"] = id

        X.post(NetConfig.WITHDRAW_RECORD, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                val bean = New.parse(result, DrawRecordBean::class.java)
                mTempDatas = bean.body
                // Ends the loading state before the new page is handled, so the footer no longer
                // shows loading.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String) {
                mAdapter.loadMoreModule.loadMoreFail()
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
            }
        })
    }

    /**
     * An empty page ends loading. A short page, such as 4 of 10, is appended and then ends
     * loading. A full page is appended and leaves load-more on.
     */
    fun loadMoreData() {
        if (mTempDatas.isEmpty()) {
            //已经加载完毕
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            val size = mTempDatas.size
            if (size < mBean!!.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean!!.isLoadMoreComplete = true
        }
    }

    /**
     * Colors only the str1 part: with the prefix "提现金额：" of length 5, the span runs from index 5
     * to the end.
     */
    private fun setStyle(str: String, str1: String, tv: TextView) {
        val spanStr = SpannableString(str + str1)
        spanStr.setSpan(
            ForegroundColorSpan(Color.parseColor("#FD594C")),
            str.length, (str + str1).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //设置指定位置文字的前景颜色
        tv.text = spanStr
    }
}
