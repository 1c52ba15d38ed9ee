/*
 * Shows five report lists as swipeable pages under a matching tab strip. newInstance stores id,
 * type and a start index as arguments. onCreateViewLazy reads them, then finds the views and
 * builds the tabs and pages. Listeners keep the tab and page selections in step, and pos tracks
 * the current one.
 */
package com.evbetor.huanlejiab.ui.my

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.MyPagerAdapter
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.TabEntity
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity
import com.evbetor.huanlejiab.view.tablayout.listener.OnTabSelectListener
import kotlin.jvm.JvmStatic

class PatReportFragment : BaseFragment() {
    /**
     * Each title yields one tab and one ReportListFragment in this order, so index 0 is the first
     * title.
     */
    private val mTitles = arrayOf("全部", "报备", "带看", "认购", "对佣")
    private val mFragments = ArrayList<Fragment>()
    private val mTabEntities = ArrayList<CustomTabEntity>()

    private lateinit var mCtlTitle: CommonTabLayout
    private lateinit var mVpContent: ViewPager
    private var pos = 0
    private var id=""
    private var type=""
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmf_pat_report)
        id=arguments?.getSerializable("id").toString()
        type=arguments?.getSerializable("type").toString()
        // The cast needs an Int stored under "index", as newInstance stores it.
        pos=arguments?.getSerializable("index") as Int
        L.e("---------"+id+"------------")
        L.e("---------"+type+"------------")
        initView()
        initData()
    }

    private fun initView() {
        mCtlTitle = findViewById(R.id.ctl_title)
        mVpContent = findViewById(R.id.vp_content)
    }

    private fun initData() {
        // Clearing first keeps a repeat call from adding the tabs and pages twice.
        mTabEntities.clear()
        mFragments.clear()
        for (mTitle in mTitles) {
            mTabEntities.add(TabEntity(mTitle, 0, 0))
            // Every page gets the same id and type and differs only by its title.
            val fragment = ReportListFragment.newInstance(mTitle,id,type)
            mFragments.add(fragment)
        }
        mVpContent.adapter = MyPagerAdapter(childFragmentManager, mTitles, mFragments)
        // With five titles the limit is 4, so all pages stay alive after their first load.
        mVpContent.offscreenPageLimit = mTabEntities.size - 1
        mCtlTitle.setTabData(mTabEntities)
        // A swipe moves the tab, and a tab tap in the next listener moves the page.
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

            override fun onTabReselect(position: Int) {}
        })
        // This runs last, after the adapter and listeners are set, so the start index from the
        // arguments is applied to a ready pager.
        mVpContent.currentItem = pos
    }

    companion object {
        @JvmStatic
        fun newInstance(id:String,type:String,index:Int) = PatReportFragment().apply {
            val bundle=Bundle()
            bundle.putSerializable("id",id)
            bundle.putSerializable("type",type)
            bundle.putSerializable("index",index)
            arguments=bundle
        }
    }
}
