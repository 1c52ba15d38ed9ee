/*
 * Hosts two tabs, report and entrust, in a ViewPager under a custom tab strip, and styles the
 * status bar on create. initData builds one tab entity per title and one fragment per tab in the
 * same order, so index 0 is ReportKhFragment and index 1 is EntrySourceFragment. Page swipes and
 * tab taps update each other, and both record the index in pos.
 */
package com.evbetor.huanlejiab.ui.home

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.MyPagerAdapter
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.TabEntity
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity
import com.evbetor.huanlejiab.view.tablayout.listener.OnTabSelectListener

class HomeReportActivty : BaseActivity() {

    private lateinit var mVpContent: ViewPager
    private lateinit var mCtlTitle: CommonTabLayout
    /**
     * Last selected page index; it starts at 0, so the screen opens on the first tab.
     */
    private var pos = 0

    //标题
    private val mTitles = arrayOf("报备", "委托")

    private val mFragments = ArrayList<Fragment>()
    private val mTabEntities = ArrayList<CustomTabEntity>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColorInt(Color.parseColor("#FF4A00"))
            .statusBarDarkFont(false, 0.2f)
            .keyboardEnable(false)
        immersionBar.init()
        immersionBar.init()
        setContentView(R.layout.act_home_report)
        initView()
        initData()
    }

    private fun initView() {
        mVpContent = findViewById(R.id.vp_content)
        mCtlTitle = findViewById(R.id.ctl_title)
    }

    private fun initData() {
        for (mTitle in mTitles) {
            mTabEntities.add(TabEntity(mTitle, 0, 0))
        }

        mFragments.add(ReportKhFragment.newInstance())
        mFragments.add(EntrySourceFragment.newInstance())
        mVpContent.adapter = MyPagerAdapter(supportFragmentManager, mTitles, mFragments)
        mCtlTitle.setTabData(mTabEntities)
        // With two titles the limit is 1, so both pages stay alive while switching.
        mVpContent.offscreenPageLimit = mTitles.size - 1

        mVpContent.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Keeps the tab strip on the swiped page. A tap sets currentItem, which also
                // reaches this listener with the same index.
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
        mVpContent.currentItem = pos

    }


    /**
     * 返回时收起键盘
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // The keyboard is hidden after the default back handling runs.
        K.hideSoftInput(this)
    }

}
