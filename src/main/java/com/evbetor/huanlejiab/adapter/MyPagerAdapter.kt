/*
 * Pairs each fragment in fmts with the title at the same index for a tabbed pager. titles must
 * hold at least as many entries as fmts, or getPageTitle goes out of range.
 */
package com.evbetor.huanlejiab.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * fm!! throws a NullPointerException when fm is null.
 */
class MyPagerAdapter(fm: FragmentManager?, var titles: Array<String>,
                     var fmts: ArrayList<Fragment>) : FragmentPagerAdapter(fm!!) {


    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItem(i: Int): Fragment {
        return fmts[i]
    }

    override fun getCount(): Int {
        return fmts.size
    }
}
