/*
 * Shows three swipeable pages under a tab strip, with the first page from EntrusFmF and the other
 * two from EntrustClientFrgment built with "1" and "2". onCreate sets the layout, then initView
 * finds the views, then initData builds the tabs and pages; initData must run after initView
 * because it uses the lateinit views. Swiping and tapping tabs each update the other control and
 * record the page in pos.
 */
package com.evbetor.huanlejiab.ui.my

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.MyPagerAdapter
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.TabEntity
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity
import com.evbetor.huanlejiab.view.tablayout.listener.OnTabSelectListener

class EntrustCustomerActivity : BaseActivity() {
    private lateinit var mVpContent: ViewPager
    private lateinit var mCtlTitle: CommonTabLayout
    private var pos = 0
    private val mTitles = arrayOf("委托客户", "委托排队中", "委托排队失败")
    private val mFragments = ArrayList<Fragment>()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_entrust_customer)
        initView()
        initData()
    }

    private fun initView() {
        setLeft()
        setTitle("委托客户")
        mVpContent = findViewById(R.id.vp_content)
        mCtlTitle = findViewById(R.id.ctl_title)
    }

    private fun initData() {
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }
        // Page order must match mTitles order, because tab index i selects page index i.
        mFragments.add(EntrusFmF.newInstance())
        mFragments.add(EntrustClientFrgment.newInstance("1"))
        mFragments.add(EntrustClientFrgment.newInstance("2"))
        mVpContent.adapter = MyPagerAdapter(supportFragmentManager, mTitles, mFragments)
        mCtlTitle.setTabData(mTabEntities)
        // With three titles the limit is 2, so every page stays alive once it has been created.
        mVpContent.offscreenPageLimit = mTitles.size - 1
        // Page swipes move the tab strip, and tab taps move the pager; both handlers write pos.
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
        // pos is still 0 here, so the screen opens on the first page.
        mVpContent.currentItem = pos
    }
}
