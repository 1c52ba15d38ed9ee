/*
 * Shows five report tabs, each holding a MyReportListFragment built from its tab title.
 * ImmersionBar is set up before the layout, making the bar transparent with light text and linking
 * the v_status view; initView then sizes that view to the status bar height. initData pairs tabs
 * with pages, keeps the pager and the tab strip in sync through pos, and opens
 * ExceptionReportActivity from the right button.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.MyPagerAdapter
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.TabEntity
import com.evbetor.huanlejiab.util.BarConfig
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity
import com.evbetor.huanlejiab.view.tablayout.listener.OnTabSelectListener

class MyReportActivity : BaseActivity() {
    private lateinit var mStatusBar: View
    private lateinit var mCtlTitle: CommonTabLayout
    private lateinit var mVpContent: ViewPager
    private lateinit var mVLeft: TextView
    private var pos = 0
    private val mTitles = arrayOf("全部", "报备", "带看", "认购", "对佣")
    private val mFragments = ArrayList<Fragment>()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Configured before setContentView; statusBarView refers to the v_status view in the
        // layout that is set just after.
        val originSubHashCodeMapState = ImmersionBar.with(this)
        originSubHashCodeMapState.statusBarDarkFont(false)
        originSubHashCodeMapState.transparentStatusBar()
        originSubHashCodeMapState.statusBarView(R.id.v_status)
        originSubHashCodeMapState.fitsSystemWindows(false)
        originSubHashCodeMapState.init()
        originSubHashCodeMapState.init()
        setContentView(R.layout.act_my_report)
        initView()
        initData()
    }

    /**
     * initView must run first, because this method reads the lateinit views.
     */
    private fun initData() {
        mVLeft.setOnClickListener { onBackPressed() }
        // One tab and one page are added per title in the same loop, so indexes match; for
        // example, tab 3 "认购" shows the page built with "认购".
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
            val mListDlg = MyReportListFragment.newInstance(mTitles[i])
            mFragments.add(mListDlg)
        }
        mVpContent.adapter = MyPagerAdapter(supportFragmentManager, mTitles, mFragments)
        // Five tabs give a limit of 4, so all pages stay alive once they are created.
        mVpContent.offscreenPageLimit = mTabEntities.size - 1
        mCtlTitle.setTabData(mTabEntities)
        // Swipes update the tab strip and tab taps update the pager; both record pos.
        mVpContent.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mCtlTitle.currentTab = position
                pos = position
                super.onPageSelected(position)
            }
        })
        mCtlTitle.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mVpContent.currentItem = position
                pos = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // pos is still 0 here, so the screen opens on "全部".
        mVpContent.currentItem = pos
        findViewById<TextView>(R.id.v_right).setOnClickListener {
            val intent = Intent(this, ExceptionReportActivity::class.java)
            // The "id" extra is an empty string when the page is opened from here.
            intent.putExtra("id", "")
            startActivity(intent)
        }
    }

    private fun initView() {
        mStatusBar = findViewById(R.id.v_status)
        mCtlTitle = findViewById(R.id.ctl_title)
        mVpContent = findViewById(R.id.vp_content)
        mVLeft = findViewById(R.id.v_left)
        // This needs mStatusBar assigned, so it comes after the findViewById calls.
        setStatusBarHeight()
    }

    private fun setStatusBarHeight() {
        val barConfig = BarConfig(this)
        val params: ViewGroup.LayoutParams = mStatusBar.layoutParams
        // Overrides the layout height of v_status with the bar height that BarConfig reports.
        params.height = barConfig.statusBarHeight
        mStatusBar.layoutParams = params
    }
}
