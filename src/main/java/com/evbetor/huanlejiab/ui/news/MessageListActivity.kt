/*
 * Shows a paged list of messages of one type, read from the "type" intent extra, with
 * pull-to-refresh and load-more. onCreate reads the type and calls initView. initView builds the
 * adapter over mDatas, connects item clicks to MessageDetailsActivity, sets up the load-more and
 * refresh listeners, and then starts the first refresh. A refresh response is stored in mBean and
 * mTempDatas, and refreshData replaces mDatas with it; a load-more response goes into mTempDatas,
 * and loadMoreData appends it. An EventBus event with key "更新消息" runs the refresh again.
 */
package com.evbetor.huanlejiab.ui.news

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.MessageListBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息列表
 */
class MessageListActivity : BaseActivity() {
    /**
     * Message category from the intent, or -1 when the extra is absent; it is sent as the type
     * parameter and also selects the title and the item icon.
     */
    private var type = -1
    lateinit var mAdapter: BaseQuickAdapter<MessageListBean.BodyBean, BaseViewHolder>
    /**
     * The adapter receives this list when it is built, and refreshData clears and refills it in
     * place.
     */
    private var mDatas: MutableList<MessageListBean.BodyBean> = ArrayList()
    lateinit var mBean: MessageListBean
    /**
     * Holds the body of the latest response, from a refresh or a load-more, until refreshData or
     * loadMoreData uses it.
     */
    var mTempDatas: List<MessageListBean.BodyBean> = ArrayList()
    lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mRvList: RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_message_list)
        type = intent.getIntExtra("type", -1)

        initView()
    }

    private fun initView() {
        setLeft()
        setTitle(U.getMsgTilte(type))
        mRfSrl = findViewById(R.id.rf_srl)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<MessageListBean.BodyBean, BaseViewHolder>(R.layout.item_message_lists, mDatas), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: MessageListBean.BodyBean) {
                holder.setImageResource(R.id.iv_img, U.getMsgIcon(type))
                // Compares against the activity title, which comes from U.getMsgTilte(type): under
                // that title rows show item.title, and otherwise they show item.content.
                if (title == "系统公告") {
                    holder.setText(R.id.tv_tilte, item.title)
                } else {
                    holder.setText(R.id.tv_tilte, item.content)
                }
                holder.setText(R.id.tv_sj, U.strTimeFormat3(item.createTimestamp))

                // The unread marker is hidden whenever read is nonzero, so it appears only when
                // read == 0.
                holder.setGone(R.id.tv_smll_count, item.read != 0)
            }

        }
        // Reads the tapped row from mDatas by position and passes its fields, along with type, to
        // MessageDetailsActivity.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, MessageDetailsActivity::class.java)
            intent.putExtra("tilte", mDatas[position].title)
            intent.putExtra("content", mDatas[position].content)
            intent.putExtra("id", mDatas[position].id)
            intent.putExtra("read", mDatas[position].read)
            intent.putExtra("createTimestamp", mDatas[position].createTimestamp)
            intent.putExtra("type", type)
            startActivity(intent)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        mAdapter.setEmptyView(U.getEmptyView(""))
        mRvList.adapter = mAdapter

        mRfSrl.setOnRefreshListener { postRefresh() }
        // Loads the first page right away, so the list fills without a pull gesture.
        postRefresh()
    }

    private fun postRefresh() {
        // Turns the spinner on for the initial and event-triggered refreshes too, not only for
        // pulls.
        mRfSrl.isRefreshing = true
        val map: MutableMap<String, String> = HashMap()
        // Always asks for page 1 of 10 items; refreshData then compares the result against the
        // pageSize in the parsed response.
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        map["type"] = "$type"
        // Users who are not logged in send an empty userId.
        val id = if (User.isLogin()) User.getInstance().userBean.id else ""
        map["userId"] = id
        X.get(NetConfig.FIND_MESSAGE_APP, map, object : MyCallBack<String>(this@MessageListActivity) {
            override fun onResponse(result: String) {

                // The spinner stops before parsing, so it still stops when parsing yields null and
                // the handler returns early.
                mRfSrl.isRefreshing = false
                mBean = New.parse(result, MessageListBean::class.java) ?: return
                // A null body becomes an empty list, which leaves mDatas empty and lets the empty
                // view show.
                mTempDatas = mBean.body ?: ArrayList()
                refreshData()
            }

            override fun onErrorResponse(result: String) {

                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mRfSrl.isRefreshing = false
            }
        })
    }

    fun refreshData() {
        if (mDatas.isNotEmpty()) mDatas.clear()
        // initPage runs on every refresh, before postLoadMore next reads mBean.autoPage.
        mBean.initPage()
        mBean.loadMoreComplete = true
        mDatas.addAll(mTempDatas)
        val size = mDatas.size
        // A full page means more data may follow. For example, with pageSize 10 and 7 items
        // returned, the else branch redraws the list and ends load-more.
        if (size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun postLoadMore() {
        val map: MutableMap<String, String> = New.map()
        // Page number and size come from mBean, which is only assigned in postRefresh's
        // onResponse, so load-more depends on an earlier refresh that parsed.
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()
        map["type"] = "$type"
        val id = if (User.isLogin()) User.getInstance().userBean.id else ""
        map["userId"] = id
        X.get(NetConfig.FIND_MESSAGE_APP, map, object : MyCallBack<String>(this@MessageListActivity) {
            override fun onResponse(result: String) {

                val bean =
                    New.parse(result, MessageListBean::class.java)
                mTempDatas = bean.body
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String) {

                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mAdapter.loadMoreModule.loadMoreFail()
                // Records the failed load on mBean, while the adapter shows its failure state.
                mBean.loadMoreComplete = false
            }
        })
    }

    fun loadMoreData() {
        // An empty page means there is nothing more, so load-more ends.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.addData(mTempDatas)
            val size = mTempDatas.size
            // A short page is treated as the last one: 4 items with pageSize 10 are appended, and
            // then load-more ends.
            if (size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.loadMoreComplete = true
        }
    }

    /**
     * Runs on the thread that posts the event; the key "更新消息" triggers postRefresh, and other keys
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = false)
    fun onEvent(event: EventMessage<String>) {
        when (event.key) {
            "更新消息" -> postRefresh()
            else -> {
            }
        }
    }
}
