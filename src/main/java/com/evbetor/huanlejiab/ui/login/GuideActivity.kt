/*
 * Runs the guide shown before the main screen: a pager of full-screen images with a dot indicator,
 * plus two ways out. Status and navigation bars are hidden through ImmersionBar. The join button
 * is hidden whenever a page other than the last is selected and shown when the last one is, while
 * skip works on any page. Both buttons call goToMain, which stores the current version code under
 * "versionCode" before starting MainActivity and finishing this activity.
 */
package com.evbetor.huanlejiab.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.ui.MainActivity
import com.evbetor.huanlejiab.util.SPHelper
import com.evbetor.huanlejiab.util.U

class GuideActivity : AppCompatActivity() {
    private lateinit var mGuideViewPager: ViewPager
    private lateinit var mGuideIndicator: FixedIndicatorView
    private lateinit var mTvJoin: TextView
    private lateinit var mIndicatorViewPager: IndicatorViewPager
    /**
     * Drawable ids, one per page. Its size drives getCount and the last-page check in the page
     * listener.
     */
    private lateinit var mImages: IntArray
    private lateinit var tv_skip: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_guide)
        ImmersionBar.with(this).apply {
            hideBar(BarHide.FLAG_HIDE_BAR)
            init()
        }.init()
        initView()
    }

    private fun initView() {
        mImages = intArrayOf(R.drawable.bg_guide_1, R.drawable.bg_guide_2, R.drawable.bg_guide_3, R.drawable.bg_guide_4)
        mGuideViewPager = findViewById(R.id.guide_viewPager)
        mGuideIndicator = findViewById(R.id.guide_indicator)
        mTvJoin = findViewById(R.id.tv_join)
        mIndicatorViewPager = IndicatorViewPager(mGuideIndicator, mGuideViewPager)
        mIndicatorViewPager.adapter = object : IndicatorViewPager.IndicatorViewPagerAdapter() {
            override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
                // Reuses convertView when one is given and otherwise inflates the dot layout. Dots
                // carry no per-position content, so position is unused.
                return convertView ?: U.getView(R.layout.view_guide_dot, container)
            }

            override fun getViewForPage(position: Int, convertView: View?, container: ViewGroup?): View {
                val view = convertView ?: U.getView(R.layout.view_guide_img, container)
                val mImg = view.findViewById<ImageView>(R.id.iv_img)
                // The image is set on every call, including for reused views, so a recycled page
                // never keeps another position's drawable.
                mImg.setImageResource(mImages[position])
                return view
            }

            override fun getCount(): Int {
                return mImages.size
            }

            override fun getItemPosition(`object`: Any): Int {
                // POSITION_NONE makes the pager treat every page as changed when
                // notifyDataSetChanged is called and recreate it.
                return PagerAdapter.POSITION_NONE
            }
        }

        mGuideViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With four images, positions 0 to 2 hide the join button and position 3 shows it.
                if (position != mImages.size - 1) {
                    mTvJoin.visibility = View.GONE
                } else {
                    mTvJoin.visibility = View.VISIBLE
                }
            }
        })
        mTvJoin.setOnClickListener { goToMain() }
        tv_skip = findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener { goToMain() }
    }

    private fun goToMain() {
        // The version code is saved before navigating. finish() then removes the guide from the
        // back stack, so pressing Back in MainActivity does not return here.
        SPHelper.put("versionCode", U.getVersionCode())
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }


}
