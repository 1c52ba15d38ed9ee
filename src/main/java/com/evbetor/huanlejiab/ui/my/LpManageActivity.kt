/*
 * Lists the building names returned by NetConfig.SELECT_BY_USER for a district picked in
 * RegionSelecttPopup. onCreate sets the layout, makes the status bar transparent with light text,
 * finds the views, wires the district picker, then asks for the list with no district filter. Each
 * successful reply replaces mlist and calls initData, which builds a new adapter over that list.
 * dist holds the label now shown, and "全部" stands for no filter.
 */
package com.evbetor.huanlejiab.ui.my

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.DistGLBean
import com.evbetor.huanlejiab.popup.RegionSelecttPopup
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

class LpManageActivity : BaseActivity() {
    private lateinit var mRvList: RecyclerView
    private lateinit var mTvLp: TextView
    /**
     * The whole list is swapped on each reply rather than changed in place, so the adapter only
     * sees the list it was built with.
     */
    var mlist: MutableList<DistGLBean.BodyBean> = New.list()
    private lateinit var mAdapter: BaseQuickAdapter<DistGLBean.BodyBean, BaseViewHolder>
    var mBean: DistGLBean? = null
    private lateinit var viewStatusBar: View
    /**
     * Passed to the popup as the current choice and kept equal to the label in mTvLp.
     */
    private var dist: String = "全部"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_lp_manage)
        // reset clears earlier bar settings before the transparent bar and light font are applied.
        val originSubHashCodeMapState = ImmersionBar.with(this)
        originSubHashCodeMapState.reset()
        originSubHashCodeMapState.transparentStatusBar()
        originSubHashCodeMapState.statusBarDarkFont(false)
        originSubHashCodeMapState.init()
        originSubHashCodeMapState.init()
        initView()
        initOnClick()
        postRefresh("")
    }

    private fun initOnClick() {
        mTvLp.setOnClickListener { v ->
            val quhaoPopup = RegionSelecttPopup(this,dist,
                { str ->
                    mTvLp.text = str
                    dist = str
                    // "全部" means no district filter
                    postRefresh(if (str == "全部") "" else str)
                })
            quhaoPopup.showPopupWindow(mTvLp)
        }
    }

    private fun initView() {
        viewStatusBar = findViewById(R.id.view_state)
        // The placeholder view takes the system status bar height, so content begins below the
        // transparent bar.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ImmersionBar.getStatusBarHeight(this)
        )
        viewStatusBar.layoutParams = layoutParams
        findViewById<TextView>(R.id.v_left).setOnClickListener { v -> finish() }
        mTvLp = findViewById(R.id.tv_lp)
        // This label matches the default dist and the empty filter that onCreate sends.
        mTvLp.text = "全部"
        mRvList = findViewById(R.id.rv_list)
    }

    /**
     * Runs only after a successful reply, never from onCreate, so the list has no adapter until
     * the first reply arrives; every later reply sets a new layout manager and adapter.
     */
    fun initData() {
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<DistGLBean.BodyBean, BaseViewHolder>(R.layout.item_gl_list,mlist) {
                override fun convert(helper: BaseViewHolder, item: DistGLBean.BodyBean) {
                    helper.setText(R.id.tv_name, item.buildName)
                }
            }
        mRvList.adapter = mAdapter

    }

    private fun postRefresh(distName: String) {
        // Picking "全部" sends dist as an empty string, and any other label is sent as it is.
        val params: Map<String, String> = hashMapOf("dist" to distName)
        X.get(NetConfig.SELECT_BY_USER, params,
            object : MyCallBack<String?>(this) {
                override fun onResponse(result: String?) {
                    // If parsing gives null, the list that was shown before stays on screen.
                    mBean = New.parse(result, DistGLBean::class.java)
                    mBean?.let {
                        mlist = it.body
                        initData()
                    }
                }

                // The error body is read as BaseBean and its errorMsg is toasted; nothing is shown
                // if that parse gives null.
                override fun onErrorResponse(result: String) {
                    val bean = New.parse(result, BaseBean::class.java)
                    bean?.let {
                        Toast.makeText(this@LpManageActivity, it.errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }
}
