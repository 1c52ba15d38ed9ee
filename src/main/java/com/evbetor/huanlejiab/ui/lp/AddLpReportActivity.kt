/*
 * Lets the user pick up to five buildings to report from a server list and returns that choice to
 * the caller. onCreate reads the incoming selection and keeps only its checked entries. getAllCity
 * then loads the district names and an initial building list, and postRefresh reloads buildings
 * for the chosen district and the typed name. Both responses copy the checked state onto fetched
 * items whose id is in mSelectList, replace mlist, and call initData to rebuild the adapter.
 * mSelectList is the shared selection state: item clicks add to it or remove from it, isEnableds
 * shows its size on the confirm button, and confirm sends it back.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.AllCityBean
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.ReportLpBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.LpRegionalPopup
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

//用来选择报备楼盘

class AddLpReportActivity : BaseActivity(),TextWatcher{
    private lateinit var mLlSeachs: LinearLayout
    lateinit var mTvDistrict: TextView
    private lateinit var mEtSerach: EditText
    private lateinit var mIvEmpty: ImageView
    lateinit var mRfSrl: SwipeRefreshLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mTvConfirm: TextView
    /**
     * Index into cityList of the district shown; index 0 is the "全部" entry that getAllCity
     * inserts, and postRefresh sends it as an empty city.
     */
    var defaIndex = 0//默认展示下标
    private lateinit var mAdapter: BaseQuickAdapter<ReportLpBean, BaseViewHolder>
    var mlist = ArrayList<ReportLpBean>()
    private var lpName = "" //搜索使用的楼盘名称
    /**
     * Kept across every reload, unlike mlist, which is replaced each time; the item click handler
     * caps it at five entries.
     */
    var mSelectList=ArrayList<ReportLpBean>()   //点击拿到的数据

    /**
     * Filled by getAllCity; until that response arrives it is empty, so postRefresh sends an empty
     * city.
     */
    var cityList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_add_lp_report)
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false).init()
        //获取 传入的 已报备楼盘
        val serializableExtra: java.io.Serializable = intent.getSerializableExtra("selectLp")!!
        mSelectList=serializableExtra as ArrayList<ReportLpBean>
        // Removing through the iterator filters the list in place without a
        // ConcurrentModificationException.
        var ListIterator = mSelectList.iterator()
        while (ListIterator.hasNext()){
            //如果没有选择 证明不是已选择这个 不显示
            if (!ListIterator.next().isChecked){
                ListIterator.remove()
            }
        }
        initView()
        initOnClick()
        initListen()
        getAllCity()
    }

    private fun initOnClick() {
        //城区切换
        mTvDistrict.setOnClickListener {
            // The popup reports the chosen name and index; storing the index keeps that entry
            // preselected next time and decides the city postRefresh sends.
            val lpRegionalPopup = LpRegionalPopup(this@AddLpReportActivity, cityList, defaIndex,
                object : LpRegionalPopup.ResultsCallBack {
                    override fun resultsCall(
                        str: String,
                        index: Int
                    ) {
                        mTvDistrict.text = str
                        defaIndex = index
                        postRefresh()
                    }
                })
            lpRegionalPopup.showPopupWindow(mLlSeachs)
        }
        //点击确认按钮
        mTvConfirm.setOnClickListener {
            // Result code 1000 with the extra "newsList" carries the current selection back,
            // including items picked on this screen.
            val intent = Intent()
            //传回选择的列表
            intent.putExtra("newsList", mSelectList)
            setResult(1000, intent)
            finish()
        }
        //清空输入框
        mIvEmpty.setOnClickListener {
            // Only clears the text; afterTextChanged then hides this button and empties lpName,
            // but the list stays as it is until the next search or pull to refresh.
            mEtSerach!!.setText("")
        }
    }

    private fun initView() {
        setLeft()
        setTitle("选择报备楼盘")
        mLlSeachs = findViewById(R.id.ll_seachs)
        mTvDistrict = findViewById(R.id.tv_district)
        mEtSerach = findViewById(R.id.et_serach)
        mIvEmpty = findViewById(R.id.iv_empty)
        mRfSrl = findViewById(R.id.rf_srl)
        mRvList = findViewById(R.id.rv_list)
        mTvConfirm = findViewById(R.id.tv_confirm)
        mRfSrl.setColorSchemeResources(R.color.black)
        mRfSrl.setOnRefreshListener { postRefresh() }
    }

    /**
     * Runs after every successful load and builds a new adapter around the new mlist instead of
     * updating the old one; it also refreshes the confirm button.
     */
    internal fun initData() {
        isEnableds()
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<ReportLpBean, BaseViewHolder>(R.layout.choose_report_lp_item,mlist){
            override fun convert(holder: BaseViewHolder, item: ReportLpBean) {
                if (item.isChecked) {
                    holder.setImageResource(R.id.iv_img, R.drawable.ic_select_oavl)
                } else {
                    holder.setImageResource(R.id.iv_img, R.drawable.ic_defaut_oavl)
                }
                holder.setText(R.id.tv_lpmc, item.buildName)
                holder.setText(R.id.tv_dist, item.dist)

                // tv_cain is hidden when repostType is 1 and shown otherwise.
                holder.setGone(R.id.tv_cain, item.repostType == 1)
            }

        }
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
        override  fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Unchecking removes every selected entry with the same id, so duplicates of that id are
        // all cleared at once.
        if (mlist!!.get(i).isChecked) { //判断是不是选中
        mlist!!.get(i).isChecked = false
        val listIterator = mSelectList.iterator()
        while (listIterator.hasNext()) {
        val reportLpBean =listIterator.next()
        if (reportLpBean.id==mlist[i].id) {
        listIterator.remove()
        }
        }
        } else {
        // With five already chosen, a new pick is refused with a toast and nothing changes: at
        // size 5 the sixth click returns before isChecked is set.
        if (mSelectList.size == 5) {
        showToast("最多添加5个楼盘")
        return
        }
        mlist[i].isChecked=true
        mSelectList.add(mlist!![i])
        }
        mAdapter!!.notifyDataSetChanged()
        isEnableds()
        }
        })
        mRvList.adapter = mAdapter
    }

    private fun initListen() {
        mEtSerach!!.addTextChangedListener(this)
        mEtSerach!!.setOnEditorActionListener(
            OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard()
                    postRefresh()
                    return@OnEditorActionListener true
                }
                false
            })
    }

    internal fun postRefresh() {
        // The spinner set here is cleared in both the success and error callbacks.
        mRfSrl!!.isRefreshing = true
        val map = HashMap<String, String>()
        // For cityList ["全部", "A"], defaIndex 1 gives city "A", while defaIndex 0 or an empty list
        // gives an empty string.
        map["city"] =
            if (cityList!!.isEmpty() || cityList!!.get(defaIndex) == "全部") "" else cityList!!.get(
                defaIndex
            )
        map["buildName"] = lpName
        // userId is an empty string when no user is logged in.
        map["userId"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        X.get(NetConfig.BUILD_NAME, map, object :
            MyCallBack<String?>(this@AddLpReportActivity) {
        override fun onResponse(result: String?) {
        mRfSrl!!.isRefreshing = false
        val mAllCityBean=New.parse(result, AllCityBean::class.java)
        if (mAllCityBean!=null){
            val builds = mAllCityBean.body.builds
            // Marks fetched items whose id matches a checked selection, so earlier picks stay
            // ticked after the district or name changes.
            if (builds.size > 0 && mSelectList.size > 0) {
                for (reportLpBean in mSelectList) {
                    for (reportLpBean1 in mAllCityBean.body.builds) {
                        if (reportLpBean1.id == reportLpBean.id) {
                            if (reportLpBean.isChecked) {
                                reportLpBean1.isChecked = true
                            }
                        }
                    }
                }
            }
            // mlist is replaced here, so initData must rebuild the adapter for the new list to
            // show.
            mlist=mAllCityBean.body.builds as ArrayList<ReportLpBean>
            initData()

        }

        }

        override fun onErrorResponse(result: String?) {
            val mBaseBean = New.parse(result, BaseBean::class.java)
            showFailToast(mBaseBean.errorMsg)
            mRfSrl!!.isRefreshing = false
        }
        })
    }


    /**
     * 获取所有城区
     */
    private fun getAllCity() {
        // Same endpoint as postRefresh but with no parameters; its response supplies both the
        // district list and an initial building list.
        val map = HashMap<String, String>()
        X.get(NetConfig.BUILD_NAME, map, object :
            MyCallBack<String?>(this@AddLpReportActivity) {
        override fun onResponse(result: String?) {
            val mAllCityBean=New.parse(result, AllCityBean::class.java)
            if (mAllCityBean!=null){
                cityList = mAllCityBean.body.cicyList as ArrayList<String>
                // Prepending "全部" makes index 0 the all-districts choice that postRefresh turns
                // into an empty city.
                cityList!!.add(0, "全部")
                if (!cityList!!.isEmpty()) {
                    mTvDistrict!!.text = cityList!!.get(defaIndex)
                }

                val builds = mAllCityBean.body.builds
                // Same merge as in postRefresh, so selections passed in by the caller appear
                // ticked on first load.
                if (builds.size > 0 && mSelectList.size > 0) {
                    for (reportLpBean in mSelectList) {
                        for (reportLpBean1 in mAllCityBean.body.builds) {
                            if (reportLpBean1.id == reportLpBean.id) {
                                if (reportLpBean.isChecked) {
                                    reportLpBean1.isChecked = true
                                }
                            }
                        }
                    }
                }
                mlist=mAllCityBean.body.builds as ArrayList<ReportLpBean>
                initData()
            }


        }

        override fun onErrorResponse(result: String?) {
            val mBaseBean: BaseBean = New.parse(result, BaseBean::class.java)
            showFailToast(mBaseBean.errorMsg)
        }
        })
    }

    private fun isEnableds() {
        // Two selections give an enabled button reading 确定(2/5); with none the button is disabled
        // and reads 确定(0/5).
        mTvConfirm!!.isEnabled = mSelectList.size > 0
        mTvConfirm!!.text =
            if (mSelectList!!.isEmpty()) "确定(0/5)" else "确定(" + mSelectList!!.size + "/5)"
    }


    //EditText变化监听
    override fun afterTextChanged(s: Editable) {
        // lpName follows every edit, but a search only runs when postRefresh is called from the
        // keyboard search action, a pull to refresh or a district change, so typing alone does not
        // reload.
        lpName = mEtSerach!!.text.toString().trim()
        if (TextUtils.isEmpty(s)) {
            mIvEmpty!!.visibility = View.GONE
        } else {
            mIvEmpty!!.visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }
}
