/*
 * Shows a property's commission schemes, parsed from a JSON string in the intent, with the
 * property name as a list header and, for most rebate types, a footer whose clickable tail opens a
 * web page. onCreate reads the extras and fills mlist. It then calls initView, which finds the
 * RecyclerView that initData needs, so the two must run in that order.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.CommissPlanList
import com.evbetor.huanlejiab.ui.WebActivity
import com.evbetor.huanlejiab.util.U

class CommissionPlanActivity : BaseActivity() {
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<CommissPlanList, BaseViewHolder>

    private var mlist: ArrayList<CommissPlanList> = arrayListOf()
    private var rabateCommissionDetail: String = ""
    private var lpName: String = ""
    private var rabateType: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_commission_plan)
        rabateCommissionDetail = intent.getStringExtra("rabateCommissionDetail")
        lpName = intent.getStringExtra("lpname")
        rabateType = intent.getIntExtra("rabateType", -1)
        // With an empty string the list stays empty, and only the header appears, plus the footer
        // when it is shown.
        if (!rabateCommissionDetail.isEmpty()) {
            mlist =
                JSON.parseArray(rabateCommissionDetail, CommissPlanList::class.java) as ArrayList<CommissPlanList>
        }

        initView()
        initData()
    }

    private fun initView() {

        setLeft()
        setTitle("佣金方案")
        mRvList = findViewById(R.id.rv_list)
    }


    private fun initData() {
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<CommissPlanList, BaseViewHolder>(
            R.layout.item_commission_plan_list,
            mlist
        ) {

            override fun convert(holder: BaseViewHolder, item: CommissPlanList) {
                // Joins title and text as "title:text", e.g. "A" and "B" give "A:B"; an empty
                // title drops the colon and leaves "B", and both empty give an empty row.
                var jyfa: String? = if (item.schemeTitle.isNullOrEmpty()) {
                    ""
                } else {
                    item.schemeTitle + ":"
                }
                jyfa += if (item.schemeText.isNullOrEmpty()) {
                    ""
                } else {
                    item.schemeText
                }
                holder.setText(R.id.tv_jyfa, jyfa)
            }
        }
        mAdapter.addHeaderView(initHeadView())
        // The footer is added for every rabateType except 2, including the default -1 when the
        // extra is absent.
        if (rabateType!=2)mAdapter.addFooterView(initFootView())
        mRvList.adapter = mAdapter

    }

    private fun initHeadView(): View {
        // The layout's root view must be a TextView for this cast to hold.
        var view = U.getView(R.layout.layout_yjfa_hadeview) as TextView
        view.setText(lpName)
        return view
    }


    private fun initFootView(): View {
        var view = U.getView(R.layout.layout_yjfa_footview)
        var tv: TextView = view.findViewById(R.id.tv_remk)
        setStyleColor(tv, "本项目支持业绩确认后提前结算佣金，免除开发商回款环节，最 快24小时到账，了解闪电结佣>")
        return view
    }

    /**
     * 设置部分颜色
     */
    private fun setStyleColor(tv: TextView, str: String) {
        val stringBuilder = SpannableStringBuilder(str)

        val foregroundColorSpan1 = ForegroundColorSpan(
            resources.getColor(R.color.theme_color)
        )

        // Colors the last five characters, here "闪电结佣>", and the next span makes them clickable;
        // flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        stringBuilder.setSpan(foregroundColorSpan1, str.length - 5, str.length, 33)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tv.movementMethod = LinkMovementMethod.getInstance()
        stringBuilder.setSpan(
            TextClick(),
            str.length - 5,
            str.length,
            33
        )
        tv.text = stringBuilder
    }

    private inner class TextClick : ClickableSpan() {

        override fun onClick(widget: View) {
            jumpActivity()
        }

        /**
         * Left empty so the default link style (link color and underline) is not applied and the
         * theme color from the foreground span stays visible.
         */
        override fun updateDrawState(ds: TextPaint) {
        }
    }


    /*
    * 跳到闪电结佣h5页
    * */
    private fun jumpActivity() {
        var intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", "https://host.example/commission/")
        intent.putExtra("title", "闪电结佣")
        startActivity(intent)
    }


    /**
     * Shows str followed by str1 with only the str1 part in the theme color, e.g. "佣金" and "3%"
     * color indices 2 to 4; an empty str1 shows str alone without any span.
     */
    private fun setStyleTextColor(tv: TextView, str: String, str1: String) {
        if (!TextUtils.isEmpty(str1)) {
            val text = "$str$str1"
            val stringBuilder = SpannableStringBuilder(text)
            val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.theme_color))
            stringBuilder.setSpan(
                foregroundColorSpan,
                if (str.isNotEmpty()) str.length else 0,
                text.length,
                33
            )
            tv.text = stringBuilder
        } else {
            tv.text = str
        }
    }
}
