/*
 * Shows five report stages as tabs above a swipeable pager, and each page is a
 * MyReportUnprocessedFragment created with that stage's label. The tab strip and the pager are
 * wired to follow each other, and both listeners store the selected index in pos. onCreateViewLazy
 * inflates the layout, binds the views, then fills the tabs and pages, in that order because
 * initData uses the lateinit views.
 */
package com.evbetor.huanlejiab.ui.my

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.MyPagerAdapter
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.TabEntity
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity
import com.evbetor.huanlejiab.view.tablayout.listener.OnTabSelectListener

class MyReportProcessedFragment:BaseFragment() {
    private lateinit var mCtlTitle:CommonTabLayout
    private lateinit var mVpContent:ViewPager
    /**
     * These labels set the order of both the tabs and the pages, so tab index i matches page index
     * i.
     */
    private val mTitles = arrayOf("全部","报备","带看","认购","对佣")
    private val mFragments = ArrayList<Fragment>()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var title:String?=null
    private var pos=0
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_report2)
        title = arguments?.getSerializable("title").toString()
        initView()
        initData()
    }



    private fun initView() {
        mCtlTitle = findViewById(R.id.fmt_title) as CommonTabLayout
        mVpContent = findViewById(R.id.fmt_content) as ViewPager
    }

    private fun initData() {
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
            // Only non-null instances are added, so mFragments can end up shorter than mTitles.
            MyReportUnprocessedFragment.newInstance(mTitles[i])?.apply {
                mFragments.add(this)
            }
        }
        mVpContent.adapter = MyPagerAdapter(childFragmentManager, mTitles, mFragments)
        // With five tabs the limit is 4, so every page stays in memory while swiping.
        mVpContent.offscreenPageLimit = mTabEntities.size - 1
        mCtlTitle.tabData = mTabEntities
        mVpContent.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener(){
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

        // On a new instance pos is 0, so the first tab opens.
        mVpContent.currentItem = pos

    }

    companion object {
        /**
         * Stores the title under the key "title", which onCreateViewLazy reads back.
         */
        fun newInstance(title: String):MyReportProcessedFragment{
            val bundle = Bundle()
            val fragment = MyReportProcessedFragment()
            bundle.putSerializable("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
