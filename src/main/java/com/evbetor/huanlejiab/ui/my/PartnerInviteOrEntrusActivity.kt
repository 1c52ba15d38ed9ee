/*
 * Shows a pull-to-refresh, paged list of invited clients, where the screen title from the "tilte"
 * extra picks the type sent with each list request. onCreate reads the title, then initView builds
 * the adapter, hooks up the listeners and starts the first refresh. postRefresh fetches page 1 and
 * refreshData replaces the list, while postLoadMore asks for the next page and loadMoreData
 * appends it. postLoadMore reads its paging values from mBean, which only a successful refresh
 * sets. postReport submits one row's name and phone, and the success popup's callback then marks
 * that row as entrusted.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.InviteBean
import com.evbetor.huanlejiab.bean.NewsListBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.ClueSucceedPopup
import com.evbetor.huanlejiab.popup.EntrySourcePopup
import com.evbetor.huanlejiab.util.New.map
import com.evbetor.huanlejiab.util.New.parse
import com.evbetor.huanlejiab.util.T
import com.evbetor.huanlejiab.util.U.getEmptyView
import com.evbetor.huanlejiab.util.U.timeFormat2
import com.evbetor.huanlejiab.util.X.get
import com.evbetor.huanlejiab.util.X.post
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

class PartnerInviteOrEntrusActivity : BaseActivity() {
    lateinit var mAdapter: BaseQuickAdapter<InviteBean.BodyBean.UserListBean, BaseViewHolder>
    lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mRvList: RecyclerView
    /**
     * Handed to the adapter when it is built, so clearing or filling it changes what is shown;
     * item clicks and postReport index rows by adapter position in it.
     */
    var mDatas: MutableList<InviteBean.BodyBean.UserListBean> = ArrayList()
    /**
     * Holds the most recently fetched page until refreshData or loadMoreData merges it.
     */
    var mTempDatas: MutableList<InviteBean.BodyBean.UserListBean> = ArrayList()
    lateinit var mBean: InviteBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_invite_entrus)
        // A missing or empty extra becomes "", which leaves the title blank and makes getType send
        // an empty type.
        tilte = if (intent.getStringExtra("tilte")
                .isNullOrEmpty()
        ) "" else intent.getStringExtra("tilte")!!
        initView()
    }

    override fun onRightClick(v: View) {
        super.onRightClick(v)
        startActivity(Intent(this@PartnerInviteOrEntrusActivity, InvitationRulesActivity::class.java))
    }

    /**
     * One value drives the title, the right button and the request type, so it must be set before
     * initView runs.
     */
    private var tilte = ""
    private fun initView() {
        setLeft()
        setTitle(tilte)
        setRightOrRes(tilte, R.drawable.ic_invite_info, 1)
        mRfSrl = findViewById(R.id.rf_srl)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object :
            BaseQuickAdapter<InviteBean.BodyBean.UserListBean, BaseViewHolder>(
                R.layout.item_my_partner_new,
                mDatas
            ),
            LoadMoreModule {
            // userSourseFlag decides the button: when true it is enabled and reads "全权委托", when
            // false it is disabled and reads "已委托".
            override fun convert(holder: BaseViewHolder, item: InviteBean.BodyBean.UserListBean) {
                holder.setText(R.id.tv_name, item.realName)
                    .setText(R.id.tv_phone, item.phone)
                    .setText(R.id.tv_time, timeFormat2(item.createTimestamp))
                    .setVisible(R.id.tv_detail, true)
                    .setGone(R.id.ll_bottom, false)
                    .setEnabled(R.id.tv_confirm, item.userSourseFlag)
                    .setText(R.id.tv_confirm, if (item.userSourseFlag) "全权委托" else "已委托")
            }
        }

        mRvList.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val intent = Intent(this, ClientDetailsActivity::class.java)
            intent.putExtra("id",mDatas[i].id)
            intent.putExtra("phone",mDatas[i].phone)
            intent.putExtra("tilte","邀请客户详情")
            startActivity(intent)
        }
        // Without this registration the child-click listener below would never fire for
        // tv_confirm.
        mAdapter.addChildClickViewIds(R.id.tv_confirm)
        mAdapter.setOnItemChildClickListener({ adapter: BaseQuickAdapter<*, *>, view: View, pos: Int ->
            if (view.id == R.id.tv_confirm) {
                postReport(pos)
            }
        })
        mAdapter.setEmptyView(getEmptyView(""))
        mRfSrl.setOnRefreshListener { postRefresh() }
        postRefresh()
    }

    private fun postRefresh() {
        // The spinner is cleared in both the success and the error callback, so a failed request
        // does not leave it spinning.
        mRfSrl.isRefreshing = true
        val map: MutableMap<String, String> = HashMap()
        map["type"] = getType(tilte)
        // A refresh always restarts from page 1 with 10 rows, whatever paging state came before.
        map["pageNum"] = "1"
        map["pageSize"] = "10"
        get(NetConfig.MY_INVITE_CLIENT, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                // The whole response is kept, because later load-more requests take autoPage and
                // pageSize from it.
                mBean = parse(
                    result,
                    InviteBean::class.java
                )
                mTempDatas = mBean.body.userList
                refreshData()
                mRfSrl.isRefreshing = false
            }

            override fun onErrorResponse(result: String) {
                val bean = parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mRfSrl.isRefreshing = false
            }
        })
    }

    fun refreshData() {
        if (mDatas.isNotEmpty()) {
            mDatas.clear()
        }
        mBean.initPage()
        mBean.loadMoreComplete = true
        mDatas.addAll(mTempDatas)
        // A full page means more rows may follow. With a pageSize of 10, a reply of 10 rows calls
        // setList and keeps load-more open, while 7 rows ends load-more so no further page is
        // requested.
        if (mDatas.size == mBean.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun postLoadMore() {
        val map = map()
        map["type"] = getType(tilte)
        map["pageNum"] = mBean.autoPage.toString()
        map["pageSize"] = mBean.pageSize.toString()
        get(NetConfig.MY_INVITE_CLIENT, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                val bean = parse(
                    result,
                    InviteBean::class.java
                )
                mTempDatas = bean.body.userList
                // The loading state is closed first, and loadMoreData then decides whether to end
                // paging.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String) {
                // Only errorMsg is read from the error body.
                val bean = parse(result, NewsListBean::class.java)
                showFailToast(bean.errorMsg)
                // Marking the load as failed lets the list offer a retry, and the flag on mBean is
                // cleared to match.
                mAdapter.loadMoreModule.loadMoreFail()
                mBean.loadMoreComplete = false
            }
        })
    }

    fun loadMoreData() {
        // An empty page means the server has no more rows.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            // A short page is still appended, but it is taken to be the last one. For example, 4
            // rows with a pageSize of 10 are added and then load-more ends.
            if (mTempDatas.size < mBean.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean.loadMoreComplete = true
        }
    }


    private fun postReport(pos: Int) {
        // pos is an adapter position, so it indexes all loaded pages in mDatas
        if (mDatas[pos].phone.isNullOrEmpty()) {
            T.toast("该客户信息不完整，请联系您的会员管家处理！")
            return
        }
        val map: MutableMap<String, String> = HashMap()
        map["userName"] = mDatas[pos].realName
        map["phone"] = mDatas[pos].phone
        map["sourceRemark"] = ""
        // When no user is logged in, an empty operator id is sent.
        map["operationUser"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        post(NetConfig.SOURCE_INSERT, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                // The row only changes when the popup calls this back, not as soon as the request
                // succeeds.
                val back = ClueSucceedPopup.CallBack {
                    // After the flag is set, the full rebind runs convert again, which disables
                    // the row's button and changes its label.
                    mDatas[pos].setUserSourseFlag(1)
                    mDatas[pos] =mDatas[pos]
                    mAdapter.notifyDataSetChanged()
                }
                ClueSucceedPopup(this@PartnerInviteOrEntrusActivity, "委托客户提交成功", "", back).showPopupWindow()
            }

            override fun onErrorResponse(result: String) {
                val bean = parse(result, BaseBean::class.java)
                // Code 514 shows the short popup form with no message. A null bean, a null code or
                // any other code shows "委托失败" with the server's errorMsg.
                if (bean?.code==null||bean.code!=514) {
                    EntrySourcePopup(
                        this@PartnerInviteOrEntrusActivity,
                        "委托失败",
                        bean.errorMsg,
                        { }).showPopupWindow()
                }else{
                    EntrySourcePopup(
                        this@PartnerInviteOrEntrusActivity,
                        { }).showPopupWindow()
                }
            }
        })
    }

    /**
     * Only these two exact titles map to a type. Any other title, including "", yields "".
     */
    fun getType(str: String): String {
        if (str == "邀请客户") {
            return "1"
        } else if (str == "委托客户") {
            return "2"
        }
        return ""
    }

}
