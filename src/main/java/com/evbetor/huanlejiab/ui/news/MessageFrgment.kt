/*
 * Shows the message notices in a pull-to-refresh list with one row per message type, and opens
 * MessageListActivity for a tapped row's type. A refresh starts from a swipe, from the fragment
 * becoming visible again, or from a "更新消息" event; it fetches the notices for the current user and
 * rebuilds mData in place, then redraws the adapter. initView and initData must run before any
 * refresh, because postRefresh uses the lateinit views and mAdapter.
 */
package com.evbetor.huanlejiab.ui.news

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.MessageBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息-Fragment
 */
class MessageFrgment : BaseFragment() {

    internal lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mRvMsg: RecyclerView
    /**
     * The adapter is built on this same list, so refreshes change it in place and then call
     * notifyDataSetChanged rather than giving the adapter a new list.
     */
    internal val mData: MutableList<MessageBean.BodyBean.ListBean> = ArrayList()
    internal lateinit var mAdapter: BaseQuickAdapter<MessageBean.BodyBean.ListBean, BaseViewHolder>

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_message)
        initView()
        initData()
    }

    private fun initView() {
        mRfSrl = findViewById(R.id.rl_swip)
        mRvMsg = findViewById(R.id.rv_msg)

        mRfSrl.run {
            setOnRefreshListener { postRefresh() }
        }
    }

    private fun initData() {
        mRvMsg.run {
            layoutManager = LinearLayoutManager(activity)
        }

        mAdapter = object : BaseQuickAdapter<MessageBean.BodyBean.ListBean, BaseViewHolder>(R.layout.item_message_list, mData) {
            override fun convert(holder: BaseViewHolder, item: MessageBean.BodyBean.ListBean) {
                holder.setImageResource(R.id.iv_img, U.getMsgIcon(item.type))
                holder.setText(R.id.tv_tilte, U.getMsgTilte(item.type))
                // A row whose title is null or empty shows "暂无" instead.
                holder.setText(R.id.tv_content, if (item.title.isNullOrEmpty()) "暂无" else item.title)
                holder.setText(R.id.tv_sj, U.strTimeFormat3(item.createTimestamp))
                // The badge is shown only for a non-empty count above zero, so "0" hides it.
                holder.setVisible(R.id.rl_count, !item.count.isNullOrEmpty() && item.count.toInt() > 0)
                if (!item.count.isNullOrEmpty()) { //当数字大于等于十位置时的样式
                    // For example, "12" hides tv_num_count and shows tv_smll_count, while "3"
                    // shows tv_num_count with the text "3".
                    if (item.count.toInt() >= 10) {
                        holder.setGone(R.id.tv_num_count, true)
                        holder.setGone(R.id.tv_smll_count, false)
                    } else {
                        holder.setGone(R.id.tv_smll_count, true)
                        holder.setGone(R.id.tv_num_count, false)
                        holder.setText(R.id.tv_num_count, item.count)
                    }

                }
            }
        }

        mAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                val intent = Intent(activity, MessageListActivity::class.java)
                // Position indexes mData directly because the adapter holds this list.
                intent.putExtra("type", mData[position].type)
                startActivity(intent)
            }
        }
        mRvMsg.adapter = mAdapter
        // The empty view appears whenever mData has no rows, including after a refresh that
        // filtered every entry out.
        mAdapter.setEmptyView(U.getEmptyView(""))
    }

    /**
     * 请求消息通知
     */
    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        val map = HashMap<String, String>()
        // A user who is not logged in is sent with an empty userId.
        val id = if (User.isLogin()) User.getInstance().userBean.id else ""
        map["userId"] = id

        val url = NetConfig.FIND_MESSAGE_NOTICE

        X.get(url, map, object : MyCallBack<String>(activity) {
            override fun onResponse(result: String) {
                // The refresh spinner is stopped on both the success and the error path.
                mRfSrl.isRefreshing = false
                val msg = New.parse(result, MessageBean::class.java)
                if (msg?.body != null) {
                    // allCount is posted to other subscribers under the key "updateMsg" before the
                    // list is rebuilt.
                    EventBus.getDefault().post(EventMessage("updateMsg", msg.body.allCount))
                    if (!mData.isEmpty()) {
                        // Clearing first makes each refresh replace the rows instead of appending
                        // duplicates.
                        mData.clear()
                    }
                    mData.addAll(msg.body.list)
                    // Removal goes through the iterator because removing from the list during a
                    // for-each loop would throw ConcurrentModificationException.
                    val data = mData.iterator()
                    while (data.hasNext()) {
                        val next = data.next()
                        if (next.title.isNullOrEmpty()) data.remove()
                    }
                }

                // Comparing o2 to o1 sorts by time in descending order, so time 5 comes before
                // time 3 (newest first).
                mData.sortWith(kotlin.Comparator { o1, o2 -> o2.time.compareTo(o1.time) })
                mAdapter.notifyDataSetChanged()
            }

            override fun onErrorResponse(result: String) {
                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean!!.errorMsg)
                mRfSrl.isRefreshing = false
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshing when the fragment is shown again keeps the counts current after switching
        // tabs.
        if (!hidden) {
            postRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<String>) {

        // Only the "更新消息" key triggers a refresh, and any other key is ignored.
        when (event.key) {
            "更新消息" -> postRefresh()
        }
    }

    companion object {

        /**
         * newInstance this fragment.
         */
        @JvmStatic
        fun newInstance(): MessageFrgment {
            val fragment = MessageFrgment()
            // The fragment reads no arguments, so the Bundle stays empty.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

    }
}
