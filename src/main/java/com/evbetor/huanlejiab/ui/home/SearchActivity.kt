/*
 * Runs a search screen: a query typed in the edit box opens a result screen, and recent queries
 * are kept as tappable tags. The history is a JSON string array stored through SPHelper under
 * "historyList". onCreate loads it into historyList, the list that the tag adapter wraps.
 * storageHistory rewrites both the in-memory list and the stored JSON, and emptyHistory switches
 * between the history panel and the empty view. When the "title" extra is "资讯", the history panel
 * is hidden and queries open NewsSearchReultActivity without being recorded.
 */
package com.evbetor.huanlejiab.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.baidu.mobstat.StatService
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.popup.EntrpStaffPopup
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.SPHelper
import com.evbetor.huanlejiab.view.flowlayout.FlowLayout
import com.evbetor.huanlejiab.view.flowlayout.TagAdapter
import com.evbetor.huanlejiab.view.flowlayout.TagFlowLayout

class SearchActivity : BaseActivity(), TextWatcher {

    private lateinit var mIvEmpty: ImageView
    private lateinit var mEtSerach: EditText
    private lateinit var mLlHistory: LinearLayout
    private lateinit var mFlvHistory: TagFlowLayout
    private lateinit var tagAdapter: TagAdapter<String>
    /**
     * The adapter holds this list, so later changes are made in place with clear and addAll;
     * assigning a new list after initHistory would leave the tags showing the old one.
     */
    private var historyList: MutableList<String> = ArrayList()
    private lateinit var mTvEmpty: TextView
    private lateinit var mRlEmptView: RelativeLayout
    private lateinit var mBtSearch: TextView
    private var json1 = ""
    /**
     * Holds the "title" extra, or an empty string when the extra is absent, which selects the
     * ordinary search path.
     */
    private var titleType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search)
        val with = ImmersionBar.with(this)
        with.keyboardEnable(false)
        with.init()
        titleType = intent.getStringExtra("title") ?: ""
        // The cast expects the stored value to be a String; an empty string means there is no
        // history to parse.
        json1 = SPHelper.get("historyList", "") as String
        if (!TextUtils.isEmpty(json1)) {
            // This runs before initHistory, so the adapter is built around the parsed list, not
            // the default empty one.
            historyList = JSON.parseArray(json1, String::class.java)
        }

        // The order matters: initView fills the lateinit views that initHistory, initListen and
        // initOnClick use.
        initView()
        initHistory()
        initListen()
        initOnClick()
        if(titleType == "资讯"){
            mLlHistory.visibility = View.GONE
            mFlvHistory.visibility = View.GONE
            mEtSerach.hint = "请输入资讯名称"
        }
    }

    private fun initOnClick() {
        mIvEmpty.setOnClickListener {
            mEtSerach.setText("")
        }
        mBtSearch.setOnClickListener {
            hideSoftKeyBoard()
            // The check uses the trimmed text, so a query of only spaces such as "  " shows the
            // toast and opens nothing.
            if (mEtSerach.text.trim().isEmpty()) {
                showFailToast("请输入要搜索的内容")
                return@setOnClickListener
            }
            if(titleType == "资讯"){
                startActivity(
                    Intent(this, NewsSearchReultActivity::class.java)
                        .putExtra("searchConten", mEtSerach.text.toString().trim())
                )
            }else{
                // Only the ordinary path records the trimmed query in history before opening the
                // results.
                storageHistory(mEtSerach.text.toString().trim())
                startActivity(
                    Intent(this, SearchResultActivity::class.java)
                        .putExtra("searchConten", mEtSerach.text.toString().trim())
                )
            }

            // This statistics event is sent only from the button; the keyboard search action in
            // initListen does not send it.
            StatService.onEvent(this, "dispose_report", "搜索")
            // Passing 0 for both animations turns off the transition into the result screen.
            overridePendingTransition(0,0)
        }
        mTvEmpty.setOnClickListener {
            hideSoftKeyBoard()
            // The lambda clears the list in place, refreshes the tags and stores an empty string,
            // so the next onCreate skips parsing, then shows the empty view.
            EntrpStaffPopup(this) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                if (historyList.isNotEmpty()) {
                    historyList.clear()
                }
                tagAdapter.notifyDataChanged()
                SPHelper.put("historyList", "")
                emptyHistory()
            }.showPopupWindow()
        }

    }

    private fun initListen() {
        mEtSerach.addTextChangedListener(this)
        // Returning true consumes the keyboard search action. Any other action returns false, so
        // the default handling still runs.
        mEtSerach.setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                hideSoftKeyBoard()
                if (mEtSerach.text.trim().isEmpty()) {
                    showFailToast("请输入要搜索的内容")
                    return@setOnEditorActionListener true
                }
                if(titleType == "资讯"){
                    startActivity(
                        Intent(this, NewsSearchReultActivity::class.java)
                            .putExtra("searchConten", mEtSerach.text.toString().trim())
                    )
                }else{
                    storageHistory(mEtSerach.text.toString().trim())
                    startActivity(
                        Intent(this, SearchResultActivity::class.java)
                            .putExtra("searchConten", mEtSerach.text.toString().trim())
                    )
                }
                overridePendingTransition(0,0)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun initView() {
        setLeft()
        setTitle("搜索")
        mIvEmpty = findViewById<ImageView>(R.id.iv_empty)
        mEtSerach = findViewById<EditText>(R.id.et_serach)
        mLlHistory = findViewById<LinearLayout>(R.id.ll_history)
        mFlvHistory = findViewById<TagFlowLayout>(R.id.flv_history)
        mTvEmpty = findViewById<TextView>(R.id.tv_empty)
        mRlEmptView = findViewById<RelativeLayout>(R.id.rl_empt_view)
        K.showSoftInputFromWindow(this, mEtSerach)
        mBtSearch = findViewById<TextView>(R.id.tv_search)
        // This runs before initHistory; it needs only historyList and the two views found above.
        emptyHistory()
    }

    /**
     * The clear icon is shown only while the box holds at least one character.
     */
    override fun afterTextChanged(s: Editable) {
        val length = s.length
        if (length > 0) {
            mIvEmpty.visibility = View.VISIBLE
        } else {
            mIvEmpty.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    private fun initHistory() {
        tagAdapter = object :
            TagAdapter<String>(historyList) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                // Each tag is inflated from item_history_list as a TextView holding one stored
                // query.
                val item = U.getView(R.layout.item_history_list, parent) as TextView
                item.text = t
                return item
            }

        }
        // A tag tap fills the box, puts the cursor at the end and opens the results, but it does
        // not call storageHistory, so the history order stays the same.
        mFlvHistory.setOnTagClickListener { view, position, parent ->
            mEtSerach.setText(historyList[position])
            mEtSerach.setSelection(historyList[position].length)
            startActivity(
                Intent(this, SearchResultActivity::class.java)
                    .putExtra("searchConten", historyList[position])
            )
            overridePendingTransition(0,0)
            true
        }
        mFlvHistory.setAdapter(tagAdapter)
        tagAdapter.notifyDataChanged()

    }

    /**
     * The list is rebuilt from the stored JSON, not from historyList. For example, stored
     * ["a","b","c"] with str "b" removes "b", then puts it first, giving ["b","a","c"].
     */
    private fun storageHistory(str: String) {
        if (TextUtils.isEmpty(str)) {
            return
        }
        val json = SPHelper.get("historyList", "") as String
        var list: MutableList<String> = ArrayList()
        if (TextUtils.isEmpty(json)) {
            list.add(str)
        } else {
            list = JSON.parseArray(json, String::class.java)
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                if (str == iterator.next()) {
                    iterator.remove()
                }
            }
            list.add(0, str)
            // keep at most 10 entries, newest first
            if (list.size > 10) {
                // If the list reaches 11 entries after the insert, the oldest one at the end is
                // dropped. subList is a view of the list, and its items are copied into
                // historyList below.
                list = list.subList(0, 10)
            }
        }
        // The list is cleared and refilled in place, so the adapter keeps the same list instance
        // and the refresh shows the new order.
        if (historyList.isNotEmpty()) {
            historyList.clear()
        }
        historyList.addAll(list)
        tagAdapter.notifyDataChanged()
        emptyHistory()
        // The same order that is shown is saved, so the next onCreate restores it.
        SPHelper.put("historyList", JSON.toJSONString(historyList))
    }

    /**
     * Exactly one of the history panel and the empty view is visible, depending on whether
     * historyList is empty.
     */
    private fun emptyHistory() {
        mLlHistory.visibility = if (historyList.isEmpty()) View.GONE else View.VISIBLE
        mRlEmptView.visibility = if (historyList.isEmpty()) View.VISIBLE else View.GONE
    }
}
