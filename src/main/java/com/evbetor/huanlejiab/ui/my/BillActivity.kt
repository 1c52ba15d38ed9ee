/*
 * Shows the user's bill entries as a paged list, with pull-to-refresh, load-more and a picker that
 * filters by type. initView sets up the list, adapter and header, then calls postRefresh, which
 * asks for page 1 using the current forward filter and passes the reply to refreshData through
 * mTempDatas. Load-more reads the page number and size from mBean and appends each further page in
 * loadMoreData. The picker sets forward and indexs, then refreshes. mBean must be set by a
 * successful refresh before refreshData or load-more run, since both dereference it with !!.
 */
package com.evbetor.huanlejiab.ui.my

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.BillBean
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import android.graphics.Color
import org.xutils.common.util.DensityUtil

class BillActivity : BaseActivity() {
    private var mRvList: RecyclerView? = null
    lateinit var mRfSrl: SwipeRefreshLayout
    private var pvCustomOptions: OptionsPickerView<String>? = null
    /**
     * Picker options by position: 0 is all, 1 is income, 2 is expense; indexs stores the position
     * of the current choice.
     */
    private val stateList = arrayListOf("全部", "收入", "支出")
    private var indexs = 0
    var mBean: BillBean? = null
    /**
     * Backing list handed to the adapter's constructor; refreshData clears and refills it in place
     * rather than replacing it.
     */
    private val mDatas: MutableList<BillBean.BodyBean> = ArrayList()
    /**
     * Holds the most recently received page until refreshData or loadMoreData merges it into the
     * list.
     */
    var mTempDatas: List<BillBean.BodyBean> = ArrayList()
    /**
     * Sent as the forward request parameter; the picker sets it to ADD or SUB, or resets it to
     * empty for the first option.
     */
    private var forward = ""
    lateinit var mAdapter: BaseQuickAdapter<BillBean.BodyBean, BaseViewHolder>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bill)
        initView()
    }

    private fun initView() {
        setLeft()
        setTitle("账单")
        mRfSrl = find(R.id.rf_srl)
        mRvList = findViewById(R.id.rv_list)
        mRvList!!.layoutManager = LinearLayoutManager(this)
        val itemDecoration = this.dividerBuilder()
            .showFirstDivider()
            .colorRes(R.color.color_line_bg)
            .insets(DensityUtil.dip2px(17.5f), DensityUtil.dip2px(17.5f))
            .size(1, 1).build()
        itemDecoration.addTo(mRvList!!)

        // Implementing LoadMoreModule is what gives this adapter the loadMoreModule used for
        // paging below.
        mAdapter = object : BaseQuickAdapter<BillBean.BodyBean, BaseViewHolder>(R.layout.list_bill_item, mDatas), LoadMoreModule {
            override fun convert(helper: BaseViewHolder, item: BillBean.BodyBean) {
                // ADD rows get ic_fx and every other forward value gets ic_tx.
                helper.setImageResource(R.id.iv_img,
                        if (item.forward == "ADD") R.drawable.ic_fx else R.drawable.ic_tx)
                helper.setText(R.id.tv_lpmc, item.memo)
                helper.setText(R.id.tv_time, U.timeFormat2(item.createTime.toLong()))
                // Only ADD and SUB set the type text, amount text and amount colour; any other
                // forward value leaves those views as they were.
                when (item.forward) {
                    "ADD" -> {
                        helper.setText(R.id.tv_type, "分销佣金")
                        helper.setText(R.id.tv_amount, "+ " + BigDecimalUtils.doubleToString(item.amount))
                        helper.setTextColor(R.id.tv_amount, Color.parseColor("#FD594C"))
                    }
                    "SUB" -> {
                        helper.setText(R.id.tv_type, "日常提现")
                        helper.setText(R.id.tv_amount, "- " + BigDecimalUtils.doubleToString(item.amount))
                        helper.setTextColor(R.id.tv_amount, Color.parseColor("#333333"))
                    }
                }
            }
        }

        // The header holds the filter button, so it is added before the adapter is attached.
        mAdapter.addHeaderView(initHeaderView())
        mAdapter.loadMoreModule.setOnLoadMoreListener { postLoadMore() }
        mRvList!!.adapter = mAdapter
        //设置刷新样式的亮色
        mRfSrl.setColorSchemeResources(R.color.black)
        //刷新数据
        mRfSrl.setOnRefreshListener { postRefresh() }
        postRefresh()
    }

    private fun initHeaderView(): View {
        val inflate = U.getView(R.layout.layout_bill_head)
        inflate.findViewById<TextView>(R.id.tv_filter)
            .setOnClickListener { ShowAutoQX(stateList, "选择交易类型") }
        return inflate
    }

    private fun ShowAutoQX(zxList: List<String>, tilte: String) {
        // The picker is rebuilt on each tap; i is the chosen index in zxList.
        pvCustomOptions = OptionsPickerBuilder(this) { i, i1, i2, v ->
            val s = zxList[i]
            forward = ""
            // Maps the chosen label to both the request filter and its position, so reopening the
            // picker starts on the current selection.
            indexs = when (s) {
                "收入" -> {
                    forward = "ADD"
                    1
                }
                "支出" -> {
                    forward = "SUB"
                    2
                }
                else -> {
                    0
                }
            }
            postRefresh()
        }.setLayoutRes(R.layout.layout_tilelbar) { v: View ->
            val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
            val tvComment = v.findViewById<TextView>(R.id.tv_comment)
            val tvTitles = v.findViewById<TextView>(R.id.tv_titles)
            tvComment.setTextColor(resources.getColor(R.color.color_select_text))
            tvCancel.visibility = View.VISIBLE
            tvTitles.text = tilte
            tvComment.setOnClickListener {
                // returnData fires the selection callback above, which refreshes the list; dismiss
                // then closes the picker.
                pvCustomOptions!!.returnData()
                pvCustomOptions!!.dismiss()
            }
            tvCancel.setOnClickListener {
                pvCustomOptions!!.dismiss()
            }
        }
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(18)
            .setOutSideCancelable(true)
            .setSelectOptions(indexs)
            .build<String>()
        pvCustomOptions!!.setPicker(zxList)
        if (!pvCustomOptions!!.isShowing) {
            pvCustomOptions!!.show()
        }
    }

    private fun postRefresh() {
        mRfSrl.isRefreshing = true
        // A refresh always asks for page 1 with 10 rows, whatever the pageSize of the last reply.
        val map = hashMapOf(
            "pageNum" to "1",
            "pageSize" to "10",
            "forward" to forward
        )
        X.get(NetConfig.HISTORY_FIND, map, object : MyCallBack<String>(this) {
            override fun onResponse(result: String) {
                mRfSrl.isRefreshing = false
                mBean = New.parse(result, BillBean::class.java)
                mBean?.let {
                    mTempDatas = it.body
                    refreshData()
                    // A full page, where the count equals pageSize, may have more after it, so the
                    // bean is flagged.
                    if (mTempDatas.size == it.pageSize)
                        it.isLoadMoreComplete = true
                }

            }

            override fun onErrorResponse(result: String) {
                mRfSrl.isRefreshing = false
                val fail = New.parse(result, BaseBean::class.java)
                showFailToast(fail.errorMsg)
            }
        })
    }

    fun refreshData() {
        if (mDatas.isNotEmpty()) mDatas.clear() //清空原来的数据
        // Runs before any use of the new rows, on the bean from this refresh.
        mBean!!.initPage()
        mDatas.addAll(mTempDatas)
        mAdapter.loadMoreModule.loadMoreComplete()
        // Re-enables paging, which an earlier loadMoreEnd may have stopped.
        mAdapter.loadMoreModule.isEnableLoadMore = true
        // Example: with pageSize 10, 10 rows go through setList and paging stays open; 7 rows only
        // notify and then end paging.
        if (mDatas.size == mBean!!.pageSize) {
            mAdapter.setList(mDatas)
        } else {
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    private fun postLoadMore() {
        val map: MutableMap<String, String> = New.map()
        // The next page number comes from the bean's autoPage, so load-more needs a prior
        // successful refresh.
        map["pageNum"] = mBean!!.autoPage.toString()
        map["pageSize"] = mBean!!.pageSize.toString()
        map["forward"] = forward
        X.post(NetConfig.HISTORY_FIND, map, object : MyCallBack<String>(this){
            override fun onResponse(result: String) {
                val bean = New.parse(result, BillBean::class.java)
                mTempDatas = bean.body
                // Clears the loading footer before loadMoreData decides whether more pages follow.
                mAdapter.loadMoreModule.loadMoreComplete()
                loadMoreData()
            }

            override fun onErrorResponse(result: String) {
                val fail = New.parse(result, BaseBean::class.java)
                showFailToast(fail.errorMsg)
                // Marks the load as failed, so the footer shows the failure state instead of
                // staying in loading.
                mAdapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    fun loadMoreData() {
        // An empty page ends paging without adding rows.
        if (mTempDatas.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter.addData(mTempDatas)
            // Example: 4 rows against pageSize 10 means no further page, so paging ends after they
            // are appended.
            if (mTempDatas.size < mBean!!.pageSize) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
            mBean!!.isLoadMoreComplete = true
        }
    }


}
