/*
 * Builds a four-tab news screen in which each title in mTitles becomes both a tab entry in a
 * CommonTabLayout and a NewsListFragment page in a ViewPager. onCreateViewLazy inflates the layout
 * and then calls initView before initData, because initData uses the views that initView looks up.
 * Two listeners keep the tab strip and the pager on the same index, and pos records that index. A
 * header image opens UnicornManager for logged-in users and the login screen for everyone else.
 */
package com.evbetor.huanlejiab.ui.news

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.TabEntity
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.ui.login.LoginActivity
import com.evbetor.huanlejiab.util.UnicornManager
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity
import com.evbetor.huanlejiab.view.tablayout.listener.OnTabSelectListener

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class NewsFragment : BaseFragment() {


    private lateinit var mVpContent: ViewPager
    private lateinit var mCtlTitle: CommonTabLayout

    /**
     * The order here sets both the tab order and the page order, and each title is also passed to
     * its page fragment.
     */
    private val mTitles = arrayOf("政策解读", "楼市动态", "点对点资讯", "朋友圈资讯")

    private var mFragments = arrayListOf<Fragment>()
    private var mTabEntities = ArrayList<CustomTabEntity>()

    companion object {
        @JvmStatic
        fun newInstance(): NewsFragment {
            val bundle = Bundle()
            val fragment = NewsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds the index of the last selected tab or page, starting at 0; initData applies it to the
     * pager as its final step.
     */
    private var pos = 0
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_news)
        initView()
        initData()
    }


    private fun initView() {
        mVpContent = findViewById(R.id.vp_content)
        mCtlTitle = findViewById(R.id.ctl_title)
        // Branches on User.isLogin(): logged-in users go to UnicornManager with the given label,
        // and others are sent to LoginActivity.
        findViewById<ImageView>(R.id.iv_kf).setOnClickListener {
            if (User.isLogin())
                UnicornManager.inToUnicorn(activity, null, "咨询列表")
            else startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    private fun initData() {
        for (type in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[type], 0, 0))
            // Only a non-null result is added to mFragments.
            val fragment = NewsListFragment.newInstance(mTitles[type])
            if (fragment != null) {
                mFragments.add(fragment)
            }
        }
        mVpContent.adapter = MyPagerAdapter(childFragmentManager, mTitles, mFragments)
        mCtlTitle.setTabData(mTabEntities)
        // With four titles this is 3, so all four pages stay alive once created and none are
        // rebuilt when switching.
        mVpContent.offscreenPageLimit = mTitles.size - 1
        // Keep the tab strip and the pager in sync in both directions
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

            // Reselecting the current tab does nothing.
            override fun onTabReselect(position: Int) {

            }
        })
        mVpContent.currentItem = pos
    }

    /**
     * fm!! throws if the manager is null. Pages come from the given list instead of being created
     * here, so position n maps to fmts[n] and titles[n].
     */
    class MyPagerAdapter(fm: FragmentManager?, var titles: Array<String>, var fmts: java.util.ArrayList<Fragment>) :
        FragmentPagerAdapter(fm!!) {
        override fun getPageTitle(position: Int): CharSequence = titles[position]

        override fun getItem(position: Int): Fragment = fmts[position]

        override fun getCount(): Int = fmts.size

    }

}
