/*
 * Supplies a fixed fragment list to a pager: page i shows mFragments[i], and the page count is the
 * list size.
 */
package com.evbetor.huanlejiab.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HouseDetailAdapter(
    fm: FragmentManager,
    var mFragments : List<Fragment>
) : FragmentPagerAdapter(fm) {
    override fun getItem(i: Int): Fragment {
        return mFragments[i]
    }
    override fun getCount(): Int {
        return mFragments.size
    }

}
